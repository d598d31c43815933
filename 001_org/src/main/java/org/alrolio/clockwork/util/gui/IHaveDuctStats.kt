package org.alrolio.clockwork.util.gui

import net.minecraft.class_2960
import net.minecraft.class_5250
import org.alrolio.clockwork.compat.jei.DuctStatsDummyRecipe.ProductionInfo

/**
 * A block with duct stats: lines of its own about what it does; and the gases it produces, each of
 * which JEI lists as a page of its "Gas Production" category.
 */
interface IHaveDuctStats {

    /** The lines shown after the block's duct stats, such as what the block does. */
    fun getAdditionalInfoLines(): List<class_5250>

    /** Gas ids with how the block produces each; a block that only carries gas produces none. */
    fun getGasProduction(): List<Pair<class_2960, ProductionInfo>> = emptyList()
}
