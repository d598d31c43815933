/*
 * Base block entity for gas nodes. It connects one GasNodeState to the SmartBlockEntity lifecycle.
 * Server ticks drive the network step and registration, and a lazy tick every 10 ticks sends
 * client updates once the values have moved enough. Saving and loading go through the state, and
 * unloading the chunk removes the node from its network. Subclasses supply only the block entity
 * type and a capacity scale, which sets the gas capacity through GasNodeState.
 */
package org.alrolio.clockwork.content.logistics.gas;

import com.simibubi.create.api.equipment.goggles.IHaveGoggleInformation;
import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public abstract class GasNodeBlockEntity extends SmartBlockEntity implements GasNode, IHaveGoggleInformation {

    private final GasNodeState state;

    protected GasNodeBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState blockState,
                                 double capacityScale) {
        super(type, pos, blockState);
        this.state = new GasNodeState(this, capacityScale);
        setLazyTickRate(10);
    }

    @Override
    public GasNodeState gasState() {
        return state;
    }

    /**
     * Only sets a flag; the next server tick calls setChanged once, however many changes came in
     * since.
     */
    @Override
    public void gasChanged() {
        state.markDirty();
    }

    @Override
    public void addBehaviours(List<BlockEntityBehaviour> behaviours) {
    }

    @Override
    public void tick() {
        super.tick();
        // The state's tick runs only on the server, where the network registry lives.
        if (level != null && !level.isClientSide) {
            state.serverTick();
        }
    }

    @Override
    public void lazyTick() {
        super.lazyTick();
        state.syncIfChanged();
    }

    @Override
    protected void write(CompoundTag tag, HolderLookup.Provider provider, boolean clientPacket) {
        state.write(tag, provider, clientPacket);
        super.write(tag, provider, clientPacket);
    }

    @Override
    protected void read(CompoundTag tag, HolderLookup.Provider provider, boolean clientPacket) {
        super.read(tag, provider, clientPacket);
        state.read(tag, provider, clientPacket);
    }

    /**
     * Unregisters before the superclass hook runs, while the level is still reachable through
     * getLevel, which the state needs to find its manager.
     */
    @Override
    public void onChunkUnloaded() {
        state.unregister();
        super.onChunkUnloaded();
    }

    @Override
    public boolean addToGoggleTooltip(List<Component> tooltip, boolean isPlayerSneaking) {
        return GasNodeTooltip.add(this, tooltip, isPlayerSneaking);
    }
}
