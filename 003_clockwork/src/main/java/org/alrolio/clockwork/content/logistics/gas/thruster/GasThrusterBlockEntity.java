/*
 * Turns stored gas into thrust on each server tick and applies it to the physics body. tick
 * derives a mass flow from pressure, ambient pressure and available mass, then vents that mass
 * evenly across all gas types. It stores thrust as mass flow times exhaust velocity, plus pressure
 * force, times a config multiplier. The physics callback reads only that stored value and pushes
 * along the block's facing. Both results also appear in the goggle tooltip.
 */
package org.alrolio.clockwork.content.logistics.gas.thruster;

import dev.ryanhcode.sable.api.block.BlockEntitySubLevelActor;
import dev.ryanhcode.sable.api.physics.handle.RigidBodyHandle;
import dev.ryanhcode.sable.sublevel.ServerSubLevel;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

import org.joml.Vector3d;
import org.alrolio.clockwork.config.ClockworkConfig;
import org.alrolio.clockwork.content.logistics.gas.GasMix;
import org.alrolio.clockwork.content.logistics.gas.GasNodeBlockEntity;
import org.alrolio.clockwork.content.logistics.gas.GasNodeTooltip;
import org.alrolio.clockwork.content.logistics.gas.GasPhysics;
import org.alrolio.clockwork.content.logistics.gas.GasType;
import org.alrolio.clockwork.content.logistics.gas.GasTypes;
import org.alrolio.clockwork.platform.CWForces;

public class GasThrusterBlockEntity extends GasNodeBlockEntity implements BlockEntitySubLevelActor {
    /** Effective exhaust cross-section in m². */
    private static final double DUCT_AREA = 0.01;

    /** Specific gas constant R for dry air, J/(kg·K). */
    private static final double GAS_CONSTANT = 287.05;

    /** Fraction of the available gas mass released per tick. */
    private static final double FLOW_RATIO = 0.5;

    /**
     * Last computed thrust and vented kilograms per tick; thrust is zeroed on every path where no
     * gas is vented.
     */
    private double thrust;
    private double massFlow;

    public GasThrusterBlockEntity(final BlockEntityType<?> type, final BlockPos pos, final BlockState state) {
        super(type, pos, state, 1.0);
    }

    @Override
    public void tick() {
        super.tick();
        if (level == null || level.isClientSide) {
            return;
        }
        final GasMix mix = gasMix();
        if (mix.isEmpty()) {
            massFlow = 0;
            thrust = 0;
            return;
        }

        final double pressure = mix.pressure(gasCapacityKg());
        // The threshold is ambient pressure scaled by what ambientAirDensity returns for this
        // position, so it can differ from place to place.
        final double ambient = GasPhysics.ambientPressure() * GasPhysics.ambientAirDensity(level, getBlockPos());

        // No outflow without a positive ambient pressure, or unless the mix is above it.
        if (ambient <= 0.0 || pressure <= ambient) {
            massFlow = 0;
            thrust = 0;
            return;
        }
        final double temperature = mix.temperature();
        // Floored so the square root in the exhaust velocity never sees zero or a negative heat
        // value.
        final double specificHeat = Math.max(1e-6, mix.specificHeatOfMix());
        final double pressureRatio = pressure / ambient;
        // The limit grows with pressure and with the square root of the pressure ratio, and falls
        // with the square root of temperature.
        final double maxFlow = DUCT_AREA * pressure / Math.sqrt(temperature) * Math.sqrt(pressureRatio);

        // Example: 10 kg held with a throughput of 0.2 gives available = max(0.2, 0.5) = 0.5, so
        // at most 0.25 kg leaves this tick.
        final double available = Math.max(gasState().throughputPerTick(), mix.totalMass() * 0.05);
        massFlow = Math.min(maxFlow, available * FLOW_RATIO);
        // Tiny flows count as none: thrust is zeroed and the mix is left untouched.
        if (massFlow <= 1e-9) {
            thrust = 0;
            return;
        }

        removeGasProportionally(mix, massFlow);
        gasChanged();

        // Example: specific heat 1005, temperature 300 and pressure ratio 2 give sqrt(1050.3) × 2
        // ≈ 64.8.
        final double exhaustVelocity = Math.sqrt(
                (specificHeat * temperature) / GAS_CONSTANT
        ) * pressureRatio;
        final double pressureForce = (pressure - ambient) * DUCT_AREA;
        thrust = (massFlow * exhaustVelocity + pressureForce)
                * ClockworkConfig.server().gasThrusterForceMultiplier.get();
    }

    /**
     * Removes the same fraction of every gas type, so the mix proportions do not change; 0.25 kg
     * taken from 10 kg removes 2.5 % of each. The fraction is capped at 1, so asking for more than
     * the total empties the mix.
     */
    private static void removeGasProportionally(final GasMix mix, final double kg) {
        final double total = mix.totalMass();
        if (total <= 0) {
            return;
        }
        final double fraction = Math.min(1.0, kg / total);
        for (final GasType type : GasTypes.all()) {
            mix.removeMass(type, mix.massOf(type) * fraction);
        }
    }

    public void sable$physicsTick(
            final ServerSubLevel subLevel,
            final RigidBodyHandle handle,
            final double timeStep
    ) {
        if (thrust <= 0) {
            return;
        }

        final Direction facing = getBlockState().getValue(GasThrusterBlock.FACING);
        // The facing steps form a unit vector, so the force magnitude equals thrust; it is applied
        // at the block centre.
        final Vector3d force = new Vector3d(facing.getStepX(), facing.getStepY(), facing.getStepZ()).mul(thrust);
        final Vector3d position = new Vector3d(
                getBlockPos().getX() + 0.5,
                getBlockPos().getY() + 0.5,
                getBlockPos().getZ() + 0.5
        );

        CWForces.pointForce(subLevel, CWForces.propulsion(), position, force, timeStep);
    }

    @Override
    public boolean addToGoggleTooltip(final List<Component> tooltip, final boolean isPlayerSneaking) {
        // Thrust is rounded to whole newtons and mass flow to four decimals, followed by the
        // shared gas node lines, whose result is returned.
        tooltip.add(Component.literal("    ")
                .append(Component.literal("Thrust: ").withStyle(ChatFormatting.GRAY))
                .append(Component.literal(String.format("%.0f N", thrust)).withStyle(ChatFormatting.AQUA)));
        tooltip.add(Component.literal("    ")
                .append(Component.literal("Mass Flow: ").withStyle(ChatFormatting.GRAY))
                .append(Component.literal(String.format("%.4f kg/tick", massFlow)).withStyle(ChatFormatting.AQUA)));
        return GasNodeTooltip.add(this, tooltip, isPlayerSneaking);
    }
}
