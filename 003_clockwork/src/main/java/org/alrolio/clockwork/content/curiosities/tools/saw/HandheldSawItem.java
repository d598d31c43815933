package org.alrolio.clockwork.content.curiosities.tools.saw;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.AxeItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Tier;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.level.BlockEvent;

/**
 * Handheld saw: an axe that also fells the blocks stacked above the one it breaks.
 */
public class HandheldSawItem extends AxeItem {

    /**
     * Upper bound on how many blocks above the origin are checked; at most 48 are felled per
     * break.
     */
    private static final int MAX_FELL_HEIGHT = 48;

    public HandheldSawItem(Tier tier, Properties properties) {
        super(tier, properties);
    }

    @Override
    public boolean onEntitySwing(ItemStack stack, LivingEntity entity, InteractionHand hand) {
        return true;
    }

    // Fell upward: break connected same-type blocks directly above.
    public void cw$fellTrunk(Level level, BlockPos origin, BlockState state, Player player) {
        ItemStack stack = player.getMainHandItem();
        // Starts at 1 because the origin itself is broken by the triggering event. Compares blocks
        // rather than full states, so differing properties still match. The first mismatch or gap
        // ends the fell.
        for (int i = 1; i <= MAX_FELL_HEIGHT; i++) {
            if (stack.isEmpty())
                break;
            BlockPos pos = origin.above(i);
            BlockState upState = level.getBlockState(pos);
            if (upState.getBlock() != state.getBlock())
                break;
            // Each block is broken as the player's own break would be, so one a listener guards (a
            // claim) stays, and the fell ends there as at a gap.
            if (NeoForge.EVENT_BUS.post(new BlockEvent.BreakEvent(level, pos, upState, player)).isCanceled())
                break;
            // Durability is charged only for blocks actually removed, one point each.
            if (level.destroyBlock(pos, true, player, 512))
                stack.hurtAndBreak(1, player, EquipmentSlot.MAINHAND);
        }
    }
}
