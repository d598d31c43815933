/*
 * Declares a goo block that pairs with GooBlockEntity through Create's IBE interface, reporting
 * both the entity class and the registered entity type for it.
 */
package org.alrolio.clockwork.content.physicalities.goo;

import com.simibubi.create.foundation.block.IBE;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;

import org.alrolio.clockwork.content.kinetics.CWKineticsIndex;

public class GooBlock extends Block implements IBE<GooBlockEntity> {
    public GooBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public Class<GooBlockEntity> getBlockEntityClass() {
        return GooBlockEntity.class;
    }

    @Override
    public BlockEntityType<? extends GooBlockEntity> getBlockEntityType() {
        // The type is looked up through the CWKineticsIndex entry on every call rather than kept
        // in a field.
        return CWKineticsIndex.GOO_BLOCK_BE.get();
    }
}
