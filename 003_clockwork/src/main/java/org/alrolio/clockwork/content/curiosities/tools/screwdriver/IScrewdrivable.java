package org.alrolio.clockwork.content.curiosities.tools.screwdriver;

import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.state.BlockState;

/**
 * A block that the {@link ScrewdriverItem} fine-tunes. The screwdriver sends a plain click to
 * {@link #onScrewdrived} and a sneaking click to {@link #onSneakScrewdrived}.
 */
public interface IScrewdrivable {

    /** A plain screwdriver click. PASS by default, which leaves the click to the block. */
    default InteractionResult onScrewdrived(BlockState state, UseOnContext context) {
        return InteractionResult.PASS;
    }

    /** A screwdriver click while sneaking. PASS by default, which leaves the click to the block. */
    default InteractionResult onSneakScrewdrived(BlockState state, UseOnContext context) {
        return InteractionResult.PASS;
    }
}
