/*
 * Declares the gimbal bearing block, which reuses the shared bearing block behaviour and binds
 * itself to GimbalBearingBlockEntity as the entity it creates and ticks.
 */
package org.alrolio.clockwork.content.contraptions.phys.gimbal;

import com.simibubi.create.foundation.block.IBE;

import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;

import org.alrolio.clockwork.content.contraptions.CWContraptionsIndex;
import org.alrolio.clockwork.content.contraptions.phys.bearing.AbstractBearingBlock;

public class GimbalBearingBlock extends AbstractBearingBlock implements IBE<GimbalBearingBlockEntity> {

    public GimbalBearingBlock(final BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public Class<GimbalBearingBlockEntity> getBlockEntityClass() {
        return GimbalBearingBlockEntity.class;
    }

    @Override
    public BlockEntityType<? extends GimbalBearingBlockEntity> getBlockEntityType() {
        // The registered type is fetched with get() on each call rather than cached in a field on
        // the block.
        return CWContraptionsIndex.GIMBAL_BEARING_BE.get();
    }
}
