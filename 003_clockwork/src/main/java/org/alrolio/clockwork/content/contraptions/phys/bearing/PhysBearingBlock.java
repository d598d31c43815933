/*
 * Concrete physics bearing block that links its placed instances to PhysBearingBlockEntity through
 * Create's IBE interface, taking the block entity type from the registry entry held in
 * CWContraptionsIndex.
 */
package org.alrolio.clockwork.content.contraptions.phys.bearing;

import com.simibubi.create.foundation.block.IBE;

import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;

import org.alrolio.clockwork.content.contraptions.CWContraptionsIndex;

public class PhysBearingBlock extends AbstractBearingBlock implements IBE<PhysBearingBlockEntity> {
    public PhysBearingBlock(final BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public Class<PhysBearingBlockEntity> getBlockEntityClass() {
        return PhysBearingBlockEntity.class;
    }

    @Override
    public BlockEntityType<? extends PhysBearingBlockEntity> getBlockEntityType() {
        // The type is fetched when called rather than stored, so the block can be constructed
        // before this registry entry resolves.
        return CWContraptionsIndex.PHYS_BEARING_BE.get();
    }
}
