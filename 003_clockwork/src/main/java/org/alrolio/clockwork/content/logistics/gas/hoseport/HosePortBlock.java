/*
 * Places a directional gas node whose block entity is a hose port, and routes empty-hand use to
 * that entity. Placement sets FACING from the placer's nearest look direction, reversed unless the
 * placer sneaks. Gas may connect on every side except the facing one. On the server, using a
 * linked port disconnects it and refunds the hose, while an unlinked port passes the click on.
 */
package org.alrolio.clockwork.content.logistics.gas.hoseport;

import com.mojang.serialization.MapCodec;
import com.simibubi.create.foundation.block.IBE;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.DirectionalBlock;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.phys.BlockHitResult;

import org.alrolio.clockwork.content.logistics.gas.CWGasIndex;
import org.alrolio.clockwork.content.logistics.gas.IGasNodeBlock;

public class HosePortBlock extends DirectionalBlock implements IBE<HosePortBlockEntity>, IGasNodeBlock {

    public static final MapCodec<HosePortBlock> CODEC = simpleCodec(HosePortBlock::new);

    public HosePortBlock(Properties properties) {
        super(properties);
        registerDefaultState(defaultBlockState().setValue(FACING, Direction.UP));
    }

    @Override
    protected MapCodec<? extends DirectionalBlock> codec() {
        return CODEC;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        Direction facing = context.getNearestLookingDirection();
        Player player = context.getPlayer();
        boolean sneaking = player != null && player.isShiftKeyDown();
        // Looking down gives a nearest direction of DOWN, so a normal placement faces UP and a
        // sneaking placement faces DOWN; a null player counts as not sneaking.
        return defaultBlockState().setValue(FACING, sneaking ? facing : facing.getOpposite());
    }

    @Override
    public boolean gasConnectable(BlockState state, Direction dir) {
        // The facing side is the only face that refuses gas, e.g. FACING UP keeps the top face
        // closed.
        return dir != state.getValue(FACING);
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        // The client reports success without touching the block entity, because the link state
        // changes only on the server, which then sends its data out.
        if (level.isClientSide)
            return InteractionResult.SUCCESS;
        if (level.getBlockEntity(pos) instanceof HosePortBlockEntity port && port.isLinked()) {
            port.disconnectAndRefund(player);
            return InteractionResult.SUCCESS;
        }
        // PASS when there is no hose port entity or it is unlinked, so the click can fall through
        // to other handling.
        return InteractionResult.PASS;
    }

    @Override
    public Class<HosePortBlockEntity> getBlockEntityClass() {
        return HosePortBlockEntity.class;
    }

    @Override
    public BlockEntityType<? extends HosePortBlockEntity> getBlockEntityType() {
        return CWGasIndex.HOSE_PORT_BE.get();
    }
}
