package org.alrolio.clockwork.content.logistics.gas.heatpipe;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

import org.alrolio.clockwork.content.logistics.gas.GasMix;
import org.alrolio.clockwork.content.logistics.gas.GasNodeBlockEntity;
import org.alrolio.clockwork.content.logistics.gas.GasNodeTooltip;

/**
 * A heat pipe is a thermally-connected {@link GasNodeBlockEntity} that is closed
 * to gas flow ({@link #gasNodeActive()} is false) but participates in thermal
 * conduction via {@link HeatNode}. It drains any gas mass that enters it and
 * equalizes temperature with its heat-storing neighbors each tick.
 */
public class HeatPipeBlockEntity extends GasNodeBlockEntity {

    private static final int HEAT_REFRESH_TICKS = 20;
    // Skip tiny/no-op exchanges between nearly equal temperatures.
    private static final double MIN_DELTA_T = 1e-6;

    private int heatRefresh;

    public HeatPipeBlockEntity(final BlockEntityType<?> type, final BlockPos pos, final BlockState state) {
        super(type, pos, state, 1.0);
        // Staggers the block-state refresh by position so pipes do not all update on the same
        // tick. The mask keeps hashCode non-negative, so the start is 0..19.
        this.heatRefresh = (pos.hashCode() & Integer.MAX_VALUE) % HEAT_REFRESH_TICKS;
    }

    @Override
    public void tick() {
        super.tick();
        if (level == null || level.isClientSide) {
            return;
        }
        final BlockState state = getBlockState();
        if (!(state.getBlock() instanceof HeatPipeBlock)) {
            return;
        }

        // A heat pipe holds no gas mass: drain whatever leaked in so
        // the pipe behaves as if closed to flow.
        final GasMix mix = gasMix();
        // Any mass that got in is removed every tick, so the pipe never carries gas.
        if (!mix.isEmpty()) {
            mix.clearMass();
            gasChanged();
        }

        // Equilibrate temperature with heat-storing neighbors:
        //   T_new = (C_self*T_self + C_neighbor*T_neighbor) / (C_self + C_neighbor)
        for (final Direction direction : Direction.values()) {
            // Only faces whose connection property is set conduct.
            if (!state.getValue(HeatPipeBlock.DIR_TO_CONNECTION.get(direction))) {
                continue;
            }
            final HeatNode other = HeatNode.neighbor(level, getBlockPos(), direction);
            // skip missing neighbors and this pipe itself
            if (other == null || other == this) {
                continue;
            }
            // A neighbouring pipe must connect back on the opposite face. A one-sided connection
            // does not conduct.
            if (other instanceof HeatPipeBlockEntity otherPipe
                && !otherPipe.getBlockState().getValue(HeatPipeBlock.DIR_TO_CONNECTION.get(direction.getOpposite()))) {
                continue;
            }
            final double capSelf = mix.nodeHeatCapacity();
            final double capOther = other.heatNodeCapacity();
            // Zero or negative capacity is skipped, which also keeps the divisor below positive.
            if (capSelf <= 0 || capOther <= 0) {
                continue;
            }
            final double tSelf = mix.temperature();
            final double tOther = other.heatNodeTemperature();
            if (Math.abs(tSelf - tOther) < MIN_DELTA_T) {
                continue;
            }
            // Example: self C 1 at 300 K, other C 3 at 500 K gives (300 + 1500) / 4 = 450 K for
            // both. Faces are handled in turn, so later faces see the temperature already updated
            // by earlier ones.
            final double equilibrium = (capSelf * tSelf + capOther * tOther) / (capSelf + capOther);
            mix.setTemperature(equilibrium);
            other.setHeatNodeTemperature(equilibrium);
            gasChanged();
        }

        // Conduction runs every tick; only the visible heat state waits for the countdown.
        if (--heatRefresh > 0) {
            return;
        }
        heatRefresh = HEAT_REFRESH_TICKS;

        // Reads the temperature after this tick's exchanges.
        final HeatPipeBlock.Heat heatLevel = HeatPipeBlock.Heat.forTemperature(mix.temperature());
        if (state.getValue(HeatPipeBlock.HEAT) != heatLevel) {
            //noinspection DataFlowIssue
            level.setBlockAndUpdate(worldPosition, state.setValue(HeatPipeBlock.HEAT, heatLevel));
        }
    }

    // ------------------------------------------------------------------
    // Gas-flow inertness (heat pipes are closed to gas flow)
    // ------------------------------------------------------------------

    @Override
    public boolean gasConnected(final net.minecraft.core.Direction direction) {
        // Heat pipes never join gas flow on any face; conduction goes through HeatNode instead.
        return false;
    }

    @Override
    public boolean gasNodeActive() {
        return false;
    }

    @Override
    public boolean isGasPipe() {
        return false;
    }

    @Override
    public boolean addToGoggleTooltip(final List<Component> tooltip, final boolean isPlayerSneaking) {
        GasNodeTooltip.addFunctionLine(getBlockState().getBlock(), tooltip);

        // Count conducted faces and render the heat as a label.
        int conduits = 0;
        // Counts connected faces for the label, regardless of whether anything sits beyond them.
        for (final Direction direction : Direction.values()) {
            if (getBlockState().getValue(HeatPipeBlock.DIR_TO_CONNECTION.get(direction))) {
                conduits++;
            }
        }
        tooltip.add(Component.literal("    ")
            .append(Component.literal("Heat Pipe: ").withStyle(ChatFormatting.GRAY))
            .append(Component.literal("conducting " + conduits + " face(s), ").withStyle(ChatFormatting.GOLD))
            .append(Component.literal(getBlockState().getValue(HeatPipeBlock.HEAT).getSerializedName())
                .withStyle(ChatFormatting.RED)));

        return GasNodeTooltip.add(this, tooltip, isPlayerSneaking);
    }
}
