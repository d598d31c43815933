// Stand-in for Minecraft: what the server does with a player's clicks (use on a block, use in the air,
// left click and block breaking), in the order the game runs them.
package net.minecraft.server.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.level.BlockEvent;

public class ServerPlayerGameMode {

    private final ServerPlayer player;

    public ServerPlayerGameMode(ServerPlayer player) {
        this.player = player;
    }

    /**
     * A right click on a block: the held item's first use, then (unless sneaking with an item) the block's
     * use with the item and without it, then the item's use on the block.
     */
    public InteractionResult useItemOn(ServerPlayer player, Level level, ItemStack stack, InteractionHand hand,
                                       BlockHitResult hit) {
        UseOnContext context = new UseOnContext(player, hand, hit);
        if (!stack.isEmpty()) {
            InteractionResult first = stack.getItem().onItemUseFirst(stack, context);
            if (first != InteractionResult.PASS) {
                return first;
            }
        }
        BlockState state = level.getBlockState(hit.getBlockPos());
        boolean bypass = player.isSecondaryUseActive() && !player.getMainHandItem().isEmpty();
        if (!bypass) {
            ItemInteractionResult withItem = state.useItemOn(stack, level, player, hand, hit);
            if (withItem.consumesAction()) {
                return withItem.result();
            }
            if (withItem == ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION && hand == InteractionHand.MAIN_HAND) {
                InteractionResult without = state.useWithoutItem(level, player, hit);
                if (without.consumesAction()) {
                    return without;
                }
            }
        }
        if (stack.isEmpty()) {
            return InteractionResult.PASS;
        }
        return stack.getItem().useOn(context);
    }

    /** A right click in the air. */
    public InteractionResult useItem(ServerPlayer player, Level level, ItemStack stack, InteractionHand hand) {
        InteractionResultHolder<ItemStack> result = stack.getItem().use(level, player, hand);
        if (result.getObject() != stack) {
            player.setItemInHand(hand, result.getObject());
        }
        return result.getResult();
    }

    /** A left click that starts breaking the block: the block's attack. */
    public void handleBlockBreakAction(BlockPos pos) {
        ItemStack held = player.getMainHandItem();
        BlockState state = player.level().getBlockState(pos);
        if (held.isEmpty() || held.getItem().canAttackBlock(state, player.level(), pos, player)) {
            state.attack(player.level(), pos, player);
        }
    }

    /**
     * Breaks the block as the player: posts the break event (cancelling keeps the block), lets the block
     * react, removes it, drops its item unless the player is in creative, and wears the held tool.
     */
    public boolean destroyBlock(BlockPos pos) {
        Level level = player.level();
        BlockState state = level.getBlockState(pos);
        ItemStack held = player.getMainHandItem();
        if (!held.isEmpty() && !held.getItem().canAttackBlock(state, level, pos, player)) {
            return false;
        }
        if (NeoForge.EVENT_BUS.post(new BlockEvent.BreakEvent(level, pos, state, player)).isCanceled()) {
            return false;
        }
        BlockState broken = state.getBlock().playerWillDestroy(level, pos, state, player);
        boolean removed = level.destroyBlock(pos, !player.isCreative(), player, 512);
        if (removed && !held.isEmpty()) {
            held.hurtAndBreak(1, player, net.minecraft.world.entity.EquipmentSlot.MAINHAND);
        }
        return removed && broken != null;
    }
}
