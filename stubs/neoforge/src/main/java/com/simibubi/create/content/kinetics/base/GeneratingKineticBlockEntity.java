// Stand-in for Create: a kinetic block entity that turns by itself at a generated speed.
package com.simibubi.create.content.kinetics.base;

import com.simibubi.create.content.kinetics.RotationPropagator;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public abstract class GeneratingKineticBlockEntity extends KineticBlockEntity {

    public GeneratingKineticBlockEntity(BlockEntityType<?> typeIn, BlockPos pos, BlockState state) {
        super(typeIn, pos, state);
    }

    /** The speed this block turns at by itself; 0 when it is driven like any other. */
    public float getGeneratedSpeed() {
        return 0;
    }

    /**
     * Takes the generated speed and capacity. On a server the rotation is passed on to the blocks
     * this one drives; without a level only this block's speed changes.
     */
    public void updateGeneratedRotation() {
        calculateAddedStressCapacity();
        if (level == null || level.isClientSide) {
            setSpeed(getGeneratedSpeed());
            return;
        }
        RotationPropagator.handleAdded(level, worldPosition, this);
    }
}
