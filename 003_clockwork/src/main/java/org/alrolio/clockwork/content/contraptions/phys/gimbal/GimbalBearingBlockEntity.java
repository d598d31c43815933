/*
 * Runs a gimbal bearing as a free constraint whose angular behaviour is switched between free and
 * locked by a scroll option on the block's sides. addBehaviours creates that option.
 * createConstraint builds the joint frame from the bearing axis. applyServo always lays down soft
 * linear anchoring and angular friction through applyFriction. In LOCKED mode it then overwrites
 * the angular motors with the configured lock stiffness and damping.
 */
package org.alrolio.clockwork.content.contraptions.phys.gimbal;

import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;
import com.simibubi.create.foundation.blockEntity.behaviour.CenteredSideValueBoxTransform;
import com.simibubi.create.foundation.blockEntity.behaviour.scrollValue.INamedIconOptions;
import com.simibubi.create.foundation.blockEntity.behaviour.scrollValue.ScrollOptionBehaviour;
import com.simibubi.create.foundation.gui.AllIcons;

import dev.ryanhcode.sable.api.physics.constraint.ConstraintJointAxis;
import dev.ryanhcode.sable.api.physics.constraint.FreeConstraintConfiguration;
import dev.ryanhcode.sable.api.physics.constraint.PhysicsConstraintConfiguration;
import dev.ryanhcode.sable.api.physics.constraint.PhysicsConstraintHandle;

import java.util.List;

import net.createmod.catnip.math.VecHelper;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

import org.joml.Quaterniond;
import org.joml.Vector3d;
import org.alrolio.clockwork.config.ClockworkConfig;
import org.alrolio.clockwork.content.contraptions.phys.bearing.AbstractBearingBlockEntity;
import org.alrolio.clockwork.content.contraptions.phys.bearing.BearingControl;
import org.alrolio.clockwork.content.contraptions.phys.bearing.BearingControls;

public class GimbalBearingBlockEntity extends AbstractBearingBlockEntity {

    /**
     * Shared title component passed to the mode scroll option created in addBehaviours.
     */
    private static final MutableComponent MODE_TITLE = Component.translatable("vs_clockwork.gimbal_bearing.mode");

    // High linear damping
    private static final double LINEAR_DAMPING = 50.0;
    // Low linear stiffness (softly anchors position)
    private static final double LINEAR_STIFFNESS = 1e-6;

    /**
     * The only control this bearing ever returns, so its friction value sets the angular damping
     * in every mode. It counts as driven, so applyServo runs on every substep and applies the
     * friction or the lock by mode; it also keeps the unused target angle at zero.
     */
    private final BearingControl control = new BearingControls.Locked();

    /**
     * Null until addBehaviours runs, and getMode treats that window as FREE.
     */
    private ScrollOptionBehaviour<GimbalMode> modeBehaviour;

    public GimbalBearingBlockEntity(final BlockEntityType<?> type, final BlockPos pos, final BlockState state) {
        super(type, pos, state);
    }

    @Override
    public void addBehaviours(final List<BlockEntityBehaviour> behaviours) {
        super.addBehaviours(behaviours);
        // ModeValueBox limits where the option can be scrolled to the sides perpendicular to the
        // facing axis.
        this.modeBehaviour = new ScrollOptionBehaviour<>(GimbalMode.class, MODE_TITLE,
                this, new GimbalBearingBlockEntity.ModeValueBox());
        behaviours.add(this.modeBehaviour);
    }

    @Override
    protected Direction getFacing() {
        // FACING is not declared on GimbalBearingBlock itself, so it comes from a superclass, and
        // getValue throws if the state lacks that property.
        return this.getBlockState().getValue(GimbalBearingBlock.FACING);
    }

    @Override
    protected BearingControl getControl() {
        return this.control;
    }

    public GimbalMode getMode() {
        // Falls back to FREE before the option exists, so servo calls made that early never apply
        // the lock.
        return this.modeBehaviour == null ? GimbalMode.FREE : this.modeBehaviour.get();
    }

    @Override
    protected PhysicsConstraintConfiguration<?> createConstraint(
            final Vector3d anchorPos, final Vector3d attachPos, final Vector3d axis) {
        // Turns the frame so its local X axis lies along the bearing axis, so the per-axis motors
        // act relative to it. For example, axis (0,1,0) gives a 90° turn about +Z, taking X onto
        // Y.
        final Quaterniond frame = new Quaterniond().rotationTo(
                new Vector3d(1, 0, 0),
                new Vector3d(axis));
        return new FreeConstraintConfiguration(anchorPos, attachPos, frame);
    }

    /**
     * Gimbal has a single control mode (FREE), so we skip servo
     * and always apply friction. In LOCKED mode, the angular axes are
     * additionally held at zero with the configured lock stiffness and damping.
     */
    @Override
    protected void applyServo(
            final PhysicsConstraintHandle constraint,
            final BearingControl.Context ctx,
            final double goalRadians,
            final double stiffness,
            final double damping) {
        // Always apply friction
        this.applyFriction(constraint, this.getControl());
        // The caller's goalRadians, stiffness and damping are ignored here, so in FREE mode the
        // friction settings from applyFriction are the final ones.
        if (this.getMode() != GimbalMode.LOCKED) {
            return;
        }
        // Hold all angular axes in place when "locked"
        final double lockStiffness = ClockworkConfig.server().bearingLockStiffness.getF();
        final double lockDamping = ClockworkConfig.server().bearingLockDamping.getF();
        // Runs after applyFriction, so the lock values are the last ones written to each angular
        // axis, while the linear motors set there stay as they were.
        for (final ConstraintJointAxis angular : ConstraintJointAxis.ANGULAR) {
            // goalRadians is 0, isSpring is disabled.
            constraint.setMotor(angular, 0.0, lockStiffness, lockDamping, false, 0.0);
        }
        // Repeats the call made in applyFriction, so contacts stay disabled in both modes.
        constraint.setContactsEnabled(false);
    }

    @Override
    protected void applyFriction(final PhysicsConstraintHandle constraint, final BearingControl control) {
        // Target 0 with stiffness 1e-6 and damping 50 pulls the attached body back toward the
        // anchor only faintly, while linear motion is strongly damped.
        constraint.setMotor(ConstraintJointAxis.LINEAR_X, 0.0, LINEAR_STIFFNESS, LINEAR_DAMPING, false, 0.0);
        constraint.setMotor(ConstraintJointAxis.LINEAR_Y, 0.0, LINEAR_STIFFNESS, LINEAR_DAMPING, false, 0.0);
        constraint.setMotor(ConstraintJointAxis.LINEAR_Z, 0.0, LINEAR_STIFFNESS, LINEAR_DAMPING, false, 0.0);
        // Reads the friction of the control passed in, which applyServo supplies from getControl.
        final double friction = control.friction();
        for (final ConstraintJointAxis angular : ConstraintJointAxis.ANGULAR) {
            // Zero stiffness gives no restoring torque toward angle 0, so rotation is resisted
            // only in proportion to speed, scaled by friction. A friction of 0 leaves the axis
            // turning freely.
            constraint.setMotor(angular, 0.0, 0.0, friction, false, 0.0);
        }
        constraint.setContactsEnabled(false);
    }

    private static class ModeValueBox extends CenteredSideValueBoxTransform {

        ModeValueBox() {
            // Shows the box only on faces whose axis differs from the facing axis. For example,
            // facing UP puts it on the four horizontal faces and never on the top or bottom.
            super((state, dir) -> dir.getAxis() != state.getValue(GimbalBearingBlock.FACING).getAxis());
        }

        @Override
        protected Vec3 getSouthLocation() {
            // Position is in sixteenths of a block: centred on the face at depth 15.75/16, which
            // sits just inside the south face.
            return VecHelper.voxelSpace(8.0, 8.0, 15.75);
        }

        @Override
        public float getScale() {
            return 0.35f;
        }
    }

    public enum GimbalMode implements INamedIconOptions {

        /**
         * FREE is the fallback that getMode returns, and LOCKED is the only value that makes
         * applyServo hold the angular axes.
         */
        FREE(AllIcons.I_CONFIG_UNLOCKED, "vs_clockwork.gimbal_bearing.mode.free"),
        LOCKED(AllIcons.I_CONFIG_LOCKED, "vs_clockwork.gimbal_bearing.mode.locked");

        private final AllIcons icon;
        private final String translationKey;

        GimbalMode(final AllIcons icon, final String translationKey) {
            this.icon = icon;
            this.translationKey = translationKey;
        }

        @Override
        public AllIcons getIcon() {
            return this.icon;
        }

        @Override
        public String getTranslationKey() {
            return this.translationKey;
        }
    }
}
