/*
 * Gas-network node behind a duct block. Whether a side is connected or leaking is read from the
 * block's connection properties, while each side's flow behaviour is kept here as a
 * DuctEdgeSettings. gasLink and gasFlowGateOpen turn those settings into how gas may cross each
 * face. The cycle methods, driven by the generic adjust layer, change one edge, save and send the
 * data, and return a description, or null when the gesture does not apply to that edge type. Only
 * non-default edges are written to NBT, and read rebuilds all six.
 */
package org.alrolio.clockwork.content.logistics.gas.duct;

import java.util.EnumMap;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;
import org.alrolio.clockwork.config.ClockworkConfig;
import org.alrolio.clockwork.content.logistics.gas.GasLink;
import org.alrolio.clockwork.content.logistics.gas.GasNodeBlockEntity;
import org.alrolio.clockwork.content.logistics.gas.GasNodeTooltip;

/** Gas duct with per-side edge settings. */
public class GasDuctBlockEntity extends GasNodeBlockEntity {

    /**
     * All six directions are always present: the constructor fills them and read replaces each
     * one, so edge and edgeType never see null.
     */
    private final EnumMap<Direction, DuctEdgeSettings> edges = new EnumMap<>(Direction.class);

    public GasDuctBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state, 1.0);
        for (Direction dir : Direction.values()) {
            edges.put(dir, DuctEdgeSettings.normal());
        }
    }

    public DuctEdgeSettings edge(Direction dir) {
        return edges.get(dir);
    }

    public DuctEdgeType edgeType(Direction dir) {
        return edges.get(dir).type();
    }

    public void setEdgeType(Direction dir, DuctEdgeType type) {
        edges.get(dir).setType(type);
        edgeDataChanged();
    }

    /**
     * Every edge mutation funnels here, so the change is both marked for saving and sent out
     * through sendData.
     */
    private void edgeDataChanged() {
        setChanged();
        sendData();
    }

    /**
     * Falls back to NONE when the block at this position is not a GasDuctBlock, which keeps
     * getValue from reading a property the state lacks.
     */
    private DuctConnectionType connection(Direction dir) {
        if (getBlockState().getBlock() instanceof GasDuctBlock) {
            return getBlockState().getValue(GasDuctBlock.DIR_TO_CONNECTION.get(dir));
        }
        return DuctConnectionType.NONE;
    }

    @Override
    public boolean gasConnected(Direction dir) {
        // FORCED_OFF and LEAK faces count as unconnected, so only SIDE faces carry gas.
        return connection(dir) == DuctConnectionType.SIDE;
    }

    @Override
    public int gasLeakFaces() {
        // A duct next to two exploded ducts has two LEAK faces, so this returns 2.
        int leaks = 0;
        for (Direction dir : Direction.values()) {
            if (connection(dir) == DuctConnectionType.LEAK) {
                leaks++;
            }
        }
        return leaks;
    }

    @Override
    public boolean isGasPipe() {
        return true;
    }

    @Override
    public GasLink gasLink(Direction dir) {
        DuctEdgeSettings e = edges.get(dir);
        // A FILTERED edge with no gas set acts as a plain pipe; with a gas set, blacklist blocks
        // that gas and whitelist admits only it. A SMART edge reads the copper-duct flow scale and
        // thermal conductivity from the server config on each call.
        return switch (e.type()) {
            case NORMAL -> GasLink.PIPE;
            case ONEWAY_FORWARD -> GasLink.PIPE.withOnlyOut();
            case ONEWAY_BACKWARD -> GasLink.PIPE.withOnlyIn();
            case FILTERED -> e.gas() == null ? GasLink.PIPE
                    : e.blacklist() ? GasLink.blocking(e.gas()) : GasLink.filtered(e.gas());
            case SMART -> GasLink.PIPE
                    .withFlowScale(ClockworkConfig.server().copperDuctFlowScale.get())
                    .withConductivity(ClockworkConfig.server().copperDuctThermalConductivity.get());
        };
    }

    @Override
    public boolean gasFlowGateOpen(Direction dir, double pressureDelta, double gasTemperature) {
        return edges.get(dir).gateOpen(pressureDelta, gasTemperature);
    }

    // --- Edge interaction: the generic adjust() layer drives these ---

    /** Cycles the edge type. */
    public Component cycleType(Direction dir) {
        DuctEdgeSettings e = edges.get(dir);
        // The cycle order comes from DuctEdgeType.next; the edge's other settings are left as they
        // were.
        e.setType(e.type().next());
        edgeDataChanged();
        return describeFace(dir);
    }

    /**
     * Gas cycle on filtered edges, filter-type cycle on smart edges
     * (null = edge not configurable that way).
     */
    @Nullable
    public Component cyclePrimary(Direction dir) {
        DuctEdgeSettings e = edges.get(dir);
        switch (e.type()) {
            case FILTERED -> e.cycleGas();
            case SMART -> e.cycleFilterType();
            // The null return happens before edgeDataChanged, so an edge type that does not apply
            // is neither saved nor sent.
            default -> { return null; }
        }
        edgeDataChanged();
        return describeFace(dir);
    }

    /** Blacklist toggle on filtered edges, threshold cycle on filtering smart edges. */
    @Nullable
    public Component cycleSecondary(Direction dir) {
        DuctEdgeSettings e = edges.get(dir);
        switch (e.type()) {
            case FILTERED -> e.toggleBlacklist();
            case SMART -> {
                // A smart edge with no filter type has no threshold to adjust, so it returns null
                // unchanged.
                if (e.filterType() == DuctEdgeSettings.FilterType.NONE) return null;
                e.cycleThreshold();
            }
            default -> { return null; }
        }
        edgeDataChanged();
        return describeFace(dir);
    }

    /** Toggles the threshold comparison on filtering smart edges. */
    @Nullable
    public Component cycleTertiary(Direction dir) {
        DuctEdgeSettings e = edges.get(dir);
        if (e.type() != DuctEdgeType.SMART || e.filterType() == DuctEdgeSettings.FilterType.NONE) {
            return null;
        }
        e.toggleMoreThan();
        edgeDataChanged();
        return describeFace(dir);
    }

    public Component describeFace(Direction dir) {
        return Component.translatable("vs_clockwork.duct.edge.set",
                Component.translatable("vs_clockwork.duct.edge.face." + dir.getSerializedName()),
                edges.get(dir).describe());
    }

    @Override
    public boolean addToGoggleTooltip(List<Component> tooltip, boolean isPlayerSneaking) {
        GasNodeTooltip.addFunctionLine(getBlockState().getBlock(), tooltip);
        // Non-NORMAL edges are listed under a single "Edges:" header, added on the first one
        // found; if every edge is NORMAL, one summary line is shown instead.
        boolean any = false;
        for (Direction dir : Direction.values()) {
            DuctEdgeSettings edge = edges.get(dir);
            if (edge.type() == DuctEdgeType.NORMAL) {
                continue;
            }
            if (!any) {
                tooltip.add(Component.literal("Edges:").withStyle(ChatFormatting.GRAY));
                any = true;
            }
            tooltip.add(Component.literal("    ")
                    .append(Component.literal(faceLabel(dir) + ": ").withStyle(ChatFormatting.DARK_GRAY))
                    .append(edge.describe().copy().withStyle(ChatFormatting.AQUA)));
        }
        if (!any) {
            tooltip.add(Component.literal("    ")
                    .append(Component.literal("Edges: ").withStyle(ChatFormatting.GRAY))
                    .append(Component.translatable("vs_clockwork.duct.edge.normal").copy()
                            .withStyle(ChatFormatting.DARK_GRAY)));
        }
        return GasNodeTooltip.add(this, tooltip, isPlayerSneaking);
    }

    private static String faceLabel(Direction dir) {
        String name = dir.getSerializedName();
        // Capitalises the lowercase serialized name, e.g. "north" becomes "North".
        return Character.toUpperCase(name.charAt(0)) + name.substring(1);
    }

    @Override
    protected void write(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        CompoundTag edgesTag = new CompoundTag();
        for (Direction dir : Direction.values()) {
            DuctEdgeSettings e = edges.get(dir);
            // Default edges are skipped, so a plain duct writes an empty DuctEdges compound.
            if (!e.isDefault()) {
                CompoundTag et = new CompoundTag();
                e.save(et);
                edgesTag.put(dir.getSerializedName(), et);
            }
        }
        tag.put("DuctEdges", edgesTag);
        super.write(tag, registries, clientPacket);
    }

    @Override
    protected void read(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        // getCompound yields an empty tag when DuctEdges is absent, so older data loads as
        // all-normal edges.
        super.read(tag, registries, clientPacket);
        CompoundTag edgesTag = tag.getCompound("DuctEdges");
        for (Direction dir : Direction.values()) {
            // Each side restarts from normal before loading. A side left out of the tag because it
            // is back to default therefore resets too, rather than keeping its earlier settings.
            DuctEdgeSettings edge = DuctEdgeSettings.normal();
            if (edgesTag.contains(dir.getSerializedName(), Tag.TAG_COMPOUND)) {
                edge.load(edgesTag.getCompound(dir.getSerializedName()));
            }
            edges.put(dir, edge);
        }
    }
}
