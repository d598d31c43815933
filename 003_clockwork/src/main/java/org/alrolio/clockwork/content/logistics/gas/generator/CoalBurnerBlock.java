package org.alrolio.clockwork.content.logistics.gas.generator;

import com.simibubi.create.foundation.block.IBE;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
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
import org.alrolio.clockwork.content.logistics.gas.IGasNodeBlock;

/**
 * The coal burner block: using fuel on it feeds one item to its block entity, which heats the
 * burner's gas while the fuel lasts.
 */
public class CoalBurnerBlock extends Block implements IBE<CoalBurnerBlockEntity>, IGasNodeBlock {

    public CoalBurnerBlock(final BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected ItemInteractionResult useItemOn(final ItemStack stack, final BlockState state, final Level level,
            final BlockPos pos, final Player player, final InteractionHand hand, final BlockHitResult hit) {
        // Anything that is no fuel is left to the default interaction.
        if (stack.getBurnTime(null) <= 0) {
            return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
        }
        // The client reports success; the server takes the item.
        if (level.isClientSide) {
            return ItemInteractionResult.SUCCESS;
        }
        if (level.getBlockEntity(pos) instanceof CoalBurnerBlockEntity burner && burner.addFuel(stack)) {
            return ItemInteractionResult.SUCCESS;
        }
        return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
    }

    @Override
    public Class<CoalBurnerBlockEntity> getBlockEntityClass() {
        return CoalBurnerBlockEntity.class;
    }

    @Override
    public BlockEntityType<? extends CoalBurnerBlockEntity> getBlockEntityType() {
        return CWGasIndex.COAL_BURNER_BE.get();
    }
}
