/*
 * Gives the spinoff bearing its block state: a directional block whose only property is FACING, UP
 * by default. Placement points FACING back toward the placer, and rotate and mirror carry FACING
 * through structure transforms, so a moved or mirrored build keeps the bearing aimed the same way
 * relative to it. The block entity class and the registered type tie the block to
 * SpinoffBearingBlockEntity.
 */
package org.alrolio.clockwork.content.physicalities.spinoff_bearing;

import com.mojang.serialization.MapCodec;
import com.simibubi.create.foundation.block.IBE;

import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.DirectionalBlock;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;

import org.alrolio.clockwork.content.kinetics.CWKineticsIndex;

/**
 * Passive docking bearing. FACING is the face that looks for a partner bearing; the pairing, the
 * hinge and the redstone release all live in {@link SpinoffBearingBlockEntity}.
 */
public class SpinoffBearingBlock extends DirectionalBlock implements IBE<SpinoffBearingBlockEntity> {

    /**
     * simpleCodec builds the codec from the block Properties alone, matching the one-argument
     * constructor.
     */
    public static final MapCodec<SpinoffBearingBlock> CODEC = simpleCodec(SpinoffBearingBlock::new);

    public SpinoffBearingBlock(final BlockBehaviour.Properties properties) {
        super(properties);
        // Placement replaces this UP with the direction facing the placer.
        registerDefaultState(defaultBlockState().setValue(FACING, Direction.UP));
    }

    @Override
    protected MapCodec<? extends DirectionalBlock> codec() {
        return CODEC;
    }

    @Override
    protected void createBlockStateDefinition(final StateDefinition.Builder<Block, BlockState> builder) {
        // FACING has to be declared here. Without it, the constructor's setValue on FACING would
        // throw, because the state has no such property.
        builder.add(FACING);
    }

    /**
     * For example, a player looking down at the floor has DOWN as nearest looking direction, so
     * FACING becomes UP.
     */
    @Override
    public BlockState getStateForPlacement(final BlockPlaceContext context) {
        // Faces back toward the placer, so a bearing put on a hull looks out from it.
        return defaultBlockState().setValue(FACING, context.getNearestLookingDirection().getOpposite());
    }

    @Override
    protected BlockState rotate(final BlockState state, final Rotation rotation) {
        // Turns FACING about the vertical axis. Under CLOCKWISE_90 a NORTH facing becomes EAST,
        // while UP and DOWN stay as they are.
        return state.setValue(FACING, rotation.rotate(state.getValue(FACING)));
    }

    @Override
    protected BlockState mirror(final BlockState state, final Mirror mirror) {
        // Vertical facings are unchanged, and a horizontal facing across the mirror plane is
        // reversed.
        return state.setValue(FACING, mirror.mirror(state.getValue(FACING)));
    }

    @Override
    public Class<SpinoffBearingBlockEntity> getBlockEntityClass() {
        return SpinoffBearingBlockEntity.class;
    }

    @Override
    public BlockEntityType<? extends SpinoffBearingBlockEntity> getBlockEntityType() {
        return CWKineticsIndex.SPINOFF_BEARING_BE.get();
    }
}
