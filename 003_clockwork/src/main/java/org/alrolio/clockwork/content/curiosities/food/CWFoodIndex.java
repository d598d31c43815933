/*
 * Registers four items through the shared registrate and puts each in the mod's base creative tab:
 * two foods with nutrition and saturation values, and two plain items, one of which stacks only to
 * one. The entries are created when the class loads, which the empty register call triggers.
 */
package org.alrolio.clockwork.content.curiosities.food;

import com.tterrag.registrate.util.entry.ItemEntry;

import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.Item;

import org.alrolio.clockwork.ClockworkMod;
import org.alrolio.clockwork.ClockworkRegistrate;
import org.alrolio.clockwork.index.CWCreativeTabs;

public final class CWFoodIndex {

    private static final ClockworkRegistrate REGISTRATE = ClockworkMod.REGISTRATE;

    /**
     * Nutrition 4 with saturation modifier 0.4; STRATODONUT below is the larger meal at 6 and 0.6.
     */
    public static final ItemEntry<Item> BLUUGUU = REGISTRATE
            .item("bluuguu", Item::new)
            .properties(p -> p.food(new FoodProperties.Builder().nutrition(4).saturationModifier(0.4f).build()))
            .tab(CWCreativeTabs.baseKey())
            .register();

    public static final ItemEntry<Item> STRATODONUT = REGISTRATE
            .item("stratodonut", Item::new)
            .properties(p -> p.food(new FoodProperties.Builder().nutrition(6).saturationModifier(0.6f).build()))
            .tab(CWCreativeTabs.baseKey())
            .register();

    /**
     * Has no food properties, so unlike the two entries above it can't be eaten.
     */
    public static final ItemEntry<Item> BLUPERGLUE = REGISTRATE
            .item("bluperglue", Item::new)
            .tab(CWCreativeTabs.baseKey())
            .register();

    public static final ItemEntry<Item> PASTRYMAKER = REGISTRATE
            .item("pastrymaker",
                    Item::new)
            .properties(p -> p.stacksTo(1))
            .tab(CWCreativeTabs.baseKey())
            .register();

    private CWFoodIndex() {
    }

    /**
     * Has no body; calling it loads the class, which builds and registers the static entries
     * above.
     */
    public static void register() {
    }
}
