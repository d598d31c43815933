// Stand-in for Create: joins touching block entities of one type into a multiblock.
package com.simibubi.create.api.connectivity;

import java.util.ArrayList;
import java.util.List;

import com.simibubi.create.foundation.blockEntity.IMultiBlockEntityContainer;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;

/**
 * A multiblock grows along Y: its parts form a square of {@code width} × {@code width} blocks
 * in x and z, stacked {@code height} layers high, with the controller at the lowest, westmost and
 * northmost corner.
 */
public class ConnectivityHandler {

    /**
     * Forms the multiblock that holds {@code be}: from the lowest, westmost, northmost part joined
     * to it, the widest complete square up to the parts' maximum width, then as many complete
     * layers above as the maximum length allows. Every part is pointed at the controller and told.
     */
    public static <T extends BlockEntity & IMultiBlockEntityContainer> void formMulti(T be) {
        Level level = be.getLevel();
        if (level == null || level.isClientSide) {
            return;
        }
        BlockEntityType<?> type = be.getType();
        BlockPos origin = be.getBlockPos();
        for (boolean moved = true; moved; ) {
            moved = false;
            for (Direction towards : new Direction[] {Direction.DOWN, Direction.WEST, Direction.NORTH}) {
                if (partAt(level, origin.relative(towards), type) != null) {
                    origin = origin.relative(towards);
                    moved = true;
                }
            }
        }

        int width = 1;
        while (width < be.getMaxWidth() && squareComplete(level, origin, width + 1, type)) {
            width++;
        }
        int height = 1;
        while (height < be.getMaxLength(Direction.Axis.Y, width) && squareComplete(level, origin.above(height), width, type)) {
            height++;
        }

        List<IMultiBlockEntityContainer> parts = new ArrayList<>();
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                for (int z = 0; z < width; z++) {
                    IMultiBlockEntityContainer part = partAt(level, origin.offset(x, y, z), type);
                    part.setController(origin);
                    part.preventConnectivityUpdate();
                    parts.add(part);
                }
            }
        }
        IMultiBlockEntityContainer controller = parts.get(0);
        controller.setWidth(width);
        controller.setHeight(height);
        parts.forEach(IMultiBlockEntityContainer::notifyMultiUpdated);
    }

    private static boolean squareComplete(Level level, BlockPos corner, int width, BlockEntityType<?> type) {
        for (int x = 0; x < width; x++) {
            for (int z = 0; z < width; z++) {
                if (partAt(level, corner.offset(x, 0, z), type) == null) {
                    return false;
                }
            }
        }
        return true;
    }

    private static IMultiBlockEntityContainer partAt(Level level, BlockPos pos, BlockEntityType<?> type) {
        BlockEntity blockEntity = level.getBlockEntity(pos);
        return blockEntity != null && blockEntity.getType() == type && blockEntity instanceof IMultiBlockEntityContainer part
            ? part : null;
    }
}
