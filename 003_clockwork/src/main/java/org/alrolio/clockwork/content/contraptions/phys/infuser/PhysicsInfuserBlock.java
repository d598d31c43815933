package org.alrolio.clockwork.content.contraptions.phys.infuser;

import com.simibubi.create.foundation.block.IBE;

import java.util.Collection;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.Nullable;
import org.alrolio.clockwork.content.contraptions.CWContraptionsIndex;

/**
 * The physics infuser block. A use with an {@link IAreaSelector} in hand starts assembling its
 * selection, a use with an empty hand assembles the adjacent blocks, and a sneaking use puts back
 * every sub-level this infuser made. {@link PhysicsInfuserBlockEntity} does the assembly.
 */
public class PhysicsInfuserBlock extends Block implements IBE<PhysicsInfuserBlockEntity> {

    /** Inset one pixel on every side. */
    private static final VoxelShape SHAPE = Block.box(1, 1, 1, 15, 15, 15);

    public PhysicsInfuserBlock(final BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected ItemInteractionResult useItemOn(final ItemStack stack, final BlockState state, final Level level,
                                              final BlockPos pos, final Player player, final InteractionHand hand,
                                              final BlockHitResult hitResult) {
        // Only a selector is handled here; an empty hand falls through to useWithoutItem, and any
        // other item keeps its own use.
        if (!(stack.getItem() instanceof final IAreaSelector selector)) {
            return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
        }
        final InteractionResult result = this.use(level, pos, player, selector.cw$getSelectedBlocks(stack, level));
        return result.consumesAction() ? ItemInteractionResult.sidedSuccess(level.isClientSide)
            : result == InteractionResult.FAIL ? ItemInteractionResult.FAIL
            : ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
    }

    @Override
    protected InteractionResult useWithoutItem(final BlockState state, final Level level, final BlockPos pos,
                                               final Player player, final BlockHitResult hitResult) {
        // Only an empty hand assembles without a selection, so blocks can still be placed against
        // the infuser; the block entity then falls back to the first adjacent block group.
        if (!player.getMainHandItem().isEmpty()) {
            return InteractionResult.PASS;
        }
        return this.use(level, pos, player, null);
    }

    private InteractionResult use(final Level level, final BlockPos pos, final Player player,
                                  @Nullable final Collection<BlockPos> selection) {
        if (!player.mayBuild()) {
            return InteractionResult.FAIL;
        }
        final PhysicsInfuserBlockEntity infuser = this.getBlockEntity(level, pos);
        if (infuser == null) {
            return InteractionResult.PASS;
        }
        if (!level.isClientSide) {
            // Sneaking puts back what this infuser made; otherwise a use starts an assembly, or
            // skips the wait of the one already running.
            if (player.isShiftKeyDown()) {
                infuser.disassembleAll();
            } else {
                infuser.startAssembly(selection);
            }
        }
        return InteractionResult.sidedSuccess(level.isClientSide);
    }

    @Override
    protected VoxelShape getShape(final BlockState state, final BlockGetter level, final BlockPos pos,
                                  final CollisionContext context) {
        return SHAPE;
    }

    @Override
    public Class<PhysicsInfuserBlockEntity> getBlockEntityClass() {
        return PhysicsInfuserBlockEntity.class;
    }

    @Override
    public BlockEntityType<? extends PhysicsInfuserBlockEntity> getBlockEntityType() {
        return CWContraptionsIndex.PHYSICS_INFUSER_BE.get();
    }
}
