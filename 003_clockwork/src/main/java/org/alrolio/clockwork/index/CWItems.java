/*
 * Registers three plain items through the mod's shared Registrate instance and places each in one
 * of the CWCreativeTabs tabs by key. The entries are built in static initializers.
 */
package org.alrolio.clockwork.index;

import com.tterrag.registrate.util.entry.ItemEntry;

import net.minecraft.world.item.Item;

import org.alrolio.clockwork.ClockworkMod;
import org.alrolio.clockwork.ClockworkRegistrate;

public final class CWItems {
    private static final ClockworkRegistrate REGISTRATE = ClockworkMod.REGISTRATE;

    /**
     * Calling baseKey here also initializes CWCreativeTabs if it has not been loaded yet.
     */
    public static final ItemEntry<Item> WANDERLITE_CRYSTAL = REGISTRATE.item("wanderlite_crystal", Item::new)
            .tab(CWCreativeTabs.baseKey())
            .register();

    public static final ItemEntry<Item> INCOMPLETE_HOSE_SPOOL = REGISTRATE.item("incomplete_hose_spool", Item::new)
            .tab(CWCreativeTabs.gassesKey())
            .register();

    public static final ItemEntry<Item> INCOMPLETE_TELESCOPING_MECHANISM = REGISTRATE.item("incomplete_telescoping_mechanism", Item::new)
            .tab(CWCreativeTabs.physicalitiesKey())
            .register();

    private CWItems() {
    }

    /**
     * The body is empty; calling it forces class initialization, which runs the static entry
     * registrations above.
     */
    public static void register() {
    }
}
