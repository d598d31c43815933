/*
 * Makes a kinetic block that spins about the vertical axis and connects to a shaft only on its
 * bottom face. All of its behaviour, including the levelling torque, lives in the gyro block
 * entity that it creates through the registry.
 */
package org.alrolio.clockwork.content.contraptions.gyro;

import com.simibubi.create.content.kinetics.base.KineticBlock;
import com.simibubi.create.foundation.block.IBE;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.alrolio.clockwork.content.contraptions.CWContraptionsIndex;

public class GyroBlock extends KineticBlock implements IBE<GyroBlockEntity> {

	public GyroBlock(final BlockBehaviour.Properties properties) {
		super(properties);
	}

	@Override
	public Class<GyroBlockEntity> getBlockEntityClass() {
		return GyroBlockEntity.class;
	}

	@Override
	public BlockEntityType<? extends GyroBlockEntity> getBlockEntityType() {
		return CWContraptionsIndex.GYRO_BE.get();
	}

	/**
	 * The axis is Y for every state, so placement never turns the block. The renderer's Y spin
	 * axis relies on this.
	 */
	@Override
	public Direction.Axis getRotationAxis(final BlockState state) {
		return Direction.Axis.Y;
	}

	@Override
	protected RenderShape getRenderShape(final BlockState state) {
		// ENTITYBLOCK_ANIMATED skips the static block model, so the block entity renderer draws
		// every visible part itself.
		return RenderShape.ENTITYBLOCK_ANIMATED;
	}

	@Override
	public boolean hasShaftTowards(final LevelReader level, final BlockPos pos, final BlockState state, final Direction face) {
		// Only the DOWN face reports a shaft, which matches the downward shaft the renderer draws.
		// The other five faces never take part in kinetic connections.
		return face == Direction.DOWN;
	}

	@Override
	protected VoxelShape getShape(final BlockState state, final BlockGetter level, final BlockPos pos, final CollisionContext context) {
		// A full cube for every state, whatever the position or context.
		return Shapes.block();
	}
}
