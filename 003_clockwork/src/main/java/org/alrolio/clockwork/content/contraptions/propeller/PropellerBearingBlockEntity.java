package org.alrolio.clockwork.content.contraptions.propeller;

import com.simibubi.create.content.contraptions.AssemblyException;

import dev.ryanhcode.sable.api.block.BlockEntitySubLevelActor;
import dev.ryanhcode.sable.api.block.propeller.BlockEntityPropeller;
import dev.ryanhcode.sable.api.block.propeller.BlockEntitySubLevelPropellerActor;
import dev.ryanhcode.sable.sublevel.ServerSubLevel;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

import org.alrolio.clockwork.content.contraptions.phys.bearing.AbstractBearingBlockEntity;
import org.alrolio.clockwork.content.contraptions.phys.bearing.BearingControl;
import org.alrolio.clockwork.content.contraptions.phys.bearing.BearingControls;
import org.alrolio.clockwork.content.contraptions.propeller.blades.BladeControllerBlock;
import org.alrolio.clockwork.content.contraptions.propeller.blades.BladeControllerBlockEntity;
import org.alrolio.clockwork.content.contraptions.propeller.blades.BladeData;

/**
 * The block entity of a Propeller Bearing.
 *
 * <p>It uses the {@link AbstractBearingBlockEntity} kinetic path with a continuous control, and provides thrust and
 * airflow to Sable by implementing {@link BlockEntitySubLevelPropellerActor} and {@link BlockEntityPropeller}
 * ({@link #getBlockDirection()}, {@link #isActive()}, {@link #getAirflow()} and {@link #getThrust()}). It assembles
 * only when a {@link BladeControllerBlock} facing the same way sits at the assembly origin.
 *
 * <p>Blades are {@link BladeData} records merged across every {@link BladeControllerBlockEntity} on the attached
 * sub-level. Brass propellers additionally support collective pitch: redstone signals on the sides perpendicular to
 * the shaft change the pitch of all attached blades.
 */
public class PropellerBearingBlockEntity extends AbstractBearingBlockEntity implements BlockEntitySubLevelPropellerActor, BlockEntityPropeller {

    /**
     * Air density (kg/m^3) used for the blade lift model.
     */
    private static final double AIR_DENSITY = 1.225;

    /**
     * Multiplier on the blade tip speed for the reported airflow.
     */
    private static final double AIRFLOW_SCALE = 4.0;

    /**
     * A continuous control, so the bearing speed is not stepped.
     */
    private final BearingControl control = new BearingControls.Continuous();

    // Cached attached-blade data (refreshed on server ticks) so thrust queries stay cheap.
    private List<BladeData> blades = List.of();

    // The controllers feeding `blades` -- collective pitch writes their pitch angles directly.
    private List<BladeControllerBlockEntity> controllers = List.of();

    public PropellerBearingBlockEntity(final BlockEntityType<?> type,
                                      final BlockPos pos, final BlockState state) {
        super(type, pos, state);
    }

    @Override
    protected Direction getFacing() {
        return getBlockState().getValue(PropellerBearingBlock.FACING);
    }

    @Override
    protected BearingControl getControl() {
        return this.control;
    }

    @Override
    protected void onServerTick() {
        // Blades and controllers are refreshed first, so collective pitch acts on this tick's
        // controllers.
        refreshBlades();
        applyCollectivePitch();
    }

    @Override
    public void assemble() {
        // Assembly runs only on the server, and only once while assembled.
        if (this.level == null || this.level.isClientSide) {
            return;
        }
        if (isAssembled()) {
            return;
        }

        // The block at the assembly origin must be a blade controller facing the bearing's way.
        // Otherwise the reason is stored as the last assembly exception and nothing assembles.
        final BlockState front = this.level.getBlockState(getAssemblyOrigin());
        if (!(front.getBlock() instanceof BladeControllerBlock)) {
            setLastAssemblyException(new AssemblyException(
                    Component.translatable("contraptions.propeller.not_prop")));
            return;
        }
        if (front.getValue(BladeControllerBlock.FACING) != getFacing()) {
            setLastAssemblyException(new AssemblyException(
                    Component.translatable("contraptions.propeller.controller_wrong_way")));
            return;
        }
        super.assemble();
    }

    /**
     * Merges every attached blade set. The {@link #controllers} cache is rebuilt straight from the sub-level's
     * block-entity actors on every call.
     */
    private void refreshBlades() {
        final ServerSubLevel attached = getAttachedSubLevel();
        // Without a sub-level, both caches are emptied. Thrust then falls back to the kind's
        // defaults, and collective pitch stops.
        if (attached == null) {
            this.blades = List.of();
            this.controllers = List.of();
            return;
        }

        final List<BladeData> found = new ArrayList<>();
        final List<BladeControllerBlockEntity> foundControllers =
                new ArrayList<>();
        for (final BlockEntitySubLevelActor actor
                : attached.getPlot().getBlockEntityActors()) {
            if (actor instanceof BladeControllerBlockEntity controller) {
                foundControllers.add(controller);
                found.addAll(controller.bladeData());
            }
        }
        this.blades = found;
        this.controllers = foundControllers;
    }

    /**
     * Collective pitch (brass only): sums the redstone signals on the sides perpendicular to the shaft (positive
     * sides add, negative sides subtract) and changes every controller's blade pitch by up to 2 degrees per tick.
     */
    private void applyCollectivePitch() {
        final PropellerKind propKind = this.getKind();
        // getKind reports BRASS when the block is not a PropellerBearingBlock, so that case also
        // takes part.
        if (propKind != PropellerKind.BRASS || this.controllers.isEmpty() || this.level == null) {
            return;
        }

        final Direction.Axis rotationAxis = this.getFacing().getAxis();
        int power = 0;
        // Visits the four sides off the shaft axis. For a vertical shaft, east 15 and west 0 give
        // power 15. Equal signals on opposite sides cancel.
        for (final Direction.Axis axis : Direction.Axis.values()) {
            if (axis == rotationAxis) {
                continue;
            }
            for (final Direction.AxisDirection direction : Direction.AxisDirection.values()) {
                final Direction side = Direction.get(direction, axis);
                power += direction == Direction.AxisDirection.POSITIVE
                        ? this.level.getSignal(this.worldPosition.relative(side), side)
                        : -this.level.getSignal(this.worldPosition.relative(side), side);
            }
        }

        // Power ranges over -30..30, and 30 maps to 2 degrees per tick. Power 15 gives 1 degree.
        final double angleChange = 2.0 * Mth.clamp(power / 30.0, -1.0, 1.0);
        if (angleChange == 0.0) {
            return;
        }
        for (final var controller : this.controllers) {
            // The change is added to the current pitch, so it builds up every tick the signal is
            // held.
            controller.setPitchDegrees(controller.pitchDegrees() + angleChange);
        }
    }

    protected PropellerKind getKind() {
        return getBlockState().getBlock() instanceof PropellerBearingBlock block ? block.getKind() : PropellerKind.BRASS;
    }

    /**
     * The signed rotor spin rate in rad/s, from the bearing speed clamped to the control's max speed (if any).
     */
    protected double rotationRateRadPerSec() {
        final float maxSpeed = getControl().maxSpeed();
        // A max speed of zero or less means no limit. 60 rpm gives 2*pi rad/s.
        final float rpm = maxSpeed > 0f
                ? Mth.clamp(getSpeed(), -maxSpeed, maxSpeed)
                : getSpeed();
        return rpm / 60.0 * 2.0 * Math.PI;
    }

    // ---------------------------------------------------------------------------------------------------------
    // BlockEntityPropeller / BlockEntitySubLevelPropellerActor contract
    // ---------------------------------------------------------------------------------------------------------

    @Override
    public Direction getBlockDirection() {
        return getFacing();
    }

    @Override
    public BlockEntityPropeller getPropeller() {
        return this;
    }

    @Override
    public boolean isActive() {
        // Contribute while the bearing is assembled and spinning.
        return isAssembled() && Math.abs(getSpeed()) > 0.01f;
    }

    @Override
    public double getAirflow() {
        final double omega = rotationRateRadPerSec();
        // A near-zero spin reports no airflow, which also avoids a signum of a tiny value.
        if (Math.abs(omega) < 1.0e-4) {
            return 0.0;
        }
        final PropellerKind propKind = getKind();
        // Half the blade tip speed, scaled by efficiency, directed against the spin sign.
        final double tipSpeed = Math.abs(omega) * bladeSpan() * 0.5;
        return -Math.signum(omega) * tipSpeed * propKind.efficiency * AIRFLOW_SCALE;
    }

    @Override
    public double getThrust() {
        final double omega = rotationRateRadPerSec();
        // This cut-off is ten times the one used for airflow.
        if (Math.abs(omega) < 1.0e-3) {
            return 0.0;
        }
        final PropellerKind propKind = getKind();
        double raw = 0.0;
        // With no blades attached, the kind's defaults are used: radius is half the length and
        // area is chord times length. For BRASS that is 4 blades at radius 1.0 and area 0.75.
        if (this.blades.isEmpty()) {
            final double aoa = Math.toRadians(propKind.pitchDegrees);
            raw = propKind.blades * elementThrust(omega, propKind.length * 0.5, propKind.chord * propKind.length, aoa,
                    propKind.efficiency);
        } else {
            for (final BladeData blade : this.blades) {
                final double aoa = Math.toRadians(blade.angleDegrees());
                raw += elementThrust(omega, blade.length(), blade.area(), aoa, propKind.efficiency);
            }
        }
        // The multiplier is applied before the cap. Only the upper bound is enforced, so a
        // negative sum (drag above lift) passes through.
        raw *= propKind.forceMultiplier();
        final double clamped = Math.min(raw, propKind.maxForce());
        // The magnitude came from |omega|; the thrust direction follows the spin direction.
        return -Math.signum(omega) * clamped;
    }

    /**
     * Net thrust (N) for one blade element: lift ({@code 0.5 rho (w r)^2 A Cl cos aoa}) minus profile drag
     * ({@code 0.5 rho (w r)^2 A Cd sin aoa}), scaled by efficiency.
     */
    private static double elementThrust(final double omega, final double radius, final double area, final double aoa,
                                        final double efficiency) {
        // Uses |omega|, so the result does not depend on spin direction. The caller applies the
        // sign.
        final double vTan = Math.abs(omega) * radius;
        // A lift slope of 2*pi per radian. At 10 degrees (0.1745 rad), cl is about 1.10 and cd
        // about 0.022.
        final double cl = 2.0 * Math.PI * aoa;
        final double cd = 0.01 + 0.01 * cl * cl;
        final double q = 0.5 * AIR_DENSITY * vTan * vTan;
        final double lift = q * area * cl * Math.cos(aoa);
        final double drag = q * area * cd * Math.sin(aoa);
        return (lift - drag) * efficiency;
    }

    /** Longest blade length, or the kind's default length when no blades are attached. */
    private double bladeSpan() {
        double span = 0.0;
        for (final BladeData blade : this.blades) {
            span = Math.max(span, blade.length());
        }
        // If no blade has a positive length, the kind's default length is used.
        return span > 0.0 ? span : getKind().length;
    }

    /** Average blade pitch for the goggle readout (bare bearing reports its kind's fixed pitch). */
    private double averagePitchDegrees() {
        if (this.blades.isEmpty()) {
            return getKind().pitchDegrees;
        }
        // The blade list is non-empty here, so the division is by at least 1.
        double sum = 0.0;
        for (final BladeData blade : this.blades) {
            sum += blade.angleDegrees();
        }
        return sum / this.blades.size();
    }

    @Override
    public boolean addToGoggleTooltip(final List<Component> tooltip, final boolean isPlayerSneaking) {
        final boolean added = super.addToGoggleTooltip(tooltip, isPlayerSneaking);
        // The extra lines appear only while the propeller is active. Otherwise the parent's result
        // is returned unchanged.
        if (!isActive()) {
            return added;
        }
        tooltip.add(Component.literal("    ")
                .append(Component.translatable("vs_clockwork.propeller.blades"))
                .append(Component.literal(" " + this.blades.size())));
        tooltip.add(Component.literal("    ")
                .append(Component.translatable(
                        "vs_clockwork.blade_controller.angle"))
                .append(Component.literal(String.format(" %.0f\u00b0", averagePitchDegrees()))));
        tooltip.add(Component.literal("    ")
                .append(Component.translatable("vs_clockwork.propeller.thrust"))
                .append(Component.literal(String.format(" %.1f N", Math.abs(getThrust())))));
        tooltip.add(Component.literal("    ")
                .append(Component.translatable("vs_clockwork.propeller.airflow"))
                .append(Component.literal(String.format(" %.1f m/s", Math.abs(getAirflow())))));
        return true;
    }
}
