package org.alrolio.clockwork.content.logistics.gas;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Per-block gas connectivity rules. Blocks that must reject particular sides override
 * {@link #gasConnectable}.
 */
public interface IGasNodeBlock {

    /** Whether gas may connect into this block on {@code side}. True by default. */
    default boolean gasConnectable(BlockState state, Direction side) {
        // Accepts every side unless overridden; GasBacktankBlock limits this to the vertical axis.
        return true;
    }
}
