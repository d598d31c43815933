package org.alrolio.clockwork.content.logistics.gas.tank.client;

import com.mojang.blaze3d.vertex.VertexConsumer;
import com.simibubi.create.foundation.block.connected.CTSpriteShiftEntry;

import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.BlockGetter;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.alrolio.clockwork.content.logistics.gas.tank.DuctTankBlockEntity;

/**
 * The tank's baked model: the block's own model, with connected textures across a multiblock
 * tank. Each face takes a tile of its connected sheet ({@link DuctTankSpriteShifts}) by the
 * blocks of the same tank around it in the face's plane, so a whole tank face reads as one.
 */
public class DuctTankModel extends BakedModel {

    private final BakedModel original;

    protected DuctTankModel(BakedModel original) {
        super(original.name());
        this.original = original;
    }

    /** Wraps the block's baked model; registered through CreateRegistrate.blockModel. */
    public static DuctTankModel of(BakedModel original) {
        return new DuctTankModel(original);
    }

    /** Away from a level, as an item or a ghost, there are no neighbours to join: the block's own model. */
    @Override
    public void renderInto(Matrix4f pose, Matrix3f normal, VertexConsumer consumer, int argb, int light, int overlay) {
        original.renderInto(pose, normal, consumer, argb, light, overlay);
    }

    /** In a level, each face is drawn from its connected sheet at the tile the tank blocks around it give. */
    @Override
    public void renderInto(BlockGetter level, BlockPos pos, Matrix4f pose, Matrix3f normal, VertexConsumer consumer,
            int argb, int light, int overlay) {
        for (Direction face : Direction.values()) {
            CTSpriteShiftEntry shift = spriteShift(face);
            int tile = connectedTile(level, pos, face);
            float u = shift.getTargetU(0, tile);
            original.renderFace(face, u, shift.getTargetV(0, tile), shift.getTargetU(1, tile) - u, pose, normal,
                    consumer, argb, light, overlay);
        }
    }

    /** The lid sheet on the top and bottom faces, the side sheet on the four sides. */
    public static CTSpriteShiftEntry spriteShift(Direction face) {
        return face.getAxis() == Direction.Axis.Y ? DuctTankSpriteShifts.DUCT_TANK_TOP : DuctTankSpriteShifts.DUCT_TANK;
    }

    /**
     * The tile of the connected sheet for {@code face} of the tank block at {@code pos}: one bit per
     * joined neighbour in the face's plane, in the order of {@link Direction#values()} (down, up,
     * north, south, west, east) with the face's own axis left out, so the four bits give the
     * sixteen tiles of the four-wide sheet.
     */
    public static int connectedTile(BlockGetter level, BlockPos pos, Direction face) {
        int tile = 0;
        int bit = 0;
        for (Direction side : Direction.values()) {
            if (side.getAxis() == face.getAxis()) {
                continue;
            }
            if (sameTank(level, pos, pos.relative(side))) {
                tile |= 1 << bit;
            }
            bit++;
        }
        return tile;
    }

    /** Whether both positions hold blocks of one tank, that is of the same controller. */
    private static boolean sameTank(BlockGetter level, BlockPos pos, BlockPos other) {
        return level.getBlockEntity(pos) instanceof DuctTankBlockEntity tank
                && level.getBlockEntity(other) instanceof DuctTankBlockEntity neighbour
                && tank.getController().equals(neighbour.getController());
    }
}
