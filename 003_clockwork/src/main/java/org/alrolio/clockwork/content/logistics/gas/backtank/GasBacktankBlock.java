/*
 * The placed backtank moves its stored gas between its block entity and an item stack. An
 * empty-handed use with a free chest slot writes the node's mix onto a new stack, equips it, and
 * removes the block without drops. Placing the item copies the stack's gas back into the node.
 * Pick-block builds a stack that carries the node's current gas. Gas connects only on the vertical
 * sides, and the block's facing is chosen from the placer's view.
 */
package org.alrolio.clockwork.content.logistics.gas.backtank;

import com.mojang.serialization.MapCodec;
import com.simibubi.create.AllShapes;
import com.simibubi.create.foundation.block.IBE;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.alrolio.clockwork.content.logistics.gas.CWGasIndex;
import org.alrolio.clockwork.content.logistics.gas.GasNodeBlockEntity;
import org.alrolio.clockwork.content.logistics.gas.IGasNodeBlock;

/**
 * The placed gas backtank: a horizontal-facing gas node that, used with an empty hand, turns
 * itself into a worn {@link GasBacktankItem} carrying its stored gas.
 */
public class GasBacktankBlock extends HorizontalDirectionalBlock implements IBE<GasBacktankBlockEntity>, IGasNodeBlock {

    /** Gas capacity of the backtank in kilograms. */
    public static final double CAPACITY_KG = 0.75;

    /**
     * This is the only state property; it is registered in createBlockStateDefinition so that the
     * setValue calls here are valid.
     */
    public static final DirectionProperty FACING = BlockStateProperties.HORIZONTAL_FACING;

    public GasBacktankBlock(BlockBehaviour.Properties properties) {
        super(properties);
        registerDefaultState(defaultBlockState().setValue(FACING, Direction.SOUTH));
    }

    @Override
    protected MapCodec<? extends HorizontalDirectionalBlock> codec() {
        return simpleCodec(GasBacktankBlock::new);
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // This is the direction the placer faces. For example, a player facing north gives FACING
        // north, or south while sneaking. With no player, the direction is used unflipped.
        Direction facing = context.getHorizontalDirection();
        return defaultBlockState().setValue(FACING,
                context.getPlayer() != null && context.getPlayer().isShiftKeyDown()
                        ? facing.getOpposite() : facing);
    }

    /** Gas connects only from above or below. */
    @Override
    public boolean gasConnectable(BlockState state, Direction dir) {
        // UP and DOWN return true and all four horizontal sides return false, whatever the facing.
        return dir.getAxis() == Direction.Axis.Y;
    }

    @Override
    public VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // The same shape is returned for every facing.
        return AllShapes.BACKTANK;
    }

    /**
     * With an empty hand and an empty chest slot, the backtank is picked up straight into the
     * chest slot with the node's stored gas, and the block is removed without drops. Anything
     * else is left to the default behaviour.
     */
    @Override
    protected ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos,
            Player player, InteractionHand hand, BlockHitResult hit) {
        // A held item or an occupied chest slot falls through to the default interaction. The
        // pickup happens only with both hand and chest slot empty.
        if (!stack.isEmpty() || !player.getItemBySlot(EquipmentSlot.CHEST).isEmpty())
            return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
        // The client reports success without changing anything; the server does the actual pickup.
        if (level.isClientSide)
            return ItemInteractionResult.SUCCESS;
        // The gas is read from the block entity, so without one the pickup is abandoned.
        if (!(level.getBlockEntity(pos) instanceof GasNodeBlockEntity node))
            return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;

        level.playSound(null, pos, SoundEvents.ITEM_PICKUP, SoundSource.PLAYERS, 0.75f, 1f);
        // The stack is built while the block entity still exists. Destroying the block first would
        // lose the node the gas is read from.
        player.setItemSlot(EquipmentSlot.CHEST, GasBacktankItem.withGas(this, node.gasMix()));
        // Passing false means no drops, so the backtank does not appear both in the chest slot and
        // on the ground.
        level.destroyBlock(pos, false);
        return ItemInteractionResult.SUCCESS;
    }

    /** Placing the item puts the gas it carries back into the node. */
    @Override
    public void setPlacedBy(Level level, BlockPos pos, BlockState state, LivingEntity placer, ItemStack stack) {
        super.setPlacedBy(level, pos, state, placer, stack);
        if (level.getBlockEntity(pos) instanceof GasNodeBlockEntity node) {
            // A stack with no custom data gives an empty mix, so the node's contents are replaced
            // with nothing.
            node.gasMix().copyFrom(GasBacktankItem.readGas(stack));
            // The node is notified after its mix is overwritten.
            node.gasChanged();
        }
    }

    /** Pick-block keeps the stored gas. */
    @Override
    public ItemStack getCloneItemStack(LevelReader level, BlockPos pos, BlockState state) {
        if (level.getBlockEntity(pos) instanceof GasNodeBlockEntity node)
            return GasBacktankItem.withGas(this, node.gasMix());
        // This fallback is used when no gas node is present at the position.
        return new ItemStack(this);
    }

    @Override
    public Class<GasBacktankBlockEntity> getBlockEntityClass() {
        return GasBacktankBlockEntity.class;
    }

    @Override
    public BlockEntityType<? extends GasBacktankBlockEntity> getBlockEntityType() {
        return CWGasIndex.GAS_BACKTANK_BE.get();
    }
}
