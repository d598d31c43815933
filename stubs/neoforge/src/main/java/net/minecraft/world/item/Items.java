// Stand-in for Minecraft: the vanilla items the mod names.
package net.minecraft.world.item;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public final class Items {

    public static final Item SUGAR = register("sugar", new Item(new Item.Properties()));
    public static final Item COAL = register("coal", new Item(new Item.Properties()));
    public static final Item CHARCOAL = register("charcoal", new Item(new Item.Properties()));
    public static final Item COMPASS = register("compass", new Item(new Item.Properties()));

    /** The game's furnace fuel table, in ticks of burning, for the items named here. */
    private static final java.util.Map<Item, Integer> BURN_TIMES = java.util.Map.of(COAL, 1600, CHARCOAL, 1600);

    /** Ticks {@code item} burns as furnace fuel; 0 when it is no fuel. */
    static int burnTime(Item item) {
        return BURN_TIMES.getOrDefault(item, 0);
    }

    private Items() {
    }

    private static Item register(String path, Item item) {
        return Registry.register(BuiltInRegistries.ITEM, ResourceLocation.withDefaultNamespace(path), item);
    }
}
