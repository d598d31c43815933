/*
 * Defines an encased-shaft block whose block entity is the RedstoneResistorBlockEntity registered
 * in CWKineticsIndex, with IBE naming that entity's class and registered type. On a scheduled
 * server tick, the block hands its kinetic block entity to Create's RotationPropagator as if it
 * had just been added. The rotation network around the block is then worked out again.
 */
package org.alrolio.clockwork.content.kinetics.resistor;

import com.simibubi.create.content.kinetics.RotationPropagator;
import com.simibubi.create.content.kinetics.base.AbstractEncasedShaftBlock;
import com.simibubi.create.content.kinetics.base.KineticBlockEntity;
import com.simibubi.create.foundation.block.IBE;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

import org.alrolio.clockwork.content.kinetics.CWKineticsIndex;

public class RedstoneResistorBlock extends AbstractEncasedShaftBlock implements IBE<RedstoneResistorBlockEntity> {

    public RedstoneResistorBlock(final BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public void tick(final BlockState state, final ServerLevel level, final BlockPos pos, final RandomSource random) {
        // The pattern match skips the update when no kinetic block entity stands at the position.
        // This happens, for example, if the block was replaced before the tick ran.
        if (level.getBlockEntity(pos) instanceof KineticBlockEntity kbe) {
            RotationPropagator.handleAdded(level, pos, kbe);
        }
    }

    @Override
    public Class<RedstoneResistorBlockEntity> getBlockEntityClass() {
        return RedstoneResistorBlockEntity.class;
    }

    @Override
    public BlockEntityType<? extends RedstoneResistorBlockEntity> getBlockEntityType() {
        return CWKineticsIndex.REDSTONE_RESISTOR_BE.get();
    }
}
