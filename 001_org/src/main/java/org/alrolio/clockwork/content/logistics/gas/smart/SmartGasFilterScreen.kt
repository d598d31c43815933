/*
 * Shows the gas filter editor for a smart duct by handing the duct settings' filter and list mode
 * to the shared gas filter screen, with duct-specific title and hint texts.
 */
package org.alrolio.clockwork.content.logistics.gas.smart

import net.minecraft.class_2561
import org.alrolio.clockwork.content.logistics.gas.filter.GasFilterScreen

class SmartGasFilterScreen(
    private val parent: SmartDuctScreen,
    private val settings: SmartDuctSettings,
) : GasFilterScreen(
    class_2561.method_43471("vs_clockwork.gui.smart_duct.gas_filter"),
    settings.gasFilter,
    settings.filterBlacklist,
    class_2561.method_43471("vs_clockwork.gui.smart_duct.allow_list_hint"),
    class_2561.method_43471("vs_clockwork.gui.smart_duct.deny_list_hint"),
) {
    // Stores the list mode and returns to the duct screen on close
    override fun method_25419() {
        // Writes the chosen mode back before switching screens, so the settings hold it when the
        // parent is shown.
        settings.filterBlacklist = blacklist
        // Skipped when no client instance is set.
        field_22787?.method_1507(parent)
    }
}
