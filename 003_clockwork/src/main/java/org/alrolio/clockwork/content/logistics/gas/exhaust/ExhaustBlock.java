/*
 * Defines a directional exhaust block whose FACING points where gas is vented. Placement sets
 * FACING opposite the placer's nearest look direction, so the front faces back toward the placer.
 * Gas may connect only on the back face, and the collision shape is a pole along the facing axis.
 * On the client, random display ticks read the attached block entity's gas mix and spray smoke out
 * of the front, faster at higher pressure.
 */
package org.alrolio.clockwork.content.logistics.gas.exhaust;

import com.mojang.serialization.MapCodec;
import com.simibubi.create.AllShapes;
import com.simibubi.create.foundation.block.IBE;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.DirectionalBlock;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.alrolio.clockwork.content.logistics.gas.CWGasIndex;
import org.alrolio.clockwork.content.logistics.gas.IGasNodeBlock;

/**
 * Directional exhaust block. Gas enters through its back face and is vented
 * out of the front, where smoke particles are emitted.
 */
public class ExhaustBlock extends DirectionalBlock implements IBE<ExhaustBlockEntity>, IGasNodeBlock {

    /**
     * Codec built from the properties constructor and returned by codec() for block serialization.
     */
    public static final MapCodec<ExhaustBlock> CODEC = simpleCodec(ExhaustBlock::new);

    public ExhaustBlock(BlockBehaviour.Properties properties) {
        super(properties);
        registerDefaultState(defaultBlockState().setValue(FACING, Direction.NORTH));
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
        // Example: a player looking straight down has nearest direction DOWN, so the exhaust faces
        // UP.
        return defaultBlockState().setValue(FACING, context.getNearestLookingDirection().getOpposite());
    }

    @Override
    public VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // The pole shape is chosen per axis, so opposite facings such as NORTH and SOUTH share one
        // shape.
        return AllShapes.EIGHT_VOXEL_POLE.get(state.getValue(FACING).getAxis());
    }

    @Override
    public Class<ExhaustBlockEntity> getBlockEntityClass() {
        return ExhaustBlockEntity.class;
    }

    @Override
    public BlockEntityType<? extends ExhaustBlockEntity> getBlockEntityType() {
        // Links the block to the exhaust block entity type registered in CWGasIndex.
        return CWGasIndex.EXHAUST_BE.get();
    }

    @Override
    public BlockState rotate(BlockState state, Rotation rotation) {
        // Rotating and mirroring FACING keeps the vent pointing the same way relative to a rotated
        // or mirrored structure.
        return state.setValue(FACING, rotation.rotate(state.getValue(FACING)));
    }

    @Override
    public BlockState mirror(BlockState state, Mirror mirror) {
        return state.setValue(FACING, mirror.mirror(state.getValue(FACING)));
    }

    // --- GasNodeBlock ----------------------------------------------------

    @Override
    public boolean gasConnectable(BlockState state, Direction dir) {
        // Only the block's back end (opposite the direction it blows exhaust
        // toward) takes gas in; the front is where exhaust comes out.
        return dir == state.getValue(FACING).getOpposite();
    }

    // --- particles -------------------------------------------------------

    @Override
    public void animateTick(BlockState state, Level level, BlockPos pos, RandomSource random) {
        // Smoke needs the block entity's gas mix; without an exhaust entity at this position
        // nothing is emitted.
        if (!(level.getBlockEntity(pos)instanceof ExhaustBlockEntity exhaust)) {
            return;
        }
        // Nothing is emitted while empty, and otherwise about half of the display ticks are
        // dropped at random, which thins the smoke.
        if (exhaust.gasMix().isEmpty() || random.nextFloat() > 0.5f) {
            return;
        }
        Direction facing = state.getValue(FACING);
        // Speed starts at 0.1 and grows linearly with pressure, capped at 0.5. Example: pressure
        // 506,625 gives 0.1 + 0.5 * 0.4 = 0.3, and 1,013,250 or more gives 0.5.
        double speed = Math.min(0.1 + exhaust.gasMix().pressure(exhaust.gasCapacityKg()) / 1_013_250.0 * 0.4, 0.5);
        // Particles spawn 0.7 blocks from the centre along FACING, just past the front face, and
        // travel in the facing direction.
        level.addParticle(ParticleTypes.WHITE_SMOKE,
                pos.getX() + 0.5 + facing.getStepX() * 0.7,
                pos.getY() + 0.5 + facing.getStepY() * 0.7,
                pos.getZ() + 0.5 + facing.getStepZ() * 0.7,
                facing.getStepX() * speed,
                facing.getStepY() * speed,
                facing.getStepZ() * speed);
    }
}
