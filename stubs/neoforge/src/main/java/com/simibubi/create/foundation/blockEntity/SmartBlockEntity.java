// Stand-in for Create: a block entity with a tick, a lazy tick, behaviours and client sync.
package com.simibubi.create.foundation.blockEntity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.Nullable;

import com.simibubi.create.foundation.blockEntity.behaviour.BehaviourType;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

public abstract class SmartBlockEntity extends BlockEntity {

    private final Map<BehaviourType<?>, BlockEntityBehaviour> behaviours = new LinkedHashMap<>();
    private boolean initialized;
    private boolean firstNbtRead = true;
    private int lazyTickRate;
    private int lazyTickCounter;

    /** What the last {@link #sendData()} sent, for the client side to read back. */
    private CompoundTag lastSent;
    private int sentCount;

    public SmartBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
        setLazyTickRate(10);
        List<BlockEntityBehaviour> list = new ArrayList<>();
        addBehaviours(list);
        list.forEach(behaviour -> behaviours.put(behaviour.getType(), behaviour));
    }

    public abstract void addBehaviours(List<BlockEntityBehaviour> behaviours);

    /** Runs once, on the first tick. */
    public void initialize() {
        behaviours.values().forEach(BlockEntityBehaviour::initialize);
        lazyTick();
    }

    public void tick() {
        if (!initialized && hasLevel()) {
            initialize();
            initialized = true;
        }
        if (lazyTickCounter-- <= 0) {
            lazyTickCounter = lazyTickRate;
            lazyTick();
        }
        behaviours.values().forEach(BlockEntityBehaviour::tick);
    }

    public void lazyTick() {
    }

    public void setLazyTickRate(int ticks) {
        this.lazyTickRate = ticks;
        this.lazyTickCounter = ticks;
    }

    /** Saves to disk ({@code clientPacket} false) or into a packet for clients (true). */
    protected void write(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        behaviours.values().forEach(behaviour -> behaviour.write(tag, registries, clientPacket));
    }

    protected void read(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        if (firstNbtRead) {
            firstNbtRead = false;
        }
        behaviours.values().forEach(behaviour -> behaviour.read(tag, registries, clientPacket));
    }

    @Override
    protected final void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        write(tag, registries, false);
    }

    @Override
    protected final void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        read(tag, registries, false);
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        CompoundTag tag = new CompoundTag();
        write(tag, registries, true);
        return tag;
    }

    /** Writes the client packet; the stand-in keeps it for whoever plays the client. */
    public void sendData() {
        if (level != null && !level.isClientSide) {
            lastSent = getUpdateTag(null);
            sentCount++;
        }
    }

    /** The packet the last {@link #sendData()} wrote, or null. */
    @Nullable
    public CompoundTag lastSentData() {
        return lastSent;
    }

    public int sentDataCount() {
        return sentCount;
    }

    /** Whether the player is in this block's level and within eight blocks of it. */
    public boolean canPlayerUse(Player player) {
        return level != null && player.level() == level
            && player.position().distanceToSqr(Vec3.atCenterOf(worldPosition)) <= 64;
    }

    public void notifyUpdate() {
        setChanged();
        sendData();
    }

    @Nullable
    @SuppressWarnings("unchecked")
    public <T extends BlockEntityBehaviour> T getBehaviour(BehaviourType<T> type) {
        return (T) behaviours.get(type);
    }

    /** Called when the block is broken, before removal. */
    public void destroy() {
        behaviours.values().forEach(BlockEntityBehaviour::destroy);
    }

    /** Called when the block entity leaves the level. */
    public void remove() {
    }

    public void invalidate() {
    }

    @Override
    public void setRemoved() {
        // Removed because its block was broken or replaced (not because its chunk unloaded): destroy first.
        if (level != null && level.getBlockState(worldPosition).getBlock() != getBlockState().getBlock()) {
            destroy();
        }
        super.setRemoved();
        remove();
        invalidate();
    }
}
