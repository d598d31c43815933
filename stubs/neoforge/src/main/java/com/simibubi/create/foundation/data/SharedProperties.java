// Stand-in for Create: template blocks whose properties new blocks start from.
package com.simibubi.create.foundation.data;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;

public final class SharedProperties {

    private static final Block STONE = template(1.5F, 6.0F);
    private static final Block SOFT_METAL = template(3.0F, 6.0F);
    private static final Block NETHERITE_METAL = template(50.0F, 1200.0F);
    private static final Block WOODEN = template(2.0F, 3.0F);

    private SharedProperties() {
    }

    /**
     * Only strength is set here; Create hands out vanilla blocks, which also carry their sounds
     * and other properties.
     */
    private static Block template(float destroyTime, float explosionResistance) {
        return new Block(BlockBehaviour.Properties.of().strength(destroyTime, explosionResistance));
    }

    public static Block stone() {
        return STONE;
    }

    public static Block softMetal() {
        return SOFT_METAL;
    }

    public static Block netheriteMetal() {
        return NETHERITE_METAL;
    }

    public static Block wooden() {
        return WOODEN;
    }
}
