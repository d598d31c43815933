package org.alrolio.clockwork.content.logistics.gas.heater;

import com.simibubi.create.content.processing.burner.BlazeBurnerBlock;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

import org.alrolio.clockwork.config.ClockworkConfig;
import org.alrolio.clockwork.content.logistics.gas.GasNodeBlockEntity;

/**
 * The gas heater computes a heat level from the temperature of the gas mix in
 * its own buffer, drains heat from that mix in proportion to the level, and
 * writes the level to the {@link BlazeBurnerBlock#HEAT_LEVEL} property.
 */
public class GasHeaterBlockEntity extends GasNodeBlockEntity {

    private static final double HEAT_LOSS_PER_LEVEL = 100;

    public GasHeaterBlockEntity(final BlockEntityType<?> type, final BlockPos pos, final BlockState state) {
        super(type, pos, state, 1.0);
    }

    @Override
    public void tick() {
        super.tick();
        if (level == null || level.isClientSide) {
            return;
        }

        BlockState state = getBlockState();
        // The block may have been replaced while this entity still ticks.
        if (!(state.getBlock() instanceof GasHeaterBlock)) {
            return;
        }

        // Map the gas mix temperature onto a heat level using the configured thresholds.
        final double temperature = gasMix().temperature();
        // The level is taken before this tick's drain, so it reflects the pre-loss temperature.
        final BlazeBurnerBlock.HeatLevel heatLevel = heatLevelFor(temperature);

        if (!gasMix().isEmpty()) {
            // The loss is the level's ordinal times 100. It is capped at the mix's thermal energy
            // so addHeat never drives it below zero.
            final double heatLoss = Math.min(heatLevel.ordinal() * HEAT_LOSS_PER_LEVEL, gasMix().thermalEnergy());
            if (heatLoss > 0) {
                gasMix().addHeat(-heatLoss);
                gasChanged();
            }
        }

        // The state is written only on change, avoiding a block update every tick.
        if (state.getValue(BlazeBurnerBlock.HEAT_LEVEL) != heatLevel) {
            level.setBlockAndUpdate(getBlockPos(), state.setValue(BlazeBurnerBlock.HEAT_LEVEL, heatLevel));
        }
    }

    /**
     * Thresholds are checked from hottest down, so they must be configured seething ≥ kindled ≥
     * smouldering.
     */
    private static BlazeBurnerBlock.HeatLevel heatLevelFor(final double temperatureKelvin) {
        if (temperatureKelvin >= ClockworkConfig.server().heaterSeethingTemp.get()) {
            return BlazeBurnerBlock.HeatLevel.SEETHING;
        }
        if (temperatureKelvin >= ClockworkConfig.server().heaterKindledTemp.get()) {
            return BlazeBurnerBlock.HeatLevel.KINDLED;
        }
        if (temperatureKelvin >= ClockworkConfig.server().heaterSmoulderingTemp.get()) {
            return BlazeBurnerBlock.HeatLevel.SMOULDERING;
        }
        return BlazeBurnerBlock.HeatLevel.NONE;
    }

    public void burnEntity(Entity entity) {
        double temperatureKelvin = gasMix().temperature();
        // No damage below 350 K. Example: 400 K deals (400 - 350) / 25 = 2 damage.
        if (temperatureKelvin < 200 + 150) {
            return;
        }

        // One point of damage per 25 degrees above the burn temperature.
        float damage = (float) ((temperatureKelvin - (200 + 150)) / 25.0);
        entity.hurt(level.damageSources().hotFloor(), damage);
    }
}
