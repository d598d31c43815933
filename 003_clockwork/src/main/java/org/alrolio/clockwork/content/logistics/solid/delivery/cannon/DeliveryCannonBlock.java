package org.alrolio.clockwork.content.logistics.solid.delivery.cannon;

import com.mojang.serialization.MapCodec;
import com.simibubi.create.foundation.block.IBE;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.phys.BlockHitResult;

import org.alrolio.clockwork.content.logistics.gas.CWGasIndex;

/**
 * The delivery cannon. Clicking it with an item sets that item as its frequency; an empty hand
 * fires the loaded stack at once and shows the status, and sneaking with an empty hand clears the
 * frequency.
 */
public class DeliveryCannonBlock extends HorizontalDirectionalBlock implements IBE<DeliveryCannonBlockEntity> {

    public static final MapCodec<DeliveryCannonBlock> CODEC = simpleCodec(DeliveryCannonBlock::new);

    public DeliveryCannonBlock(final BlockBehaviour.Properties properties) {
        super(properties);
        registerDefaultState(defaultBlockState().setValue(FACING, Direction.NORTH));
    }

    @Override
    protected MapCodec<? extends HorizontalDirectionalBlock> codec() {
        return CODEC;
    }

    @Override
    protected void createBlockStateDefinition(final StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING);
    }

    @Override
    public BlockState getStateForPlacement(final BlockPlaceContext context) {
        // The muzzle faces back toward the placer; aiming itself needs no facing, since each shot
        // is solved toward its chute.
        return defaultBlockState().setValue(FACING, context.getHorizontalDirection().getOpposite());
    }

    @Override
    protected ItemInteractionResult useItemOn(final ItemStack stack, final BlockState state, final Level level,
                                              final BlockPos pos, final Player player, final InteractionHand hand,
                                              final BlockHitResult hitResult) {
        // An empty hand goes on to useWithoutItem.
        if (stack.isEmpty())
            return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
        // The client only acknowledges the click; the frequency is set on the server, which syncs it.
        if (level.isClientSide)
            return ItemInteractionResult.SUCCESS;
        if (!(level.getBlockEntity(pos) instanceof final DeliveryCannonBlockEntity cannon))
            return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
        cannon.setFrequency(stack, player);
        return ItemInteractionResult.SUCCESS;
    }

    @Override
    protected InteractionResult useWithoutItem(final BlockState state, final Level level, final BlockPos pos,
                                               final Player player, final BlockHitResult hitResult) {
        if (level.isClientSide)
            return InteractionResult.SUCCESS;
        if (!(level.getBlockEntity(pos) instanceof final DeliveryCannonBlockEntity cannon))
            return InteractionResult.PASS;
        if (player.isShiftKeyDown()) {
            cannon.clearFrequency(player);
        } else {
            // The shot still needs a loaded stack and a chute that accepts it; the status tells
            // the player what is loaded.
            cannon.requestImmediateShot();
            player.displayClientMessage(cannon.statusMessage(), true);
        }
        return InteractionResult.SUCCESS;
    }

    @Override
    protected BlockState rotate(final BlockState state, final Rotation rotation) {
        return state.setValue(FACING, rotation.rotate(state.getValue(FACING)));
    }

    @Override
    protected BlockState mirror(final BlockState state, final Mirror mirror) {
        return state.setValue(FACING, mirror.mirror(state.getValue(FACING)));
    }

    @Override
    public Class<DeliveryCannonBlockEntity> getBlockEntityClass() {
        return DeliveryCannonBlockEntity.class;
    }

    @Override
    public BlockEntityType<? extends DeliveryCannonBlockEntity> getBlockEntityType() {
        return CWGasIndex.DELIVERY_CANNON_BE.get();
    }
}
