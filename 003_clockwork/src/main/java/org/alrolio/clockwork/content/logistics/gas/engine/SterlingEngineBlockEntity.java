/*
 * Turns gas temperature into a stepped efficiency and runs the engine's rotation and stress from
 * it. The efficiency is recomputed only on lazyTick; when it changes, the generated rotation is
 * refreshed and the data is sent. Every tick then removes heat from the gas in proportion to the
 * last efficiency. The efficiency field is written in both saves and client packets.
 */
package org.alrolio.clockwork.content.logistics.gas.engine;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

import org.alrolio.clockwork.config.ClockworkConfig;
import org.alrolio.clockwork.content.logistics.gas.GasKineticNodeBlockEntity;
import org.alrolio.clockwork.content.logistics.gas.GasNodeTooltip;

/**
 * Sterling engine: generates rotation with speed and stress capacity stepped by the gas
 * temperature, and removes heat from the gas while running.
 */
public class SterlingEngineBlockEntity extends GasKineticNodeBlockEntity {
    /**
     * Always from 0 to 1 in steps of 0.05, as produced by HeatEngineLogic.temperatureEfficiency.
     */
    private float efficiency;

    public SterlingEngineBlockEntity(final BlockEntityType<?> type, final BlockPos pos, final BlockState state) {
        super(type, pos, state, 1.0);
    }

    public float efficiency() {
        return efficiency;
    }

    @Override
    public void tick() {
        // The parent tick runs first, including on the client; the heat removal below is server
        // only.
        super.tick();
        if (level == null || level.isClientSide) return;

        final double heatLoss = efficiency * ClockworkConfig.server().sterlingEngineMaxHeatLoss.get();
        // An empty mix or zero efficiency skips both the heat change and gasChanged.
        if (!(heatLoss > 0.0) || gasMix().isEmpty()) return;
        // The loss is capped at the stored thermal energy: a loss of 50 with 30 stored removes 30.
        gasMix().addHeat(-Math.min(heatLoss, gasMix().thermalEnergy()));
        gasChanged();
    }

    @Override
    public void lazyTick() {
        super.lazyTick();

        if (level == null || level.isClientSide) return;

        final float newEfficiency = HeatEngineLogic.temperatureEfficiency(gasMix().temperature(), ClockworkConfig.server().sterlingEngineTemperatureIncrement.get());
        // An unchanged tier returns early, so rotation is not refreshed and no packet is sent.
        if (newEfficiency == efficiency) return;

        efficiency = newEfficiency;
        updateGeneratedRotation();
        sendData();
    }

    public float getGeneratedSpeed() {
        // Example: at efficiency 0.3, speedModifier gives 1 + floor(1.2) = 2, so the speed is 32,
        // signed by the facing direction.
        if (efficiency <= 0.0F) return 0;
        final Direction facing = getBlockState().getValue(SterlingEngineBlock.FACING);
        return convertToDirection(1, facing) * HeatEngineLogic.BASE_SPEED * HeatEngineLogic.speedModifier(efficiency);
    }

    public float calculateAddedStressCapacity() {
        // Example: at efficiency 0.3 with capacity 1000, the stress is floor(300) = 300, and 300 /
        // 32 = 9.375. Each call also records the result in lastCapacityProvided.
        final float capacity = HeatEngineLogic.stressCapacity(efficiency, ClockworkConfig.server().sterlingEngineStressCapacity.get());
        lastCapacityProvided = capacity;
        return capacity;
    }

    @Override
    public boolean gasConnected(final Direction dir) {
        // If the block state belongs to another block, no side is reported as connected.
        return getBlockState().getBlock() instanceof SterlingEngineBlock engine && engine.gasConnectable(getBlockState(), dir);
    }

    @Override
    public boolean addToGoggleTooltip(final List<Component> tooltip, final boolean isPlayerSneaking) {
        // The parent lines come first and the efficiency line is appended after them. The method
        // reports true whatever the parent returned.
        super.addToGoggleTooltip(tooltip, isPlayerSneaking);

        GasNodeTooltip.addEfficiency(tooltip, efficiency, gasMix().temperature(), ClockworkConfig.server().sterlingEngineTemperatureIncrement.get());
        return true;
    }

    @Override
    protected void write(final CompoundTag tag, final HolderLookup.Provider provider, final boolean clientPacket) {
        tag.putFloat("Efficiency", efficiency);
        super.write(tag, provider, clientPacket);
    }

    @Override
    protected void read(final CompoundTag tag, final HolderLookup.Provider provider, final boolean clientPacket) {
        super.read(tag, provider, clientPacket);
        // A tag without Efficiency reads back as 0 until the next lazyTick recomputes it.
        efficiency = tag.getFloat("Efficiency");
    }
}
