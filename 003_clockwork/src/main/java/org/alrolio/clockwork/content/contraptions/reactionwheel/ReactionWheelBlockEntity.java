/*
 * Turns the block's kinetic speed into an angular velocity vector along its AXIS, scaled by a
 * server config factor, and hands it out through sable$getAngularVelocity.
 */
package org.alrolio.clockwork.content.contraptions.reactionwheel;

import com.simibubi.create.content.kinetics.base.KineticBlockEntity;

import dev.ryanhcode.sable.api.block.BlockEntitySubLevelReactionWheel;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

import org.joml.Vector3d;
import org.alrolio.clockwork.config.ClockworkConfig;

/**
 * Block entity for reaction wheels. Converts shaft rotation into angular
 * velocity imparted to the sub-level the wheel occupies.
 */
public class ReactionWheelBlockEntity extends KineticBlockEntity implements BlockEntitySubLevelReactionWheel {

    public ReactionWheelBlockEntity(final BlockEntityType<?> type, final BlockPos pos, final BlockState state) {
        super(type, pos, state);
    }

    /**
     * Writes into dest rather than returning a new vector, recomputing from the current speed on
     * each call, so a stopped wheel yields a zero vector.
     */
    @Override
    public void sable$getAngularVelocity(final Vector3d dest) {
        final Direction.Axis axis = this.getBlockState().getValue(ReactionWheelBlock.AXIS);

        // kinetic speed is in RPM; convert to rad/s.
        final double rpm = this.getSpeed() * ClockworkConfig.server().reactionWheelEffectiveness.get();
        // Example: speed 30 with effectiveness 1.0 gives 30 / 60 * 2π ≈ 3.14 rad/s; a negative
        // speed gives a negative component, reversing the direction.
        final double omega = rpm / 60.0 * 2.0 * Math.PI;

        // The switch covers all three axes, so dest is always fully overwritten, with omega on the
        // AXIS component and zero on the others.
        switch (axis) {
            case X -> dest.set(omega, 0.0, 0.0);
            case Y -> dest.set(0.0, omega, 0.0);
            case Z -> dest.set(0.0, 0.0, omega);
        }
    }
}
