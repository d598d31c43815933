package org.alrolio.clockwork.content.logistics.gas.engine;

import com.simibubi.create.AllBlocks;
import com.simibubi.create.api.stress.BlockStressValues;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

import org.alrolio.clockwork.config.ClockworkConfig;
import org.alrolio.clockwork.content.logistics.gas.GasNodeBlockEntity;
import org.alrolio.clockwork.content.logistics.gas.GasNodeTooltip;

/**
 * Gas engine: rates its efficiency from the gas temperature and throughput, and removes heat from
 * the gas in proportion to that efficiency.
 */
public class GasEngineBlockEntity extends GasNodeBlockEntity {
    /**
     * How much of the previous smoothed flow to retain each tick when updating the visual flowrate
     * estimate.
     */
    private static final double FLOW_SMOOTHING = 0.85;

    private float temperatureEfficiency;
    private float flowEfficiency;

    /**
     * The flowrate (kg/tick) shown in the goggle tooltip, smoothed over time for stability.
     */
    private double smoothedFlow;

    /**
     * The raw instantaneous throughput from the last tick, used for smoothing input.
     */
    private double currentFlow;

    public GasEngineBlockEntity(final BlockEntityType<?> type, final BlockPos pos, final BlockState state) {
        super(type, pos, state, 1.0);
    }

    @Override
    public void tick() {
        // Flow, efficiencies and heat removal are only computed on the server.
        if (level != null && !level.isClientSide) {
            currentFlow = gasState().throughputPerTick();

            // Moving average that keeps 85% of the previous value. A jump from 0 to 1.0 shows 0.15
            // after one tick and 0.2775 after two.
            smoothedFlow = smoothedFlow * FLOW_SMOOTHING + currentFlow * (1.0 - FLOW_SMOOTHING);

            // Efficiency uses the raw flow of this tick; the smoothing only affects the tooltip
            // value.
            final double effectiveFlow = GasEngineLogic.effectiveThroughput(currentFlow,
                    GasEngineLogic.minimumFlowRatePerTick(),
                    GasEngineLogic.flowRateIncrementPerTick());
            flowEfficiency = GasEngineLogic.flowEfficiency(effectiveFlow,
                    GasEngineLogic.flowForFullEfficiencyPerTick());

            temperatureEfficiency = GasEngineLogic.temperatureEfficiency(gasMix().temperature());

            // Heat loss is the configured maximum scaled by combined efficiency. Zero efficiency
            // removes nothing and does not mark the gas changed.
            final double heatLoss = totalEfficiency() * heatLossPerTick();
            if (heatLoss > 0.0) {
                gasMix().addHeat(-heatLoss);
                gasChanged();
            }
        }

        // The base tick runs on both sides, after this tick's heat has been removed.
        super.tick();
    }

    /**
     * Combined efficiency from temperature and flowrate.
     */
    public float totalEfficiency() {
        return temperatureEfficiency * flowEfficiency;
    }

    /**
     * Output efficiency, computed from the total efficiency and the steam engine's stress capacity.
     */
    public float getEngineEfficiency() {
        // Output is rated against the stress capacity of the steam engine.
        return GasEngineLogic.wholeStressEfficiency(totalEfficiency(),
                BlockStressValues.getCapacity(AllBlocks.STEAM_ENGINE.get()));
    }

    private static double heatLossPerTick() {
        return ClockworkConfig.server().gasEngineMaxHeatLoss.get();
    }

    @Override
    public boolean addToGoggleTooltip(final List<Component> tooltip, final boolean isPlayerSneaking) {
        GasNodeTooltip.addFunctionLine(getBlockState().getBlock(), tooltip);

        GasNodeTooltip.addEfficiency(tooltip, temperatureEfficiency, gasMix().temperature(), GasEngineLogic.temperatureIncrement());

        // flowEfficiency has to stay within 0..1. 0.5 gives 10 bars and 10 dots, and a count over
        // 20 would give a negative dot count, which String.repeat rejects.
        final int bars = Math.round(flowEfficiency * 20);
        tooltip.add(Component.literal("    ")
                .append(Component.literal("Flowrate: ").withStyle(ChatFormatting.GRAY))
                .append(Component.literal("|".repeat(bars) + ".".repeat(20 - bars))
                        .withStyle(ChatFormatting.AQUA))
                .append(Component.literal(String.format(" %.4f kg/tick", smoothedFlow))
                        .withStyle(ChatFormatting.AQUA))
        );

        tooltip.add(Component.literal("    ")
                .append(Component.literal("Engine Output: ").withStyle(ChatFormatting.GRAY))
                .append(Component.literal(String.format("%.0f%%", getEngineEfficiency() * 100))
                        .withStyle(ChatFormatting.GREEN))
        );

        return super.addToGoggleTooltip(tooltip, isPlayerSneaking);
    }

    @Override
    protected void write(final CompoundTag tag, final HolderLookup.Provider provider, final boolean clientPacket) {
        // The rates are only worked out on the server, so client packets carry them for the goggle
        // tooltip. Saves leave them out: a missing tag reads back as 0 and the next tick rates anew.
        if (clientPacket) {
            tag.putFloat("TemperatureEfficiency", temperatureEfficiency);
            tag.putFloat("FlowEfficiency", flowEfficiency);
            tag.putDouble("SmoothedFlow", smoothedFlow);
        }
        super.write(tag, provider, clientPacket);
    }

    @Override
    protected void read(final CompoundTag tag, final HolderLookup.Provider provider, final boolean clientPacket) {
        super.read(tag, provider, clientPacket);
        temperatureEfficiency = tag.getFloat("TemperatureEfficiency");
        flowEfficiency = tag.getFloat("FlowEfficiency");
        smoothedFlow = tag.getDouble("SmoothedFlow");
    }
}
