/*
 * Declares the copter bearing block, which reuses the shared bearing block behaviour and binds
 * itself to the copter bearing block entity class and type.
 */
package org.alrolio.clockwork.content.contraptions.propeller.copter;

import com.simibubi.create.foundation.block.IBE;

import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;

import org.alrolio.clockwork.content.contraptions.CWContraptionsIndex;
import org.alrolio.clockwork.content.contraptions.phys.bearing.AbstractBearingBlock;

/**
 * Copter bearing block.
 */
public class CopterBearingBlock extends AbstractBearingBlock implements IBE<CopterBearingBlockEntity> {
    public CopterBearingBlock(final BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public Class<CopterBearingBlockEntity> getBlockEntityClass() {
        return CopterBearingBlockEntity.class;
    }

    @Override
    public BlockEntityType<? extends CopterBearingBlockEntity> getBlockEntityType() {
        // The type is read from its registry entry on each call, so this only works once
        // registration has run.
        return CWContraptionsIndex.COPTER_BEARING_BE.get();
    }
}
