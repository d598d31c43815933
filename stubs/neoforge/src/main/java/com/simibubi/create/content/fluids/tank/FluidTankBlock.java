// Stand-in for Create: the fluid tank block, which joins its neighbours into one tank.
package com.simibubi.create.content.fluids.tank;

import java.util.Set;

import com.simibubi.create.foundation.block.IBE;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public class FluidTankBlock extends Block implements IBE<FluidTankBlockEntity> {

    private BlockEntityType<FluidTankBlockEntity> type;

    public FluidTankBlock(Properties properties) {
        super(properties);
        // The block entity type is built here for this one block, where Create registers a single
        // shared type for fluid tanks.
        this.type = new BlockEntityType<>((pos, state) -> new FluidTankBlockEntity(this.type, pos, state), Set.of(this));
    }

    @Override
    public Class<FluidTankBlockEntity> getBlockEntityClass() {
        return FluidTankBlockEntity.class;
    }

    @Override
    public BlockEntityType<? extends FluidTankBlockEntity> getBlockEntityType() {
        return type;
    }

    /** A tank block going apart breaks its tank up; every part forms anew on its next tick. */
    @Override
    protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        FluidTankBlockEntity tank = getBlockEntity(level, pos);
        if (state.getBlock() != newState.getBlock() && !level.isClientSide && tank != null) {
            FluidTankBlockEntity controller = tank.getControllerBE();
            if (controller != null) {
                BlockPos origin = controller.getBlockPos();
                for (int y = 0; y < controller.height; y++) {
                    for (int x = 0; x < controller.width; x++) {
                        for (int z = 0; z < controller.width; z++) {
                            BlockPos partPos = origin.offset(x, y, z);
                            FluidTankBlockEntity part = getBlockEntity(level, partPos);
                            if (!partPos.equals(pos) && part != null) {
                                part.removeController(true);
                            }
                        }
                    }
                }
            }
        }
        super.onRemove(state, level, pos, newState, movedByPiston);
    }
}
