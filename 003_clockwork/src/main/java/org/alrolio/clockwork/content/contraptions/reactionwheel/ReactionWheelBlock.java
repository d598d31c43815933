/*
 * Defines the reaction wheel as a pillar-style kinetic block whose AXIS property sets both where
 * shafts connect and the axis the wheel spins on. It binds to its block entity through the
 * registry and asks for block-entity rendering instead of a static block model. Its shape is a
 * full cube for every state.
 */
package org.alrolio.clockwork.content.contraptions.reactionwheel;

import com.simibubi.create.content.kinetics.base.RotatedPillarKineticBlock;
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

/**
 * A reaction wheel. Accepts rotational input on the faces along its rotation
 * axis, and supplies angular velocity to its sub-level.
 */
public class ReactionWheelBlock extends RotatedPillarKineticBlock implements IBE<ReactionWheelBlockEntity> {

    public ReactionWheelBlock(final BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public Class<ReactionWheelBlockEntity> getBlockEntityClass() {
        return ReactionWheelBlockEntity.class;
    }

    @Override
    public BlockEntityType<? extends ReactionWheelBlockEntity> getBlockEntityType() {
        return CWContraptionsIndex.REACTION_WHEEL_BE.get();
    }

    /**
     * Reads AXIS from the state; both the shaft check below and the renderer rely on this. The
     * state must carry AXIS, which every state of this pillar block does.
     */
    public Direction.Axis getRotationAxis(final BlockState state) {
        return state.getValue(AXIS);
    }

    @Override
    protected RenderShape getRenderShape(final BlockState state) {
        // ENTITYBLOCK_ANIMATED keeps the static model out of normal block rendering, so the wheel
        // appears only through the block entity renderer.
        return RenderShape.ENTITYBLOCK_ANIMATED;
    }

    @Override
    public boolean hasShaftTowards(
            final LevelReader level,
            final BlockPos pos,
            final BlockState state,
            final Direction face
    ) {
        // Shafts connect only on the two faces along AXIS; e.g. with AXIS X, EAST and WEST return
        // true and the other four faces return false.
        return face.getAxis() == this.getRotationAxis(state);
    }

    @Override
    protected VoxelShape getShape(
            final BlockState state,
            final BlockGetter level,
            final BlockPos pos,
            final CollisionContext context
    ) {
        // The same full cube is returned for every axis and context.
        return Shapes.block();
    }
}
