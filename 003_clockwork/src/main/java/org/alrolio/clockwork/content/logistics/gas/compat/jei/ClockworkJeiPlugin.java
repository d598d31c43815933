/*
 * Registers the gas content with JEI through its plugin hooks. Ingredients are one gas entry per
 * registered type at an amount of 1.0. The recipes are the gas crafting recipes found in the
 * client's synced recipe manager, plus one info entry per gas type, plus info text for the duct.
 * The crafter is the catalyst for the crafting category, while the duct and the air compressor are
 * catalysts for the gas info category.
 */
package org.alrolio.clockwork.content.logistics.gas.compat.jei;

import java.util.ArrayList;
import java.util.List;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.api.gui.drawable.IDrawable;
import mezz.jei.api.registration.IModIngredientRegistration;
import mezz.jei.api.registration.IRecipeCatalystRegistration;
import mezz.jei.api.registration.IRecipeCategoryRegistration;
import mezz.jei.api.registration.IRecipeRegistration;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeHolder;

import org.alrolio.clockwork.content.logistics.gas.CWGasIndex;
import org.alrolio.clockwork.content.logistics.gas.GasPhysics;
import org.alrolio.clockwork.content.logistics.gas.GasType;
import org.alrolio.clockwork.content.logistics.gas.GasTypes;
import org.alrolio.clockwork.content.logistics.gas.crafter.GasCraftingRecipe;

/**
 * The Clockwork JEI plugin. Registers the gas ingredient type, the two categories and their
 * catalysts, the recipes, and per-item info.
 */
@JeiPlugin
public class ClockworkJeiPlugin implements IModPlugin {

    /**
     * This id identifies the plugin to JEI.
     */
    private static final ResourceLocation UID =
            ResourceLocation.fromNamespaceAndPath("vs_clockwork", "jei_plugin");

    @Override
    public ResourceLocation getPluginUid() {
        return UID;
    }

    @Override
    public void registerIngredients(IModIngredientRegistration registration) {
        // The list is sized up front from the registry count, since exactly one entry is added per
        // type.
        List<GasIngredientJei> gases = new ArrayList<>(GasTypes.count());
        // Entries follow the registry's index order, each with an amount of 1.0.
        for (GasType gas : GasTypes.all())
            gases.add(GasIngredientJei.of(gas, 1.0));
        registration.register(GasIngredientJei.TYPE, gases, new GasIngredientJei.Helper(),
                new GasIngredientJei.Renderer(), GasIngredientJei.CODEC);
    }

    @Override
    public void registerCategories(IRecipeCategoryRegistration registration) {
        // Each category's icon is drawn from an item stack of its main block.
        IDrawable crafterIcon = registration.getJeiHelpers().getGuiHelper()
                .createDrawableItemStack(new ItemStack(CWGasIndex.GAS_CRAFTER.get()));
        IDrawable ductIcon = registration.getJeiHelpers().getGuiHelper()
                .createDrawableItemStack(new ItemStack(CWGasIndex.DUCT.get()));
        registration.addRecipeCategories(
                new GasCrafterJeiCategory(registration.getJeiHelpers().getGuiHelper(), crafterIcon),
                new GasInfoJeiCategory(registration.getJeiHelpers().getGuiHelper(), ductIcon));
    }

    @Override
    public void registerRecipes(IRecipeRegistration registration) {
        // This list is empty when no server connection exists, so the category then shows no
        // recipes.
        registration.addRecipes(GasCrafterJeiCategory.TYPE, gasCraftingRecipes());
        List<GasInfoJeiCategory.GasInfo> gasInfos = new ArrayList<>();
        // Every registered gas gets its own info page, whether or not any recipe uses it.
        for (GasType gas : GasTypes.all())
            gasInfos.add(new GasInfoJeiCategory.GasInfo(gas));
        registration.addRecipes(GasInfoJeiCategory.TYPE, gasInfos);
        // per-item info for the duct
        registration.addIngredientInfo(CWGasIndex.DUCT,
                Component.translatable("vs_clockwork.jei.duct.info.1"),
                Component.translatable("vs_clockwork.jei.duct.info.2"),
                Component.translatable("vs_clockwork.jei.duct.info.3",
                        GasIngredientJei.formatPressure(GasPhysics.ambientPressure())));
    }

    @Override
    public void registerRecipeCatalysts(IRecipeCatalystRegistration registration) {
        // The crafter is the only catalyst for crafting recipes; the duct and the air compressor
        // both point at the gas info category.
        registration.addRecipeCatalyst(new ItemStack(CWGasIndex.GAS_CRAFTER.get()),
                GasCrafterJeiCategory.TYPE);
        registration.addRecipeCatalyst(new ItemStack(CWGasIndex.DUCT.get()), GasInfoJeiCategory.TYPE);
        registration.addRecipeCatalyst(new ItemStack(CWGasIndex.AIR_COMPRESSOR.get()),
                GasInfoJeiCategory.TYPE);
    }

    /** Gas crafting recipes the crafter supports, from the client's synced recipes (empty when
     *  there is no connection). */
    private static List<RecipeHolder<GasCraftingRecipe>> gasCraftingRecipes() {
        List<RecipeHolder<GasCraftingRecipe>> recipes = new ArrayList<>();
        // Without a connection there is no synced recipe manager to read, so an empty list is
        // returned.
        if (Minecraft.getInstance().getConnection() == null)
            return recipes;
        for (RecipeHolder<?> recipe : Minecraft.getInstance()
                .getConnection().getRecipeManager().getRecipes()) {
            // Only gas crafting recipes that report supportsContent are kept. Each one is
            // rewrapped under the same id so that its holder has the narrowed type.
            if (recipe.value() instanceof GasCraftingRecipe crafting && crafting.supportsContent())
                recipes.add(new RecipeHolder<>(recipe.id(), crafting));
        }
        // The recipes are returned in the order the recipe manager lists them.
        return recipes;
    }
}
