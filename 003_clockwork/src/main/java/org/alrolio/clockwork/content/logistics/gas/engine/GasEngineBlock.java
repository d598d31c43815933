/*
 * Defines a kinetic gas node block whose orientation is a single axis. Its shaft faces and its gas
 * faces are the two directions along that axis. Placement picks the axis from where the placing
 * player looks. The paired block entity type is fetched from the gas registry index on each call.
 */
package org.alrolio.clockwork.content.logistics.gas.engine;

import com.simibubi.create.content.kinetics.base.RotatedPillarKineticBlock;
import com.simibubi.create.foundation.block.IBE;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

import org.alrolio.clockwork.content.logistics.gas.CWGasIndex;
import org.alrolio.clockwork.content.logistics.gas.IGasNodeBlock;

/**
 * A kinetic gas node block. It behaves like a rotated pillar: it rotates about its {@code AXIS}
 * and only connects to gas and shafts along that axis.
 */
public class GasEngineBlock extends RotatedPillarKineticBlock implements IBE<GasEngineBlockEntity>, IGasNodeBlock {
    public GasEngineBlock(final BlockBehaviour.Properties properties) {
        super(properties);
    }

    /**
     * Uses instanceof, so subclasses of this block also count as gas engines.
     */
    public static boolean isGasEngine(final BlockState state) {
        return state.getBlock() instanceof GasEngineBlock;
    }

    /**
     * The positive direction along this engine's axis.
     */
    public static Direction getFacing(final BlockState state) {
        // Only ever returns the positive side, for example EAST for axis X or UP for axis Y.
        return Direction.fromAxisAndDirection(state.getValue(AXIS), Direction.AxisDirection.POSITIVE);
    }

    @Override
    public Direction.Axis getRotationAxis(final BlockState state) {
        return state.getValue(AXIS);
    }

    @Override
    public boolean hasShaftTowards(final LevelReader level, final BlockPos pos, final BlockState state, final Direction face) {
        // With axis Y, only UP and DOWN report a shaft; the four horizontal faces do not.
        return face.getAxis() == state.getValue(AXIS);
    }

    @Override
    public BlockState getStateForPlacement(final BlockPlaceContext context) {
        // The axis of the nearest looking direction is used, so looking down or up places a
        // vertical engine.
        return defaultBlockState().setValue(AXIS, context.getNearestLookingDirection().getAxis());
    }

    @Override
    public boolean gasConnectable(final BlockState state, final Direction dir) {
        // Uses the same rule as hasShaftTowards, so gas and shafts always share the same two
        // faces.
        return dir.getAxis() == state.getValue(AXIS);
    }

    @Override
    public Class<GasEngineBlockEntity> getBlockEntityClass() {
        return GasEngineBlockEntity.class;
    }

    @Override
    public BlockEntityType<? extends GasEngineBlockEntity> getBlockEntityType() {
        // The registered type is read through get() each time rather than stored in a field.
        return CWGasIndex.GAS_ENGINE_BE.get();
    }
}
