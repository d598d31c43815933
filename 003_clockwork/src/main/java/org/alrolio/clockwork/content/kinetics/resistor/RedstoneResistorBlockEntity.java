package org.alrolio.clockwork.content.kinetics.resistor;

import com.simibubi.create.content.kinetics.transmission.SplitShaftBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Encased shaft that slows the rotation it passes on by the redstone signal it receives: at
 * signal 0 the output turns as fast as the input, at 15 it stands still, and linearly between.
 */
public class RedstoneResistorBlockEntity extends SplitShaftBlockEntity {

    private static final float MAX_SIGNAL = 15f;

    /** Strongest signal from any neighbour, 0..15; synced so the indicator can glow by it. */
    private int signal;

    public RedstoneResistorBlockEntity(final BlockEntityType<?> type, final BlockPos pos, final BlockState state) {
        super(type, pos, state);
    }

    public int getSignal() {
        return this.signal;
    }

    @Override
    public void tick() {
        super.tick();
        final Level level = this.level;
        if (level == null || level.isClientSide) return;

        final int current = level.getBestNeighborSignal(this.worldPosition);
        if (current == this.signal) return;
        this.signal = current;
        this.setChanged();
        this.sendData();
        // The block's scheduled tick re-propagates, so the new ratio reaches the output side on
        // the next tick rather than in the middle of this one.
        final BlockState state = this.getBlockState();
        if (!level.hasScheduledTick(this.worldPosition, state.getBlock())) {
            level.scheduleTick(this.worldPosition, state.getBlock(), 1);
        }
    }

    /**
     * The side the rotation comes from turns at this block's own speed; every other side is
     * slowed by the signal.
     */
    @Override
    public float getRotationSpeedModifier(final Direction face) {
        if (this.source == null || face == sourceFacing()) {
            return 1f;
        }
        return 1f - this.signal / MAX_SIGNAL;
    }

    private Direction sourceFacing() {
        final BlockPos diff = this.source.subtract(this.worldPosition);
        return Direction.getNearest(diff.getX(), diff.getY(), diff.getZ());
    }

    @Override
    protected void write(final CompoundTag tag, final HolderLookup.Provider registries, final boolean clientPacket) {
        tag.putInt("Signal", this.signal);
        super.write(tag, registries, clientPacket);
    }

    @Override
    protected void read(final CompoundTag tag, final HolderLookup.Provider registries, final boolean clientPacket) {
        this.signal = tag.getInt("Signal");
        super.read(tag, registries, clientPacket);
    }
}
