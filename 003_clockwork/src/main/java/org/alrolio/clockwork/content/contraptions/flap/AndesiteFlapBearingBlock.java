package org.alrolio.clockwork.content.contraptions.flap;

import com.simibubi.create.foundation.block.IBE;

import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;

import org.alrolio.clockwork.content.contraptions.CWContraptionsIndex;

/**
 * The andesite flap bearing. All mechanics live in {@link FlapBearingBlock} and
 * {@link org.alrolio.clockwork.content.contraptions.phys.bearing.AbstractBearingBlock};
 * this class only binds the BE type.
 */
public class AndesiteFlapBearingBlock extends FlapBearingBlock implements IBE<FlapBearingBlockEntity> {

    public AndesiteFlapBearingBlock(final BlockBehaviour.Properties properties) {
        super(properties);
    }

    /** {@inheritDoc} */
    @Override
    public Class<FlapBearingBlockEntity> getBlockEntityClass() {
        return FlapBearingBlockEntity.class;
    }

    @Override
    public BlockEntityType<? extends FlapBearingBlockEntity> getBlockEntityType() {
        return CWContraptionsIndex.FLAP_BEARING_BE.get();
    }
}
