/*
 * Implements a gas duct whose opening is driven by shaft rotation. Each server tick moves openness
 * toward 1 while the speed is positive, and toward 0 otherwise. The current openness sets the gas
 * link on every connectable side. Openness is saved and sent with the block's data.
 */
package org.alrolio.clockwork.content.logistics.gas.valve;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.Mth;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

import org.alrolio.clockwork.content.logistics.gas.GasKineticNodeBlockEntity;
import org.alrolio.clockwork.content.logistics.gas.GasLink;

public class ValveDuctBlockEntity extends GasKineticNodeBlockEntity {
    /** Offset subtracted from the openness for the gas link. */
    private static final double APERTURE_RADIUS = 0.3125;

    private double openness;

    public ValveDuctBlockEntity(final BlockEntityType<?> type, final BlockPos pos, final BlockState state) {
        super(type, pos, state, 1.0);
    }

    public double openness() {
        return openness;
    }

    @Override
    public void tick() {
        super.tick();
        if (level == null || level.isClientSide) {
            return;
        }
        // Example: speed 64 moves openness by 64/640 = 0.1 per tick, so ten ticks open it fully.
        // Speeds of 640 or more snap it in one tick, and reversed rotation closes it at the same
        // rate.
        final double target = getSpeed() > 0 ? 1.0 : 0.0;
        // Opens while the shaft turns forward and closes otherwise, at a rate
        // proportional to the shaft speed.
        final double chaseSpeed = Mth.clamp(Math.abs(getSpeed()) / 16.0 / 40.0, 0, 1);
        // Returns early when openness is already at target or the shaft is still, so nothing is
        // sent while nothing changes.
        if (openness == target || chaseSpeed <= 0) {
            return;
        }
        // Min and max clamp the step, so openness stops exactly at the target instead of passing
        // it.
        openness = openness < target
                ? Math.min(target, openness + chaseSpeed)
                : Math.max(target, openness - chaseSpeed);
        sendData();
        gasChanged();
    }

    @Override
    public boolean gasConnected(final Direction dir) {
        return getBlockState().getBlock() instanceof ValveDuctBlock valve && valve.gasConnectable(getBlockState(), dir);
    }

    @Override
    public GasLink gasLink(final Direction dir) {
        final var block = getBlockState().getBlock();
        // Non-connectable sides, or a block that is no longer a valve duct, get a closed link.
        // Otherwise the first link value runs from -0.3125 when shut to 0.6875 when fully open.
        if (!(block instanceof ValveDuctBlock valve) || !valve.gasConnectable(getBlockState(), dir)) {
            return GasLink.CLOSED;
        }
        // The link follows the current valve opening.
        return new GasLink(openness - APERTURE_RADIUS, 0, false);
    }

    @Override
    public boolean isGasPipe() {
        return true;
    }

    @Override
    protected void write(final CompoundTag tag, final HolderLookup.Provider provider, final boolean clientPacket) {
        tag.putDouble("Openness", openness);
        super.write(tag, provider, clientPacket);
    }

    @Override
    protected void read(final CompoundTag tag, final HolderLookup.Provider provider, final boolean clientPacket) {
        super.read(tag, provider, clientPacket);
        openness = tag.getDouble("Openness");
    }
}
