package org.alrolio.clockwork.content.logistics.gas.heatpipe;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

/**
 * Exposed by block entities that hold heat so adjacent heat pipes can exchange
 * heat and read their temperature. Heat-storing block entities simply
 * implement this interface directly.
 */
public interface HeatNode {

    /** @return the temperature of this node. */
    double heatNodeTemperature();

    /** @return the heat capacity of this node. */
    double heatNodeCapacity();

    /** @return the position this node sits at, used to guard against a stale block entity. */
    BlockPos heatNodePos();

    /** Sets this node's temperature to the equalized value during a heat exchange. */
    void setHeatNodeTemperature(double temperature);

    /**
     * @return the heat-storing block entity at {@code pos}, or null. The
     *         position check rejects a node that reports a different position.
     */
    @Nullable
    static HeatNode at(final BlockGetter level, final BlockPos pos) {
        // A node that reports a different position than the one queried is treated as absent.
        return level.getBlockEntity(pos) instanceof HeatNode node && node.heatNodePos().equals(pos) ? node : null;
    }

    /** @return the heat node in the given direction, or null. */
    @Nullable
    static HeatNode neighbor(final Level level, final BlockPos pos, final Direction direction) {
        // Looks one block away in the given direction, with the same position check as at().
        return at(level, pos.relative(direction));
    }
}
