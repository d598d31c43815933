/*
 * Routes player clicks on the chute to its block entity, on the server only. A click with an item
 * hands the held stack and the player to setFrequency; an empty hand falls through to
 * useWithoutItem, where sneaking clears the frequency and otherwise the chute's status appears on
 * the action bar. The client side answers SUCCESS without touching the block entity. The block
 * entity type comes from the gas index registration.
 */
package org.alrolio.clockwork.content.logistics.solid.delivery.chute;

import com.simibubi.create.foundation.block.IBE;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

import org.alrolio.clockwork.content.logistics.gas.CWGasIndex;

/**
 * The delivery chute. Clicking it with an item sets that item as its frequency; an empty hand
 * shows the status, and sneaking with an empty hand clears the frequency.
 */
public class DeliveryChuteBlock extends Block implements IBE<DeliveryChuteBlockEntity> {

    public DeliveryChuteBlock(final BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected ItemInteractionResult useItemOn(final ItemStack stack, final BlockState state, final Level level,
                                              final BlockPos pos, final Player player, final InteractionHand hand,
                                              final BlockHitResult hitResult) {
        // An empty hand goes on to useWithoutItem.
        if (stack.isEmpty())
            return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
        // The client only acknowledges the click; the frequency slot syncs the new item back.
        if (level.isClientSide)
            return ItemInteractionResult.SUCCESS;
        // With no block entity at pos, or one of another type, the click falls back to default
        // handling and no frequency is set.
        if (!(level.getBlockEntity(pos) instanceof final DeliveryChuteBlockEntity chute))
            return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
        // The whole held stack is passed on; nothing here shrinks it, so the click does not use up
        // the item.
        chute.setFrequency(stack, player);
        return ItemInteractionResult.SUCCESS;
    }

    @Override
    protected InteractionResult useWithoutItem(final BlockState state, final Level level, final BlockPos pos,
                                               final Player player, final BlockHitResult hitResult) {
        // The client returns SUCCESS so the hand swings, without reading the block entity or
        // changing anything.
        if (level.isClientSide)
            return InteractionResult.SUCCESS;
        // A missing or mismatched block entity gives PASS, so the click counts as unhandled.
        if (!(level.getBlockEntity(pos) instanceof final DeliveryChuteBlockEntity chute))
            return InteractionResult.PASS;
        if (player.isShiftKeyDown()) {
            chute.clearFrequency(player);
        } else {
            // The true flag puts the message on the action bar instead of in chat.
            player.displayClientMessage(chute.statusMessage(), true);
        }
        return InteractionResult.SUCCESS;
    }

    @Override
    public Class<DeliveryChuteBlockEntity> getBlockEntityClass() {
        return DeliveryChuteBlockEntity.class;
    }

    @Override
    public BlockEntityType<? extends DeliveryChuteBlockEntity> getBlockEntityType() {
        // Fetched through the registry entry's get on each call, not stored in a field.
        return CWGasIndex.DELIVERY_CHUTE_BE.get();
    }
}
