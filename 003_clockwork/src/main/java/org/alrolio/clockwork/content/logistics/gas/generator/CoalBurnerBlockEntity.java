package org.alrolio.clockwork.content.logistics.gas.generator;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

import org.alrolio.clockwork.config.ClockworkConfig;
import org.alrolio.clockwork.content.logistics.gas.GasMix;
import org.alrolio.clockwork.content.logistics.gas.GasNodeBlockEntity;
import org.alrolio.clockwork.content.logistics.gas.GasNodeTooltip;

/**
 * The coal burner: burns the fuel it is fed and, while it burns, heats its gas toward
 * {@link #TARGET_TEMPERATURE}, by at most {@code coalBurnerMaxJoulesPerTick} each tick.
 */
public class CoalBurnerBlockEntity extends GasNodeBlockEntity {

    /** The temperature the configured heat limit was set for; the burner heats no further. */
    private static final double TARGET_TEMPERATURE = 850.0;

    /** Ticks of burning left from the fuel fed so far. */
    private int burnTicks;

    public CoalBurnerBlockEntity(final BlockEntityType<?> type, final BlockPos pos, final BlockState state) {
        super(type, pos, state, 1.0);
    }

    /**
     * Burns one item of {@code stack} if it is fuel, adding its furnace burn time to what is left.
     * Returns false, and takes nothing, for anything that does not burn.
     */
    public boolean addFuel(final ItemStack stack) {
        final int burnTime = stack.getBurnTime(null);
        if (burnTime <= 0) {
            return false;
        }
        burnTicks += burnTime;
        final ItemStack remainder = stack.getCraftingRemainingItem();
        stack.shrink(1);
        if (level != null && !remainder.isEmpty()) {
            Block.popResource(level, worldPosition, remainder);
        }
        setChanged();
        sendData();
        return true;
    }

    @Override
    public void tick() {
        super.tick();
        if (level == null || level.isClientSide || burnTicks <= 0) {
            return;
        }
        // Fuel burns down whether or not the gas still takes heat, as in a furnace.
        burnTicks--;
        final GasMix mix = gasMix();
        // The heat that brings the node to the target, capped by the config. Example: a node of
        // 1000 J/K at 800 K needs 50000 J, so the default cap of 10000 J is added.
        final double needed = (TARGET_TEMPERATURE - mix.temperature()) * mix.nodeHeatCapacity();
        final double joules = Math.min(ClockworkConfig.server().coalBurnerMaxJoulesPerTick.get(), needed);
        if (joules > 0) {
            mix.addHeat(joules);
            gasChanged();
        }
        // Clients learn that the fire went out; the gas itself syncs through the node state.
        if (burnTicks == 0) {
            sendData();
        }
    }

    @Override
    public boolean addToGoggleTooltip(final List<Component> tooltip, final boolean isPlayerSneaking) {
        GasNodeTooltip.addFunctionLine(getBlockState().getBlock(), tooltip);
        tooltip.add(Component.literal("    ")
                .append(Component.literal("Fuel: ").withStyle(ChatFormatting.GRAY))
                .append(Component.literal(String.format("%d s", burnTicks / 20)).withStyle(ChatFormatting.GOLD)));
        return GasNodeTooltip.add(this, tooltip, isPlayerSneaking);
    }

    @Override
    protected void write(final CompoundTag tag, final HolderLookup.Provider registries, final boolean clientPacket) {
        tag.putInt("BurnTicks", burnTicks);
        super.write(tag, registries, clientPacket);
    }

    @Override
    protected void read(final CompoundTag tag, final HolderLookup.Provider registries, final boolean clientPacket) {
        super.read(tag, registries, clientPacket);
        burnTicks = tag.getInt("BurnTicks");
    }
}
