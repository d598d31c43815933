/*
 * Defines a JEI category that shows one info page per gas, where each "recipe" is a GasInfo
 * wrapping a single gas type. setRecipe places one output slot holding one kilogram of that gas at
 * ambient temperature, and draw writes the gas name and id beside the slot. Below the slot, draw
 * lists ambient pressure, ambient temperature, density and specific heat. Slot building and number
 * formatting are delegated to GasIngredientJei, so changes to its formatters or renderer change
 * this page too.
 */
package org.alrolio.clockwork.content.logistics.gas.compat.jei;

import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.gui.drawable.IDrawable;
import mezz.jei.api.gui.ingredient.IRecipeSlotsView;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.recipe.category.IRecipeCategory;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

import org.alrolio.clockwork.content.logistics.gas.GasPhysics;
import org.alrolio.clockwork.content.logistics.gas.GasType;

/**
 * JEI 气体说明页：展示气体属性以及模拟环境的默认压力和温度。
 */
public final class GasInfoJeiCategory implements IRecipeCategory<GasInfoJeiCategory.GasInfo> {

    /**
     * JEI matches registered GasInfo recipes to this category through this type, so recipes must
     * be registered under the same instance.
     */
    public static final RecipeType<GasInfo> TYPE = RecipeType.create("vs_clockwork", "gas_info", GasInfo.class);

    private final IDrawable icon;
    private final IDrawable slotBackground;

    public GasInfoJeiCategory(final IGuiHelper guiHelper, final IDrawable icon) {
        this.icon = icon;
        // Fetched once and reused as the background of every page's slot.
        this.slotBackground = guiHelper.getSlotDrawable();
    }

    @Override
    public RecipeType<GasInfo> getRecipeType() {
        return TYPE;
    }

    @Override
    public Component getTitle() {
        return Component.translatable("vs_clockwork.jei.category.gas_info");
    }

    @Override
    public IDrawable getIcon() {
        return this.icon;
    }

    @Override
    public int getWidth() {
        // The slot icon occupies x 4 to 20, so the text that draw places at x 24 starts just right
        // of it.
        return 160;
    }

    @Override
    public int getHeight() {
        // The last text row starts at y 56, which leaves room for one 9-pixel font line inside the
        // 68-pixel height.
        return 68;
    }

    @Override
    public void setRecipe(final IRecipeLayoutBuilder builder, final GasInfo recipe, final IFocusGroup focuses) {
        // The mass is fixed at 1.0 kg rather than taken from the recipe, so the slot tooltip
        // always reads "1.000 kg", because formatMass uses kilograms once the absolute value
        // reaches 1.
        GasIngredientJei.addSlot(builder, RecipeIngredientRole.OUTPUT, 4, 4,
                new GasIngredientJei(recipe.gas(), 1.0, GasPhysics.ambientTemperature()), this.slotBackground);
    }

    @Override
    public void draw(final GasInfo recipe, final IRecipeSlotsView slots, final GuiGraphics graphics,
                     final double mouseX, final double mouseY) {
        final GasType gas = recipe.gas();
        final Minecraft minecraft = Minecraft.getInstance();
        // The name is drawn at y 4 and the id at y 13, both level with the 16-pixel slot.
        int lineY = 4;
        graphics.drawString(minecraft.font, Component.literal(gas.displayName()).withStyle(ChatFormatting.WHITE),
                24, lineY, -1, false);
        graphics.drawString(minecraft.font, Component.literal(gas.id().toString()).withStyle(ChatFormatting.DARK_GRAY),
                24, lineY + 9, -1, false);

        // lineY becomes 26, which is below the slot's bottom edge at 20; the four property rows
        // then sit 10 pixels apart at 26, 36, 46 and 56.
        lineY += 22;
        // Pressure and temperature are the simulation's ambient values and are the same for every
        // gas; only density and specific heat come from the gas itself.
        graphics.drawString(minecraft.font, Component.translatable("vs_clockwork.jei.gas.pressure",
                        GasIngredientJei.formatPressure(GasPhysics.ambientPressure()))
                .withStyle(ChatFormatting.BLUE), 4, lineY, -1, false);
        graphics.drawString(minecraft.font, Component.translatable("vs_clockwork.jei.gas.temperature",
                        GasIngredientJei.formatTemperature(GasPhysics.ambientTemperature()))
                .withStyle(ChatFormatting.GOLD), 4, lineY + 10, -1, false);
        graphics.drawString(minecraft.font, Component.translatable("vs_clockwork.jei.gas.density",
                        String.format("%.3f kg/m³", gas.density()))
                .withStyle(ChatFormatting.GRAY), 4, lineY + 20, -1, false);
        graphics.drawString(minecraft.font, Component.translatable("vs_clockwork.jei.gas.specific_heat",
                        String.format("%.1f J/(kg·K)", gas.specificHeat()))
                .withStyle(ChatFormatting.GRAY), 4, lineY + 30, -1, false);
    }

    /**
     * Carries only the gas, with no amount or temperature; setRecipe supplies those.
     */
    public record GasInfo(GasType gas) {
    }
}
