package org.alrolio.clockwork.compat.jei

import mezz.jei.api.recipe.RecipeType
import net.minecraft.class_1935
import net.minecraft.class_2561
import net.minecraft.class_2960

/**
 * Not a recipe of the game: one JEI page saying that [block] produces the gas of id
 * `info.first`, and how (`info.second`).
 */
data class DuctStatsDummyRecipe(val block: class_1935, val info: Pair<class_2960, ProductionInfo>) {

    /** How a block makes its gas, and under what [condition] (empty text when always). */
    data class ProductionInfo(val method: Method, val type: Type, val condition: class_2561)

    enum class Method(val langKey: String) {
        BOILING("vs_clockwork.jei.gas_production.method.boiling"),
        COMBUSTION("vs_clockwork.jei.gas_production.method.combustion"),
        COMPRESSION("vs_clockwork.jei.gas_production.method.compression"),
    }

    enum class Type(val langKey: String) {
        CONTINUOUS("vs_clockwork.jei.gas_production.type.continuous"),
        ON_DEMAND("vs_clockwork.jei.gas_production.type.on_demand"),
    }

    companion object {
        val DUCT_STATS_DUMMY_TYPE: RecipeType<DuctStatsDummyRecipe> =
            RecipeType.create("vs_clockwork", "duct_stats", DuctStatsDummyRecipe::class.java)
    }
}
