package org.alrolio.clockwork.content.contraptions.propeller;

import com.simibubi.create.foundation.block.IBE;

import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;

import org.alrolio.clockwork.content.contraptions.CWContraptionsIndex;
import org.alrolio.clockwork.content.contraptions.phys.bearing.AbstractBearingBlock;

/**
 * Propeller bearing block. The brass and jury-rigged bearings share this class and one block entity
 * type; only the {@link PropellerKind} given at construction tells them apart.
 */
public class PropellerBearingBlock extends AbstractBearingBlock implements IBE<PropellerBearingBlockEntity> {

    private final PropellerKind kind;

    public PropellerBearingBlock(final BlockBehaviour.Properties properties, final PropellerKind kind) {
        super(properties);
        this.kind = kind;
    }

    /** The blade set and lift parameters of this bearing, read by its block entity. */
    public PropellerKind getKind() {
        return this.kind;
    }

    @Override
    public Class<PropellerBearingBlockEntity> getBlockEntityClass() {
        return PropellerBearingBlockEntity.class;
    }

    @Override
    public BlockEntityType<? extends PropellerBearingBlockEntity> getBlockEntityType() {
        return CWContraptionsIndex.PROPELLER_BEARING_BE.get();
    }
}
