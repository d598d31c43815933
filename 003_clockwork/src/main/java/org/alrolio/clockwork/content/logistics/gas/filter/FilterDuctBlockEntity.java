/*
 * Holds a gas filter duct's settings: one selected gas type and a whitelist or blacklist mode.
 * cycleGas and toggleMode change these settings and mark the entity changed. gasFilter and gasLink
 * then turn them into the filter or blocking link the gas network sees. The duct connects only
 * along its block's AXIS, and both settings persist through NBT.
 */
package org.alrolio.clockwork.content.logistics.gas.filter;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;
import org.alrolio.clockwork.content.logistics.gas.GasLink;
import org.alrolio.clockwork.content.logistics.gas.GasNodeBlockEntity;
import org.alrolio.clockwork.content.logistics.gas.GasNodeTooltip;
import org.alrolio.clockwork.content.logistics.gas.GasType;
import org.alrolio.clockwork.content.logistics.gas.GasTypes;

/**
 * Duct that stores one selected gas type plus a whitelist/blacklist mode.
 * In whitelist mode the selected gas is exposed as the gas filter; in
 * blacklist mode the link blocks the selected gas and lets every other gas pass.
 */
public class FilterDuctBlockEntity extends GasNodeBlockEntity {

    /**
     * Defaults to AIR in whitelist mode. The type becomes null only when read() loads an empty
     * stored id.
     */
    private GasType filterType = GasTypes.AIR;
    private boolean whitelist = true;

    public FilterDuctBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state, 1.0);
    }

    public @Nullable GasType filterType() {
        return filterType;
    }

    public boolean isWhitelist() {
        return whitelist;
    }

    public void cycleGas() {
        List<GasType> all = GasTypes.all();
        if (all.isEmpty()) {
            return;
        }
        // Start scanning after the current filter and pick the next gas that
        // is present in this duct; if none is, just advance to the next type.
        int current = filterType == null ? -1 : filterType.index();
        // The scan runs up to all.size() steps, so the current type is checked last. If it is the
        // only gas present, the filter stays on it.
        for (int step = 1; step <= all.size(); step++) {
            // Example: with types [A, B, C], the current filter A and only C present, step 1 tries
            // B and step 2 picks C.
            GasType candidate = all.get((current + step + all.size()) % all.size());
            if (gasState().contains(candidate)) {
                filterType = candidate;
                setChanged();
                return;
            }
        }
        // Adding all.size() keeps the index non-negative when current is -1.
        filterType = all.get((current + 1 + all.size()) % all.size());
        setChanged();
    }

    public void toggleMode() {
        whitelist = !whitelist;
        setChanged();
    }

    @Override
    public @Nullable GasType gasFilter() {
        // Blacklist mode exposes no filter here; its restriction is expressed only through
        // gasLink.
        return whitelist ? filterType : null;
    }

    @Override
    public GasLink gasLink(Direction dir) {
        // Whitelist mode or no selected type gives a plain pipe link on every side; otherwise
        // every side blocks only the selected gas.
        return whitelist || filterType == null ? GasLink.PIPE : GasLink.blocking(filterType);
    }

    @Override
    public boolean gasConnected(Direction dir) {
        // The block is checked first because reading AXIS from a state without that property would
        // throw.
        return getBlockState().getBlock() instanceof FilterDuctBlock
                && dir.getAxis() == getBlockState().getValue(FilterDuctBlock.AXIS);
    }

    @Override
    public boolean isGasPipe() {
        return true;
    }

    @Override
    public boolean addToGoggleTooltip(List<Component> tooltip, boolean isPlayerSneaking) {
        GasNodeTooltip.addFunctionLine(getBlockState().getBlock(), tooltip);
        tooltip.add(Component.literal("    ")
                .append(Component.literal("Filter: ").withStyle(ChatFormatting.GRAY))
                .append(Component.literal(String.format("%s %s",
                        whitelist ? "only" : "block",
                        filterType == null ? "all" : filterType.displayName()))
                        .withStyle(ChatFormatting.AQUA)));
        return GasNodeTooltip.add(this, tooltip, isPlayerSneaking);
    }

    @Override
    protected void write(CompoundTag tag, HolderLookup.Provider provider, boolean clientPacket) {
        // A null filter is stored as an empty string, which read() turns back into null.
        tag.putString("FilterGas", filterType == null ? "" : filterType.id().toString());
        tag.putBoolean("Whitelist", whitelist);
        super.write(tag, provider, clientPacket);
    }

    @Override
    protected void read(CompoundTag tag, HolderLookup.Provider provider, boolean clientPacket) {
        super.read(tag, provider, clientPacket);
        String id = tag.getString("FilterGas");
        filterType = id.isEmpty() ? null : GasTypes.byId(ResourceLocation.tryParse(id));
        // A missing Whitelist key loads as true, matching the field default.
        whitelist = !tag.contains("Whitelist") || tag.getBoolean("Whitelist");
    }
}
