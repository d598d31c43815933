package org.alrolio.clockwork.content.contraptions.flap;

import com.simibubi.create.foundation.block.IBE;

import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;

import org.alrolio.clockwork.content.contraptions.CWContraptionsIndex;

/**
 * The smart flap bearing, whose flap amplitude is throttled by a redstone signal via
 * {@link SmartFlapBearingBlockEntity}. All mechanics live in {@link FlapBearingBlock} and
 * {@link org.alrolio.clockwork.content.contraptions.phys.bearing.AbstractBearingBlock};
 * this class only binds the BE type.
 */
public class SmartFlapBearingBlock extends FlapBearingBlock implements IBE<SmartFlapBearingBlockEntity> {

    public SmartFlapBearingBlock(final BlockBehaviour.Properties properties) {
        super(properties);
    }

    /** {@inheritDoc} */
    @Override
    public Class<SmartFlapBearingBlockEntity> getBlockEntityClass() {
        // Must match the type returned by getBlockEntityType.
        return SmartFlapBearingBlockEntity.class;
    }

    @Override
    public BlockEntityType<? extends SmartFlapBearingBlockEntity> getBlockEntityType() {
        return CWContraptionsIndex.SMART_FLAP_BEARING_BE.get();
    }
}
