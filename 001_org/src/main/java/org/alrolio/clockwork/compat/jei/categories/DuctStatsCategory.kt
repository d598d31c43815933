/*
 * Defines a JEI recipe category that shows, for each dummy duct-stats recipe, a block as input,
 * the gas it yields as output, and a line of text describing how that gas is produced. JEI lays
 * out the two slots through setRecipe and then paints the arrow, a dark bar and a scaled label
 * through draw. Both methods read the recipe's info pair: its first element is a key looked up in
 * the gas registry, and its second holds the production method, type and condition. setRecipe also
 * records the recipe it was given in currentRecipe.
 */
package org.alrolio.clockwork.compat.jei.categories

import com.simibubi.create.compat.jei.ItemIcon
import com.simibubi.create.compat.jei.category.CreateRecipeCategory

import javax.annotation.ParametersAreNonnullByDefault

import mezz.jei.api.gui.builder.IRecipeLayoutBuilder
import mezz.jei.api.gui.drawable.IDrawable
import mezz.jei.api.gui.ingredient.IRecipeSlotsView
import mezz.jei.api.helpers.IGuiHelper
import mezz.jei.api.helpers.IJeiHelpers
import mezz.jei.api.recipe.IFocusGroup
import mezz.jei.api.recipe.RecipeIngredientRole
import mezz.jei.api.recipe.RecipeType
import mezz.jei.api.recipe.category.IRecipeCategory

import net.minecraft.class_124
import net.minecraft.class_1799
import net.minecraft.class_2561
import net.minecraft.class_310
import net.minecraft.class_332

import org.alrolio.clockwork.ClockworkBlocks
import org.alrolio.clockwork.ClockworkGuiTextures
import org.alrolio.clockwork.compat.jei.ClockworkJEI
import org.alrolio.clockwork.compat.jei.DuctStatsDummyRecipe
import org.alrolio.kelvin.api.recipe.KelvinGasIngredient
import org.alrolio.kelvin.impl.registry.GasTypeRegistry

@ParametersAreNonnullByDefault
class DuctStatsCategory(
    val helpers: IJeiHelpers
) : IRecipeCategory<DuctStatsDummyRecipe> {

    private val guiHelper: IGuiHelper = helpers.guiHelper
    private var currentRecipe: DuctStatsDummyRecipe? = null

    override fun getRecipeType(): RecipeType<DuctStatsDummyRecipe> = DuctStatsDummyRecipe.DUCT_STATS_DUMMY_TYPE

    override fun getTitle(): class_2561 = class_2561.method_43470("Gas Production")

    override fun getIcon(): IDrawable = ItemIcon { class_1799(ClockworkBlocks.STEAM_GENERATOR.method_8389()) }

    /**
     * With a width of 177 and a height of 40, the slots sit on the top row and the text bar starts
     * at y 20.
     */
    override fun getWidth(): Int = 177

    override fun getHeight(): Int = 40

    override fun setRecipe(
        builder: IRecipeLayoutBuilder,
        recipe: DuctStatsDummyRecipe,
        focuses: IFocusGroup
    ) {
        currentRecipe = recipe

        // The input slot sits at x 25, and the -1 offsets shift its rendered slot background up
        // and left so that it frames the item.
        builder.addSlot(RecipeIngredientRole.INPUT, 25, 0)
            .setBackground(CreateRecipeCategory.getRenderedSlot(), -1, -1)
            .addItemStacks(mutableListOf(class_1799(recipe.block.method_8389())))

        // Mirrors the input slot from the right edge, so with a width of 177 the output slot is
        // placed at x 152.
        val outputX = width - 25
        // The !! throws if the key in the recipe's info has no registered gas type. An amount of
        // 0.0 is passed because the slot only shows which gas is made.
        val gasType = GasTypeRegistry.getGasType(recipe.info.first)!!
        ClockworkJEI.addOutputGasSlot(builder, outputX, 0, KelvinGasIngredient(gasType, 0.0))
    }

    override fun draw(
        recipe: DuctStatsDummyRecipe,
        iRecipeSlotsView: IRecipeSlotsView,
        graphics: class_332,
        mouseX: Double,
        mouseY: Double
    ) {
        // Centres the filled arrow horizontally, so for a width of 177 its x is 88 minus half of
        // the arrow's own width.
        guiHelper.recipeArrowFilled.draw(graphics, width / 2 - guiHelper.recipeArrowFilled.width / 2, 0)

        val productionInfo = recipe.info.second

        val methodText = class_2561.method_43471(productionInfo.method.langKey)
        val typeText = class_2561.method_43471(productionInfo.type.langKey)

        // Builds "method (type", appends the condition only when its string form is not empty, and
        // then closes the bracket. The condition is appended directly after the type, with no
        // separator.
        var text = class_2561.method_43473().method_10852(methodText).method_27693(" (").method_10852(typeText)
        if (productionInfo.condition.toString().isNotEmpty()) {
            text = text.method_10852(productionInfo.condition)
        }
        text = text.method_27693(")")

        val x = 4
        val y = 20

        ClockworkGuiTextures.JEI_DARKER_BAR_FULL.render(graphics, x, y)
        // The translate is applied before the scale, so the text origin lands at (10, 26) while
        // the glyphs draw at three-quarter size. The push and the matching pop keep this transform
        // from affecting later drawing.
        val scale = 0.75f
        graphics.method_51448().method_22903()
        graphics.method_51448().method_46416(x + 6f, y + 6f, 0f)
        graphics.method_51448().method_22905(scale, scale, 1f)
        // The position is 0, 0 because the pose stack already holds the offset and the scale.
        graphics.method_27535(
            class_310.method_1551().field_1772,
            text.method_27692(class_124.field_1068),
            0,
            0,
            16777215
        )
        graphics.method_51448().method_22909()
    }
}
