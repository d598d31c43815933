// Stand-in for Create: the basin block, owning a basin block entity.
package com.simibubi.create.content.processing.basin;

import java.util.Set;

import com.simibubi.create.foundation.block.IBE;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;

/**
 * Makes its own block entity type for this block alone, unlike Create, which returns its shared
 * registered basin type.
 */
public class BasinBlock extends Block implements IBE<BasinBlockEntity> {

    private BlockEntityType<BasinBlockEntity> type;

    public BasinBlock(Properties properties) {
        super(properties);
        this.type = new BlockEntityType<>((pos, state) -> new BasinBlockEntity(this.type, pos, state), Set.of(this));
    }

    @Override
    public Class<BasinBlockEntity> getBlockEntityClass() {
        return BasinBlockEntity.class;
    }

    @Override
    public BlockEntityType<? extends BasinBlockEntity> getBlockEntityType() {
        return type;
    }
}
