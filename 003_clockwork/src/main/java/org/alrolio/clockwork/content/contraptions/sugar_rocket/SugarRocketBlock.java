package org.alrolio.clockwork.content.contraptions.sugar_rocket;

import com.mojang.serialization.MapCodec;
import com.simibubi.create.foundation.block.IBE;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.DirectionalBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.phys.BlockHitResult;

import org.alrolio.clockwork.content.contraptions.CWContraptionsIndex;

/**
 * A sugar-fuelled rocket. FACING is its nose, the way it pushes. Each sugar used on it adds one
 * power level; a redstone signal lights it, and {@link SugarRocketBlockEntity} burns and pushes.
 */
public class SugarRocketBlock extends DirectionalBlock implements IBE<SugarRocketBlockEntity> {

    public static final MapCodec<SugarRocketBlock> CODEC = simpleCodec(SugarRocketBlock::new);

    public SugarRocketBlock(final BlockBehaviour.Properties properties) {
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
        // The nose points where the player looks, so a rocket set against a ship's stern pushes
        // the ship forward; sneaking turns it round.
        final Direction look = context.getNearestLookingDirection();
        final Player player = context.getPlayer();
        final boolean sneaking = player != null && player.isShiftKeyDown();
        return defaultBlockState().setValue(FACING, sneaking ? look.getOpposite() : look);
    }

    @Override
    protected ItemInteractionResult useItemOn(final ItemStack stack, final BlockState state, final Level level,
                                              final BlockPos pos, final Player player, final InteractionHand hand,
                                              final BlockHitResult hitResult) {
        if (!stack.is(Items.SUGAR)) {
            return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
        }
        final SugarRocketBlockEntity rocket = this.getBlockEntity(level, pos);
        if (rocket == null) {
            return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
        }
        if (!level.isClientSide) {
            // A burning or full rocket takes no more sugar, and the held sugar is kept.
            if (!rocket.addSugar()) {
                return ItemInteractionResult.FAIL;
            }
            if (!player.hasInfiniteMaterials()) {
                stack.shrink(1);
            }
        }
        return ItemInteractionResult.sidedSuccess(level.isClientSide);
    }

    @Override
    protected void neighborChanged(final BlockState state, final Level level, final BlockPos pos,
                                   final Block neighborBlock, final BlockPos neighborPos, final boolean movedByPiston) {
        // A powered rocket lights once; a rocket already burning or with no sugar ignores it.
        if (!level.isClientSide && level.hasNeighborSignal(pos)) {
            final SugarRocketBlockEntity rocket = this.getBlockEntity(level, pos);
            if (rocket != null) {
                rocket.ignite();
            }
        }
    }

    @Override
    protected RenderShape getRenderShape(final BlockState state) {
        // SugarRocketRenderer draws the whole model, tinted while it burns.
        return RenderShape.ENTITYBLOCK_ANIMATED;
    }

    @Override
    public Class<SugarRocketBlockEntity> getBlockEntityClass() {
        return SugarRocketBlockEntity.class;
    }

    @Override
    public BlockEntityType<? extends SugarRocketBlockEntity> getBlockEntityType() {
        return CWContraptionsIndex.SUGAR_ROCKET_BE.get();
    }
}
