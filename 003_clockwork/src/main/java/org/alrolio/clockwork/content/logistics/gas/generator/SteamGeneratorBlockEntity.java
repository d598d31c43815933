package org.alrolio.clockwork.content.logistics.gas.generator;

import com.simibubi.create.content.fluids.tank.BoilerData;
import com.simibubi.create.content.fluids.tank.FluidTankBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.Mth;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;
import org.alrolio.clockwork.config.ClockworkConfig;
import org.alrolio.clockwork.content.logistics.gas.GasNodeBlockEntity;
import org.alrolio.clockwork.content.logistics.gas.GasTypes;

/**
 * The steam generator: a {@link GasNodeBlockEntity} placed against a Create
 * boiler (a fluid tank with a boiler attached). It reads the {@link BoilerData}
 * off the boiler controller's tank each tick and adds steam to its gas mix.
 *
 * <p>Each tick, while the boiler has efficiency and heat, it adds up to
 * {@code steamGeneratorMaxMass} (scaled by engine efficiency) of steam, unless
 * the mix pressure already exceeds a limit proportional to the boiler's
 * active heat. The steam temperature is derived from the active heat.
 *
 * <p>The boiler is the block opposite the generator's facing.
 */
public class SteamGeneratorBlockEntity extends GasNodeBlockEntity {

    private static final double MAX_MASS_PER_TICK = 0.1;
    private static final double MAX_PRESSURE_PER_LEVEL = 2125000.0;

    public SteamGeneratorBlockEntity(final BlockEntityType<?> type, final BlockPos pos, final BlockState state) {
        super(type, pos, state, 1.0);
    }

    /** Returns the boiler controller attached to this generator, or null. */
    @Nullable
    private FluidTankBlockEntity getBoilerController() {
        if (level == null) {
            return null;
        }
        final var facing = SteamGeneratorBlock.getFacing(getBlockState());
        // The boiler is adjacent in the direction opposite to the generator's facing.
        if (!(level.getBlockEntity(getBlockPos().relative(facing.getOpposite())) instanceof FluidTankBlockEntity tank)) {
            return null;
        }
        return tank.getControllerBE();
    }

    @Override
    public void tick() {
        super.tick();
        if (level == null || level.isClientSide) {
            return;
        }
        final FluidTankBlockEntity boiler = getBoilerController();
        if (boiler == null) {
            return;
        }
        final BoilerData data = boiler.boiler;
        // Clamped to 0..1 so one tick never adds more than steamGeneratorMaxMass of steam.
        final float efficiency = Mth.clamp(data.getEngineEfficiency(boiler.getTotalTankSize()), 0f, 1f);

        // Idle: release no steam without efficiency or any (active or passive) heat.
        if (efficiency <= 0f || (data.activeHeat == 0 && !data.passiveHeat)) {
            return;
        }

        // If the mix pressure exceeds the safe max for current levels, halt venting.
        final double maxSafePressure = MAX_PRESSURE_PER_LEVEL * Math.max(1, data.activeHeat);
        if (gasMix().pressure(this.gasCapacityKg()) > maxSafePressure) {
            return;
        }

        // Effective generation this tick: scale by engine efficiency.
        final double temperature = 80 * Math.pow(Math.max(0.25, data.activeHeat) * 100.0, 0.34);
        gasMix().setTemperature(temperature);
        gasMix().addMass(GasTypes.STEAM, ClockworkConfig.server().steamGeneratorMaxMass.get() * efficiency);
        gasChanged();
    }
}
