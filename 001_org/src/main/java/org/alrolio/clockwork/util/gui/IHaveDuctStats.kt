package org.alrolio.clockwork.util.gui

import java.util.Locale
import net.minecraft.class_124
import net.minecraft.class_2561
import net.minecraft.class_2960
import net.minecraft.class_5250
import org.alrolio.clockwork.ClockworkLang
import org.alrolio.clockwork.compat.jei.DuctStatsDummyRecipe.ProductionInfo
import org.alrolio.clockwork.content.logistics.gas.duct.IDuct

/**
 * A block with duct stats: its volume and ratings when it is a duct, then lines of its own, as
 * its item tooltip shows them; and the gases it produces, each of which JEI lists as a page of
 * its "Gas Production" category.
 */
interface IHaveDuctStats {

    /** The lines shown after the block's duct stats, such as what the block does. */
    fun getAdditionalInfoLines(): List<class_5250>

    /** Gas ids with how the block produces each; a block that only carries gas produces none. */
    fun getGasProduction(): List<Pair<class_2960, ProductionInfo>> = emptyList()

    /** Adds the duct stats, then [getAdditionalInfoLines], to an item tooltip. */
    fun appendDuctStats(tooltip: MutableList<class_2561>) {
        (this as? IDuct)?.let { duct ->
            tooltip += stat("volume") { it.text(String.format(Locale.ROOT, "%.2f m³", duct.getInternalVolume())) }
            tooltip += stat("max_pressure") { DuctTextUtil.translatePressure(it, duct.getMaximumPressure(), true) }
            tooltip += stat("max_temperature") { DuctTextUtil.translateTemperature(it, duct.getMaximumTemperature(), true) }
        }
        tooltip += getAdditionalInfoLines()
    }

    private fun stat(name: String, value: (ClockworkLang.LangBuilder) -> ClockworkLang.LangBuilder): class_5250 =
        value(ClockworkLang.builder().translate("duct_stats.$name").text(": ")).component().method_27692(class_124.field_1080)
}
