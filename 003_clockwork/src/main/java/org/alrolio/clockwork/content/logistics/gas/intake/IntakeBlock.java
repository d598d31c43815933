/*
 * A shaft-driven block that is both a kinetic node and a gas node, splitting its six faces between
 * the two roles by AXIS: the two faces on AXIS carry the shaft and the other four take gas
 * connections. Its block entity type comes from CWGasIndex.
 */
package org.alrolio.clockwork.content.logistics.gas.intake;

import com.simibubi.create.content.kinetics.base.RotatedPillarKineticBlock;
import com.simibubi.create.foundation.block.IBE;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

import org.alrolio.clockwork.content.logistics.gas.CWGasIndex;
import org.alrolio.clockwork.content.logistics.gas.IGasNodeBlock;

/**
 * The shaft-driven air intake. The shaft passes through along AXIS; the drawn air leaves through
 * the four faces around it.
 */
public class IntakeBlock extends RotatedPillarKineticBlock implements IBE<IntakeBlockEntity>, IGasNodeBlock {

    public IntakeBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public boolean hasShaftTowards(LevelReader level, BlockPos pos, BlockState state, Direction face) {
        // For AXIS = Y, UP and DOWN return true and the four horizontal faces false, the exact
        // complement of gasConnectable, so no face is both shaft and gas port.
        return face.getAxis() == state.getValue(AXIS);
    }

    @Override
    public boolean gasConnectable(BlockState state, Direction side) {
        // The shaft ends take no gas.
        return side.getAxis() != state.getValue(AXIS);
    }

    @Override
    public Class<IntakeBlockEntity> getBlockEntityClass() {
        return IntakeBlockEntity.class;
    }

    @Override
    public BlockEntityType<? extends IntakeBlockEntity> getBlockEntityType() {
        // Resolved from the CWGasIndex entry on each call rather than held in a field.
        return CWGasIndex.INTAKE_BE.get();
    }
}
