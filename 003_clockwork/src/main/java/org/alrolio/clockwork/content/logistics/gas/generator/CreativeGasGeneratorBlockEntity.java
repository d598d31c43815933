package org.alrolio.clockwork.content.logistics.gas.generator;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

import org.alrolio.clockwork.config.ClockworkConfig;
import org.alrolio.clockwork.content.logistics.gas.GasNodeBlockEntity;
import org.alrolio.clockwork.content.logistics.gas.GasPhysics;
import org.alrolio.clockwork.content.logistics.gas.GasType;
import org.alrolio.clockwork.content.logistics.gas.GasTypes;

/**
 * The creative gas generator: a simple, configurable on-demand source. It
 * infinitely tops up its internal buffer with a user-selected gas type
 * (cycled via the Create wrench) at the configured pressure/temperature,
 * from which the network draws.
 */
public class CreativeGasGeneratorBlockEntity extends GasNodeBlockEntity {

    private GasType gasType = GasTypes.AIR;

    public CreativeGasGeneratorBlockEntity(final BlockEntityType<?> type, final BlockPos pos, final BlockState state) {
        super(type, pos, state, 1.0);
    }

    public GasType gasType() {
        return gasType;
    }

    /** Cycles to the next registered gas type and returns it. */
    public GasType cycleGas() {
        // Wraps back to index 0 after the last registered type, e.g. with 3 types index 2 becomes
        // 0. This needs GasTypes.count() to be above zero.
        final int next = (gasType.index() + 1) % GasTypes.count();
        gasType = GasTypes.byIndex(next);
        // Syncs the new type to clients, since write() always includes GasType.
        sendData();
        gasChanged();
        return gasType;
    }

    @Override
    public void tick() {
        super.tick();
        if (level != null && !level.isClientSide) {
            // Infinite topping up of the configured gas at the target state:
            // keep adding mass of the selected gas until the mix reaches the
            // target pressure at the target temperature.
            final double targetPressure = ClockworkConfig.server().creativeGasGeneratorPressure.get();
            final double targetTemperature = ClockworkConfig.server().creativeGasGeneratorTemperature.get();

            // Force the generated gas to the target temperature, then size its
            // mass relative to the ambient pressure and temperature.
            gasMix().setTemperature(targetTemperature);
            // Compute the mass that yields the target pressure at the target
            // temperature given this buffer's capacity.
            final double ambientP = GasPhysics.ambientPressure();
            final double ambientT = GasPhysics.ambientTemperature();
            // Only the ratios of pressure and temperature matter, so the config pressure and
            // ambientPressure must share a unit, and targetTemperature must be positive. Example:
            // capacity 1.0, target twice ambient pressure, target temperature twice ambient gives
            // 1.0 * 2 * 0.5 = 1.0.
            final double targetMass = gasCapacityKg() * (targetPressure / ambientP) * (ambientT / targetTemperature);

            // Only the selected type's mass is counted. Gas of a previously selected type stays in
            // the mix.
            final double current = gasMix().massOf(gasType);
            // Tops up only and never removes mass above the target.
            if (current < targetMass) {
                gasMix().addMass(gasType, targetMass - current);
                gasChanged();
            }
        }
    }

    @Override
    protected void write(final CompoundTag tag, final HolderLookup.Provider registries, final boolean clientPacket) {
        tag.putString("GasType", gasType.id().toString());
        super.write(tag, registries, clientPacket);
    }

    @Override
    protected void read(final CompoundTag tag, final HolderLookup.Provider registries, final boolean clientPacket) {
        super.read(tag, registries, clientPacket);
        // If the lookup yields null, the current type is kept, which is AIR for a fresh entity.
        final var loaded = GasTypes.byId(ResourceLocation.tryParse(tag.getString("GasType")));
        if (loaded != null) {
            gasType = loaded;
        }
    }
}
