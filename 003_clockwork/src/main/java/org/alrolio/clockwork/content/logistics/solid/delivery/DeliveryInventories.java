/*
 * Finds the item handler of the block directly below a position, preferring the handler exposed on
 * its upward face.
 */
package org.alrolio.clockwork.content.logistics.solid.delivery;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.items.IItemHandler;

import org.jetbrains.annotations.Nullable;

public final class DeliveryInventories {
    private DeliveryInventories() {
    }

    @Nullable
    public static IItemHandler below(Level level, BlockPos pos) {
        BlockPos below = pos.below();
        // Asks for the UP side first, since that face touches this block. If none is exposed, the
        // side-less capability is queried instead. Null means no inventory below.
        IItemHandler sided = level.getCapability(Capabilities.ItemHandler.BLOCK, below, Direction.UP);
        return sided != null ? sided : level.getCapability(Capabilities.ItemHandler.BLOCK, below, null);
    }
}
