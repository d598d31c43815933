package org.alrolio.clockwork.content.logistics.gas;

import com.simibubi.create.api.equipment.goggles.IHaveGoggleInformation;
import com.simibubi.create.content.kinetics.base.GeneratingKineticBlockEntity;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Base block entity for kinetic logistics devices that are also gas nodes.
 *
 * <p>It inherits Create's {@link GeneratingKineticBlockEntity} for rotation and
 * stress, adds the gas simulation via an owned {@link GasNodeState}, and a
 * gas-content {@linkplain #addToGoggleTooltip goggle readout}.
 */
public abstract class GasKineticNodeBlockEntity extends GeneratingKineticBlockEntity
    implements GasNode, IHaveGoggleInformation {
    private final GasNodeState state;

    protected GasKineticNodeBlockEntity(
        final BlockEntityType<?> type, final BlockPos pos,
        final BlockState blockState, final double capacityScale) {
        super(type, pos, blockState);
        // The state is created once and never replaced. capacityScale is passed straight through
        // to it.
        state = new GasNodeState(this, capacityScale);
        // lazyTick runs every 10 ticks, so client syncs are batched instead of being sent on every
        // tick.
        setLazyTickRate(10);
    }

    @Override
    public GasNodeState gasState() {
        return state;
    }

    @Override
    public void gasChanged() {
        state.markDirty();
    }

    @Override
    public void addBehaviours(final List<BlockEntityBehaviour> behaviours) {
        // No behaviours by default.
    }

    /**
     * Chains to the kinetic tick and then ticks the gas node server-side.
     */
    @Override
    public void tick() {
        super.tick();

        // The gas simulation runs only on the server. Clients see gas changes only through the
        // sync pushed from lazyTick.
        if (level != null && !level.isClientSide) {
            state.serverTick();
        }
    }

    /**
     * Chains to the kinetic lazy tick and pushes the gas state to the client when
     * it changed.
     */
    @Override
    public void lazyTick() {
        super.lazyTick();
        state.syncIfChanged();
    }

    @Override
    protected void write(final CompoundTag compound, final HolderLookup.Provider registries, final boolean clientPacket) {
        state.write(compound, registries, clientPacket);
        super.write(compound, registries, clientPacket);
    }

    @Override
    protected void read(final CompoundTag compound, final HolderLookup.Provider registries, final boolean clientPacket) {
        super.read(compound, registries, clientPacket);
        state.read(compound, registries, clientPacket);
    }

    @Override
    public void onChunkUnloaded() {
        // This drops the gas state's registration before the kinetic teardown runs.
        state.unregister();
        super.onChunkUnloaded();
    }

    @Override
    public boolean addToGoggleTooltip(final List<Component> tooltip, final boolean isPlayerSneaking) {
        final boolean gas = GasNodeTooltip.add(this, tooltip, isPlayerSneaking);
        // The non-short-circuit | always appends the kinetic lines. The result is true when
        // either part reports content.
        return gas | super.addToGoggleTooltip(tooltip, isPlayerSneaking);
    }
}
