package org.alrolio.clockwork.content.curiosities.tools.screwdriver;

import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.state.BlockState;

/**
 * The screwdriver: a click on an {@link IScrewdrivable} block hands the click to that block, a
 * sneaking click to its sneak hook. Any other block gets the plain item behaviour.
 *
 * <p>The hooks run before the block's own use, so a block whose bare-hand use does something else
 * (a duct's filtered face) still gets the screwdriver's gesture; a PASS from the hook leaves the
 * click to the block.
 */
public class ScrewdriverItem extends Item {

    public ScrewdriverItem(Item.Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult onItemUseFirst(ItemStack stack, UseOnContext context) {
        BlockState state = context.getLevel().getBlockState(context.getClickedPos());
        if (!(state.getBlock() instanceof IScrewdrivable screwdrivable)) {
            return InteractionResult.PASS;
        }
        // A context without a player (a deployer, say) counts as not sneaking.
        Player player = context.getPlayer();
        return player != null && player.isShiftKeyDown()
                ? screwdrivable.onSneakScrewdrived(state, context)
                : screwdrivable.onScrewdrived(state, context);
    }
}
