// Stand-in for Create: Create's tags that the mod names.
package com.simibubi.create;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;

public class AllTags {

    private static final ResourceKey<Registry<Block>> BLOCK = ResourceKey.createRegistryKey(ResourceLocation.withDefaultNamespace("block"));

    public enum AllBlockTags {
        /** Blocks whose block entity data may be copied, e.g. into schematics. */
        SAFE_NBT,
        /** Blocks that keep a boiler above them warm without a registered heater. */
        PASSIVE_BOILER_HEATERS;

        public final TagKey<Block> tag;

        AllBlockTags() {
            this.tag = TagKey.create(BLOCK, ResourceLocation.fromNamespaceAndPath("create", name().toLowerCase(java.util.Locale.ROOT)));
        }
    }
}
