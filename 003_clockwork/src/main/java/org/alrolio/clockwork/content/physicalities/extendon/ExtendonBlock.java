package org.alrolio.clockwork.content.physicalities.extendon;

import com.mojang.serialization.MapCodec;
import com.simibubi.create.foundation.block.IBE;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.DirectionalBlock;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.phys.BlockHitResult;

import org.alrolio.clockwork.content.kinetics.CWKineticsIndex;

/**
 * Anchor of an extendon hose. FACING is the side its base sits on; the axis models turn from there
 * toward the linked partner.
 */
public class ExtendonBlock extends DirectionalBlock implements IBE<ExtendonBlockEntity> {

    public static final MapCodec<ExtendonBlock> CODEC = simpleCodec(ExtendonBlock::new);

    public ExtendonBlock(final BlockBehaviour.Properties properties) {
        super(properties);
        registerDefaultState(defaultBlockState().setValue(FACING, Direction.UP));
    }

    @Override
    protected MapCodec<? extends DirectionalBlock> codec() {
        return CODEC;
    }

    @Override
    protected void createBlockStateDefinition(final StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING);
    }

    @Override
    public BlockState getStateForPlacement(final BlockPlaceContext context) {
        // Faces back toward the placer, so an extendon put on a wall stands out from it.
        return defaultBlockState().setValue(FACING, context.getNearestLookingDirection().getOpposite());
    }

    @Override
    protected InteractionResult useWithoutItem(final BlockState state, final Level level, final BlockPos pos,
                                               final Player player, final BlockHitResult hitResult) {
        // The client only acknowledges the click; the link is changed on the server.
        if (level.isClientSide)
            return InteractionResult.SUCCESS;
        if (level.getBlockEntity(pos) instanceof final ExtendonBlockEntity extendon && extendon.isLinked()) {
            // The refund stack is built before the link goes; disconnect plays the release sound
            // and clears both ends. Creative players get nothing back.
            final ItemStack refund = extendon.getConnectionItem();
            extendon.disconnect();
            if (!player.isCreative())
                player.getInventory().placeItemBackInInventory(refund);
            return InteractionResult.SUCCESS;
        }
        // An unlinked extendon leaves the interaction unhandled.
        return InteractionResult.PASS;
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
    public Class<ExtendonBlockEntity> getBlockEntityClass() {
        return ExtendonBlockEntity.class;
    }

    @Override
    public BlockEntityType<? extends ExtendonBlockEntity> getBlockEntityType() {
        return CWKineticsIndex.EXTENDON_BE.get();
    }
}
