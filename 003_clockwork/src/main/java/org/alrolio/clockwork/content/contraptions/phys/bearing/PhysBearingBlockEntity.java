/*
 * Drives a bearing whose behaviour follows a scroll-selected rotation mode: the scroll option
 * added in addBehaviours picks which of three control objects getControl hands to the base class.
 * On the server tick a mode change is detected against lastMode and synced to clients, and
 * entering LOCK re-applies the current target angle. On the client each tick advances a wing
 * animation toward the assembled state, which the renderer reads through getWingAngleDegrees.
 */
package org.alrolio.clockwork.content.contraptions.phys.bearing;

import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;
import com.simibubi.create.foundation.blockEntity.behaviour.CenteredSideValueBoxTransform;
import com.simibubi.create.foundation.blockEntity.behaviour.scrollValue.INamedIconOptions;
import com.simibubi.create.foundation.blockEntity.behaviour.scrollValue.ScrollOptionBehaviour;
import com.simibubi.create.foundation.gui.AllIcons;

import java.util.List;

import net.createmod.catnip.math.VecHelper;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

public class PhysBearingBlockEntity extends AbstractBearingBlockEntity {
    private static final MutableComponent MODE_TITLE = Component.translatable("vs_clockwork.phys_bearing.rotation_mode");

    /**
     * Constant order matters: setRotationMode stores mode.ordinal() in the scroll behaviour, so
     * reordering these constants changes which mode a stored index maps to.
     */
    public enum RotationMode implements INamedIconOptions {
        ROTATE(AllIcons.I_REFRESH, "vs_clockwork.phys_bearing.mode.rotate"),
        LOCK(AllIcons.I_CONFIG_LOCKED, "vs_clockwork.phys_bearing.mode.lock"),
        FREE(AllIcons.I_CONFIG_UNLOCKED, "vs_clockwork.phys_bearing.mode.free");

        private final AllIcons icon;
        private final String translationKey;

        RotationMode(final AllIcons icon, final String translationKey) {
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

    /**
     * One instance per mode is created and reused, so getControl returns the same object for a
     * given mode on every call.
     */
    private final BearingControl continuousControl = new BearingControls.Continuous();
    private final BearingControl lockedControl = new BearingControls.Locked();
    private final BearingControl freeControl = new BearingControls.Free();
    private ScrollOptionBehaviour<RotationMode> modeBehaviour;
    /**
     * Starts as ROTATE, so a bearing whose mode is already LOCK on its first server tick is
     * treated as switching into LOCK and gets its target angle re-applied.
     */
    private RotationMode lastMode = RotationMode.ROTATE;
    private final WingAnimation wingAnimation = new WingAnimation();

    public PhysBearingBlockEntity(final BlockEntityType<?> type, final BlockPos pos, final BlockState state) {
        super(type, pos, state);
    }

    @Override
    public void tick() {
        super.tick();
        // The wings are only animated on the client.
        if (this.level != null && this.level.isClientSide) {
            // Progress moves 0.05 per tick toward open while assembled and toward closed
            // otherwise, so a full swing takes 20 ticks.
            this.wingAnimation.tick(this.isAssembled());
        }
    }

    /**
     * The wing opening angle in degrees at the current progress, without
     * partial-tick interpolation.
     */
    public float getWingAngleDegrees() {
        return this.wingAnimation.getAngleDegrees();
    }

    public float getWingAngleDegrees(final float partialTicks) {
        return this.wingAnimation.getAngleDegrees(partialTicks);
    }

    @Override
    public void addBehaviours(final List<BlockEntityBehaviour> behaviours) {
        super.addBehaviours(behaviours);
        // Until this runs modeBehaviour is null, and getControl, getRotationMode and onServerTick
        // all fall back to ROTATE.
        this.modeBehaviour = new ScrollOptionBehaviour<>(RotationMode.class, MODE_TITLE, this, new ModeValueBox());
        behaviours.add(this.modeBehaviour);
    }

    @Override
    protected Direction getFacing() {
        return this.getBlockState().getValue(PhysBearingBlock.FACING);
    }

    @Override
    protected BearingControl getControl() {
        final RotationMode mode = this.modeBehaviour == null ? RotationMode.ROTATE : this.modeBehaviour.get();
        // The switch expression has no default, so adding a RotationMode constant fails to compile
        // until a branch is added here.
        return switch (mode) {
            case ROTATE -> this.continuousControl;
            case LOCK -> this.lockedControl;
            case FREE -> this.freeControl;
        };
    }

    public RotationMode getRotationMode() {
        return this.modeBehaviour == null ? RotationMode.ROTATE : this.modeBehaviour.get();
    }

    /** Sets the rotation mode, then syncs to clients. */
    public void setRotationMode(final RotationMode mode) {
        // Before addBehaviours has run the request is dropped without effect; otherwise the
        // ordinal is stored, the block entity is marked changed so it gets saved, and the new
        // value is sent to clients.
        if (this.modeBehaviour == null) return;
        this.modeBehaviour.setValue(mode.ordinal());
        this.setChanged();
        this.sendData();
    }

    @Override
    protected void onServerTick() {
        final RotationMode mode = this.modeBehaviour == null ? RotationMode.ROTATE : this.modeBehaviour.get();
        if (mode != this.lastMode) {
            if (mode == RotationMode.LOCK) {
                // Re-apply the current target angle when switching into lock mode.
                this.setTargetAngleDegrees(this.getTargetAngleDegrees());
            }
            this.lastMode = mode;
            this.sendData();
        }
    }

    private static class ModeValueBox extends CenteredSideValueBoxTransform {
        ModeValueBox() {
            // The box shows only on sides off the facing axis: facing UP, it appears on the four
            // horizontal sides but not on the top or bottom.
            super((state, direction) -> direction.getAxis() != state.getValue(PhysBearingBlock.FACING).getAxis());
        }

        @Override
        protected Vec3 getSouthLocation() {
            // Centred on the face at 8,8 and 15.75 of 16 voxels toward south, a quarter voxel
            // inside the block edge.
            return VecHelper.voxelSpace(8, 8, 15.75);
        }

        @Override
        public float getScale() {
            return 0.35f;
        }
    }
}
