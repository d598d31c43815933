package org.alrolio.clockwork.compat.jei

import com.simibubi.create.compat.jei.category.CreateRecipeCategory
import mezz.jei.api.IModPlugin
import mezz.jei.api.gui.builder.IRecipeLayoutBuilder
import mezz.jei.api.ingredients.IIngredientType
import mezz.jei.api.recipe.RecipeIngredientRole
import mezz.jei.api.registration.IRecipeCategoryRegistration
import mezz.jei.api.registration.IRecipeRegistration
import net.minecraft.class_2960
import net.minecraft.class_7923
import org.alrolio.clockwork.compat.jei.categories.DuctStatsCategory
import org.alrolio.clockwork.util.gui.IHaveDuctStats
import org.alrolio.kelvin.api.recipe.KelvinGasIngredient
import org.alrolio.kelvin.impl.registry.GasTypeRegistry

/**
 * Clockwork's JEI plugin: the "Gas Production" category, with one page for each gas that each
 * registered [IHaveDuctStats] block produces.
 */
class ClockworkJEI : IModPlugin {

    override fun getPluginUid(): class_2960 = class_2960("vs_clockwork", "jei_plugin")

    override fun registerCategories(registration: IRecipeCategoryRegistration) {
        registration.addRecipeCategories(DuctStatsCategory(registration.jeiHelpers))
    }

    override fun registerRecipes(registration: IRecipeRegistration) {
        registration.addRecipes(DuctStatsDummyRecipe.DUCT_STATS_DUMMY_TYPE, ductStatsRecipes())
    }

    companion object {
        /** Kelvin gases as JEI ingredients. */
        val GAS: IIngredientType<KelvinGasIngredient> = IIngredientType { KelvinGasIngredient::class.java }

        /** An output slot at ([x], [y]) with the slot frame, holding [gas]. */
        fun addOutputGasSlot(builder: IRecipeLayoutBuilder, x: Int, y: Int, gas: KelvinGasIngredient) {
            builder.addSlot(RecipeIngredientRole.OUTPUT, x, y)
                .setBackground(CreateRecipeCategory.getRenderedSlot(), -1, -1)
                .addIngredient(GAS, gas)
        }

        /** Productions of gases that are not registered are left out, since no page could show them. */
        fun ductStatsRecipes(): List<DuctStatsDummyRecipe> =
            class_7923.field_41175.flatMap { block ->
                (block as? IHaveDuctStats)?.getGasProduction().orEmpty()
                    .filter { GasTypeRegistry.getGasType(it.first) != null }
                    .map { DuctStatsDummyRecipe(block, it) }
            }
    }
}
