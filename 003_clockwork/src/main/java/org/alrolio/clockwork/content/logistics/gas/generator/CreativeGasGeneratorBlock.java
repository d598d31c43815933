/*
 * Routes both wrench use and empty-hand use to one shared cycle step, which runs only on the
 * server. That step advances the gas type held by the block's block entity, shows the new type to
 * the player and plays the wrench sound. The block's block entity type is looked up from
 * CWGasIndex, and the interaction passes when no matching block entity is found.
 */
package org.alrolio.clockwork.content.logistics.gas.generator;

import com.simibubi.create.AllSoundEvents;
import com.simibubi.create.content.equipment.wrench.IWrenchable;
import com.simibubi.create.foundation.block.IBE;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

import org.alrolio.clockwork.content.logistics.gas.CWGasIndex;
import org.alrolio.clockwork.content.logistics.gas.IGasNodeBlock;

/**
 * The creative gas generator block: a simple, configurable on-demand source
 * with no fuel input. Supports the Create wrench to cycle which gas type it
 * emits.
 */
public class CreativeGasGeneratorBlock extends Block implements IBE<CreativeGasGeneratorBlockEntity>, IGasNodeBlock, IWrenchable {

    public CreativeGasGeneratorBlock(final BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public Class<CreativeGasGeneratorBlockEntity> getBlockEntityClass() {
        return CreativeGasGeneratorBlockEntity.class;
    }

    @Override
    public BlockEntityType<? extends CreativeGasGeneratorBlockEntity> getBlockEntityType() {
        // The registered type is resolved through get() at call time, so registration must have
        // finished before this is called.
        return CWGasIndex.CREATIVE_GENERATOR_BE.get();
    }

    // ------------------------------------------------------------------
    // Wrench support: cycle the emitted gas type
    // ------------------------------------------------------------------

    @Override
    public InteractionResult onWrenched(final BlockState state, final UseOnContext context) {
        return cycle(context.getLevel(), context.getClickedPos(), context.getPlayer());
    }

    // Right-clicking with an empty hand also cycles.
    @Override
    protected InteractionResult useWithoutItem(final BlockState state, final Level level, final BlockPos pos,
                                               final Player player, final BlockHitResult hit) {
        return cycle(level, pos, player);
    }

    private static InteractionResult cycle(final Level level, final BlockPos pos, final Player player) {
        // The client pass returns success without changing anything; the gas type changes only in
        // the server pass, and the block entity's own sync carries the result.
        if (level.isClientSide) {
            return InteractionResult.SUCCESS;
        }
        // The pattern match also covers a missing or foreign block entity at this position, which
        // falls through to PASS so other handling can still act.
        if (level.getBlockEntity(pos) instanceof CreativeGasGeneratorBlockEntity generator) {
            final var newType = generator.cycleGas();
            // A wrench context may carry no player, so the message is skipped then while the cycle
            // still happens.
            if (player != null) {
                // Passing true shows the text in the action bar rather than in chat.
                player.displayClientMessage(Component.literal("Gas: " + newType.displayName()), true);
            }
            AllSoundEvents.WRENCH_ROTATE.playOnServer(level, pos);
            return InteractionResult.SUCCESS;
        }
        return InteractionResult.PASS;
    }
}
