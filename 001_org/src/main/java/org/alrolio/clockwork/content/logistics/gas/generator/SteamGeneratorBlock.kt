/*
 * A block with no duct node of its own that only reports duct statistics. It adds no extra text
 * lines and gives a single gas production entry.
 */
package org.alrolio.clockwork.content.logistics.gas.generator

import net.minecraft.class_2248
import net.minecraft.class_2561
import net.minecraft.class_2960
import net.minecraft.class_4970
import net.minecraft.class_5250
import org.alrolio.clockwork.ClockworkGases
import org.alrolio.clockwork.compat.jei.DuctStatsDummyRecipe.Method
import org.alrolio.clockwork.compat.jei.DuctStatsDummyRecipe.ProductionInfo
import org.alrolio.clockwork.compat.jei.DuctStatsDummyRecipe.Type
import org.alrolio.clockwork.util.gui.IHaveDuctStats

/** The steam generator: JEI lists it as boiling steam continuously, under no condition. */
class SteamGeneratorBlock(properties: class_4970.class_2251) : class_2248(properties), IHaveDuctStats {

    /**
     * The list is empty, so the block adds no lines of its own to its stats.
     */
    override fun getAdditionalInfoLines(): List<class_5250> = emptyList()

    /**
     * One pair, keyed by the steam gas id; its third value is an empty text component.
     */
    override fun getGasProduction(): List<Pair<class_2960, ProductionInfo>> =
        listOf(ClockworkGases.STEAM.resourceLocation to ProductionInfo(Method.BOILING, Type.CONTINUOUS, class_2561.method_43473()))
}
