package org.alrolio.clockwork.integration.cc;

import dan200.computercraft.api.peripheral.IPeripheral;

import net.minecraft.world.level.block.entity.BlockEntity;

/**
 * Base class for Clockwork's ComputerCraft peripherals, wrapping a single
 * block entity.
 *
 * <p>Subclasses annotate Lua-visible methods with {@code @LuaFunction}.</p>
 */
public abstract class ClockworkPeripheral<T extends BlockEntity> implements IPeripheral {

    protected final T blockEntity;

    protected ClockworkPeripheral(final T blockEntity) {
        this.blockEntity = blockEntity;
    }

    /**
     * Compares class and block position rather than the wrapped instance, so two wrappers built
     * separately for the same block count as equal.
     */
    @Override
    public boolean equals(final IPeripheral other) {
        // Same peripheral type at the same block position
        return other != null
            && other.getClass() == this.getClass()
            && ((ClockworkPeripheral<?>) other).blockEntity.getBlockPos().equals(this.blockEntity.getBlockPos());
    }

    /**
     * The wrapped block entity is the target.
     */
    @Override
    public Object getTarget() {
        return blockEntity;
    }
}
