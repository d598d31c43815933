package org.alrolio.clockwork.content.contraptions.propeller.blades;

import com.mojang.serialization.MapCodec;
import com.simibubi.create.foundation.block.IBE;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.DirectionalBlock;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.phys.BlockHitResult;

import org.alrolio.clockwork.content.contraptions.CWContraptionsIndex;
import org.alrolio.clockwork.content.contraptions.propeller.blades.item.BladeItem;

/**
 * The hub placed in front of a propeller bearing. It holds the blade items; a propeller only
 * assembles when a controller facing its own way sits at the assembly origin.
 *
 * <p>Using a blade on it mounts that blade; a sneaking use with an empty hand takes the last one
 * back.
 */
public class BladeControllerBlock extends DirectionalBlock implements IBE<BladeControllerBlockEntity> {

    public static final MapCodec<BladeControllerBlock> CODEC = simpleCodec(BladeControllerBlock::new);

    public BladeControllerBlock(final BlockBehaviour.Properties properties) {
        super(properties);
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
        // Facing the clicked face: a controller placed against a bearing's front faces the same
        // way as that bearing, which is what assembly asks for.
        return defaultBlockState().setValue(FACING, context.getClickedFace());
    }

    @Override
    protected ItemInteractionResult useItemOn(final ItemStack stack, final BlockState state, final Level level,
                                              final BlockPos pos, final Player player, final InteractionHand hand,
                                              final BlockHitResult hitResult) {
        if (!(stack.getItem() instanceof BladeItem)) {
            return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
        }
        final BladeControllerBlockEntity controller = this.getBlockEntity(level, pos);
        if (controller == null || !player.mayBuild()) {
            return ItemInteractionResult.FAIL;
        }
        if (!level.isClientSide) {
            // A full controller refuses the blade and the held stack stays as it is.
            if (!controller.insertBlade(stack.copyWithCount(1))) {
                return ItemInteractionResult.FAIL;
            }
            if (!player.hasInfiniteMaterials()) {
                stack.shrink(1);
            }
        }
        return ItemInteractionResult.sidedSuccess(level.isClientSide);
    }

    @Override
    protected InteractionResult useWithoutItem(final BlockState state, final Level level, final BlockPos pos,
                                               final Player player, final BlockHitResult hitResult) {
        if (!player.isShiftKeyDown() || !player.mayBuild()) {
            return InteractionResult.PASS;
        }
        final BladeControllerBlockEntity controller = this.getBlockEntity(level, pos);
        if (controller == null) {
            return InteractionResult.PASS;
        }
        if (!level.isClientSide) {
            final ItemStack removed = controller.removeBlade();
            if (removed.isEmpty()) {
                return InteractionResult.PASS;
            }
            player.getInventory().placeItemBackInInventory(removed);
        }
        return InteractionResult.sidedSuccess(level.isClientSide);
    }

    @Override
    public BlockState playerWillDestroy(final Level level, final BlockPos pos, final BlockState state,
                                       final Player player) {
        // Blades drop when a player breaks the controller. Not in onRemove: assembly also removes
        // the block while it carries the blades along in the block entity's data.
        if (!level.isClientSide) {
            final BladeControllerBlockEntity controller = this.getBlockEntity(level, pos);
            if (controller != null) {
                controller.dropBlades();
            }
        }
        return super.playerWillDestroy(level, pos, state, player);
    }

    @Override
    public Class<BladeControllerBlockEntity> getBlockEntityClass() {
        return BladeControllerBlockEntity.class;
    }

    @Override
    public BlockEntityType<? extends BladeControllerBlockEntity> getBlockEntityType() {
        return CWContraptionsIndex.BLADE_CONTROLLER_BE.get();
    }
}
