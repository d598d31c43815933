/*
 * Loads the JEI plugin through JeiRegistrations and checks the three things it registers. It
 * registers one gas ingredient per gas type, with a colour swatch and tooltip, and a gas-crafting
 * category that lays out recipes taken from the client recipe manager. It also registers one info
 * page per gas and info lines for the duct. Each test loads its own registrations. The crafting
 * test adds its recipe to the recipe manager before the load so that the plugin can list it.
 */
package org.alrolio.clockwork.content.logistics.gas.compat.jei;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;

import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.library.JeiRegistrations;
import mezz.jei.library.RecipeLayout;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeHolder;

import org.alrolio.clockwork.content.logistics.gas.CWGasIndex;
import org.alrolio.clockwork.content.logistics.gas.GasTypes;
import org.alrolio.clockwork.content.logistics.gas.crafter.GasCraftingRecipe;
import org.junit.jupiter.api.Test;

/** The JEI plugin: gas ingredients, gas crafting recipes and gas info pages (jobs I5-I7). */
class ClockworkJeiPluginTest {

    /**
     * Collects the strings drawn on the graphics in draw order, so tests can pick them by index.
     */
    private static List<String> drawn(GuiGraphics graphics) {
        return graphics.texts().stream().map(GuiGraphics.Text::text).toList();
    }

    @Test
    void jeiListsEveryGasWithItsSwatchAndTooltip() {
        JeiRegistrations jei = JeiRegistrations.load(new ClockworkJeiPlugin());
        List<?> gases = jei.getIngredientTypes().get(GasIngredientJei.TYPE.getUid()).ingredients();
        // Nine gases are expected here, and the info-page test counts the same nine.
        assertEquals(9, gases.size());
        GasIngredientJei steam = (GasIngredientJei) gases.stream()
                .filter(gas -> ((GasIngredientJei) gas).gas() == GasTypes.byId(ResourceLocation.parse("vs_clockwork:steam")))
                .findFirst().orElseThrow();
        GuiGraphics graphics = new GuiGraphics();
        // After rendering at 3,4, the first fill must be the gas colour made fully opaque by
        // OR-ing in the alpha byte, and the first text drawn must be the first character of the
        // display name.
        new GasIngredientJei.Renderer().render(graphics, steam, 3, 4);
        assertEquals(0xFF000000 | steam.gas().color(), graphics.fills().get(0).color());
        assertEquals(steam.gas().displayName().substring(0, 1), drawn(graphics).get(0));
        // The second tooltip line of a listed gas ingredient carries its mass, here 1.000 kg.
        assertTrue(new GasIngredientJei.Renderer().getTooltip(steam, null).get(1).getString().contains("1.000 kg"));
    }

    @Test
    void gasCraftingRecipeShowsItsInputsOutputsAndTemperature() {
        // Decoded from a plain map: two single crystals, 250 g of air, two nyx out, a 350 K
        // minimum, heated, and energy -500, which the category draws as 500 J released.
        GasCraftingRecipe recipe = GasCraftingRecipe.CODEC.decode(Map.of(
                "ingredients", List.of(Map.of("item", "vs_clockwork:wanderlite_crystal"),
                        Map.of("item", "vs_clockwork:wanderlite_crystal")),
                "input_gasses", Map.of("kelvin:air", Map.of("amount", 250.0, "unit", "g")),
                "results", List.of(Map.of("id", "vs_clockwork:nyx", "count", 2)),
                "requirements", Map.of("kelvin:min_temperature", 350.0),
                "heatRequirement", "heated",
                "energy", -500.0));
        RecipeHolder<GasCraftingRecipe> holder = new RecipeHolder<>(ResourceLocation.parse("test:nyx"), recipe);
        Minecraft.getInstance().getConnection().getRecipeManager().add(holder);

        JeiRegistrations jei = JeiRegistrations.load(new ClockworkJeiPlugin());
        assertTrue(jei.getRecipes(GasCrafterJeiCategory.TYPE).stream().anyMatch(listed -> listed.id().equals(holder.id())));
        assertTrue(jei.getCatalysts(GasCrafterJeiCategory.TYPE).get(0).is(CWGasIndex.GAS_CRAFTER.get().asItem()));
        GasCrafterJeiCategory category = (GasCrafterJeiCategory) jei.getCategories().get(GasCrafterJeiCategory.TYPE);
        // Three slots: the merged crystals, the air and the output. The unit g is converted so
        // that massKg reads 0.25 while the slot tooltip keeps 250.0 g.
        List<RecipeLayout.Slot> slots = RecipeLayout.of(category, holder).getSlotViews();
        assertEquals(3, slots.size());
        // The two crystals are condensed into one slot of two.
        assertEquals(2, ((ItemStack) slots.get(0).getAllIngredients().get(0)).getCount());
        GasIngredientJei air = (GasIngredientJei) slots.get(1).getAllIngredients().get(0);
        assertEquals(0.25, air.massKg(), 1.0e-9);
        assertTrue(slots.get(1).getTooltip().stream().anyMatch(line -> line.getString().contains("250.0 g")));
        assertEquals(RecipeIngredientRole.OUTPUT, slots.get(2).getRole());
        assertTrue(((ItemStack) slots.get(2).getAllIngredients().get(0)).is(
                net.minecraft.core.registries.BuiltInRegistries.ITEM.get(ResourceLocation.parse("vs_clockwork:nyx"))));

        GuiGraphics graphics = new GuiGraphics();
        // draw writes the requirement text; the heat and release labels appear as their
        // translation keys, while the temperature and energy appear as formatted numbers.
        category.draw(holder, null, graphics, 0, 0);
        String text = String.join("|", drawn(graphics));
        assertTrue(text.contains("350.0 K"), text);
        assertTrue(text.contains("vs_clockwork.jei.gas_crafting.heated"), text);
        assertTrue(text.contains("vs_clockwork.jei.gas_crafting.releases") && text.contains("500 J"), text);
    }

    @Test
    void eachGasHasAnInfoPageAndTheDuctItsInfoLines() {
        JeiRegistrations jei = JeiRegistrations.load(new ClockworkJeiPlugin());
        List<GasInfoJeiCategory.GasInfo> pages = jei.getRecipes(GasInfoJeiCategory.TYPE);
        assertEquals(9, pages.size());
        // The info-page catalysts are the duct and then the air compressor, in that order.
        assertEquals(List.of(CWGasIndex.DUCT.get().asItem(), CWGasIndex.AIR_COMPRESSOR.get().asItem()),
                jei.getCatalysts(GasInfoJeiCategory.TYPE).stream().map(ItemStack::getItem).toList());
        GuiGraphics graphics = new GuiGraphics();
        ((GasInfoJeiCategory) jei.getCategories().get(GasInfoJeiCategory.TYPE)).draw(pages.get(0), null, graphics, 0, 0);
        // The second string drawn on a page is the id of that page's gas.
        assertEquals(pages.get(0).gas().id().toString(), drawn(graphics).get(1));
        List<Component> duct = jei.getIngredientInfo().get(CWGasIndex.DUCT);
        // The duct's three info lines are keyed by the CWGasIndex.DUCT holder itself, not by its
        // item.
        assertEquals(3, duct.size());
    }
}
