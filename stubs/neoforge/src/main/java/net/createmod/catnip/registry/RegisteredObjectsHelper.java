// Stand-in for Catnip (Create's library): registry key lookups.
package net.createmod.catnip.registry;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.ItemLike;

public class RegisteredObjectsHelper {

    /** The registry name of the item, failing when the item is not registered. */
    public static ResourceLocation getKeyOrThrow(ItemLike itemLike) {
        ResourceLocation key = BuiltInRegistries.ITEM.getKey(itemLike.asItem());
        if (key == null) {
            throw new IllegalArgumentException("Could not get key for an unregistered item: " + itemLike.asItem());
        }
        return key;
    }
}
