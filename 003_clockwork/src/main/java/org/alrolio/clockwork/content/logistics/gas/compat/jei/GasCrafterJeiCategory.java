/*
 * Lays out one gas crafting recipe for JEI. setRecipe gives item inputs, then gas inputs,
 * consecutive slot numbers that x and y turn into a three-row grid on the left. Outputs use the
 * same grid shifted right by RIGHT_X. draw then paints an arrow between the two grids and stacks
 * text lines below them for minimum temperature, heat level and any energy exchange. Gas ids that
 * the registry does not know are skipped without using up a slot position.
 */
package org.alrolio.clockwork.content.logistics.gas.compat.jei;

import com.simibubi.create.foundation.item.ItemHelper;

import java.util.ArrayList;
import java.util.List;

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
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeHolder;

import org.alrolio.clockwork.content.logistics.gas.GasType;
import org.alrolio.clockwork.content.logistics.gas.GasTypes;
import org.alrolio.clockwork.content.logistics.gas.crafter.GasCraftingRecipe;

/**
 * The Gas Crafter category: item and gas inputs in a slot grid on the left, item and gas results
 * on the right, with the temperature and heat requirements — and any energy exchange (J) — drawn
 * as text lines below.
 */
public final class GasCrafterJeiCategory implements IRecipeCategory<RecipeHolder<GasCraftingRecipe>> {

    public static final RecipeType<RecipeHolder<GasCraftingRecipe>> TYPE = RecipeType.createRecipeHolderType(
            ResourceLocation.fromNamespaceAndPath("vs_clockwork", "gas_crafting"));

    /**
     * The width and the height of 95 leave room for the grids plus up to three text lines.
     */
    private static final int WIDTH = 160;
    /**
     * Slots are spaced 19 pixels apart, so neighbouring slot backgrounds drawn at -1 offsets just
     * meet.
     */
    private static final int SLOT = 19;
    private static final int LEFT_X = 5, RIGHT_X = 95, INPUT_ROW_Y = 5;

    private final IDrawable icon;
    private final IDrawable slotBackground;

    public GasCrafterJeiCategory(IGuiHelper guiHelper, IDrawable icon) {
        this.icon = icon;
        this.slotBackground = guiHelper.getSlotDrawable();
    }

    @Override
    public RecipeType<RecipeHolder<GasCraftingRecipe>> getRecipeType() {
        return TYPE;
    }

    @Override
    public Component getTitle() {
        return Component.translatable("vs_clockwork.jei.category.gas_crafting");
    }

    @Override
    public IDrawable getIcon() {
        return icon;
    }

    @Override
    public int getWidth() {
        return WIDTH;
    }

    @Override
    public int getHeight() {
        return 95;
    }

    @Override
    public void setRecipe(IRecipeLayoutBuilder builder, RecipeHolder<GasCraftingRecipe> holder, IFocusGroup focuses) {
        GasCraftingRecipe recipe = holder.value();
        // One counter is shared by item and gas inputs, so the gases continue the grid where the
        // items stop.
        int i = 0;
        // condense so duplicate ingredients become one slot with the summed count
        for (var pair : ItemHelper.condenseIngredients(recipe.getIngredients())) {
            List<ItemStack> stacks = new ArrayList<>();
            for (ItemStack stack : pair.getFirst().getItems()) {
                ItemStack copy = stack.copy();
                // Every alternative of a condensed ingredient shows the summed count. Two separate
                // iron entries, for example, show one slot of 2.
                copy.setCount(pair.getSecond().getValue());
                stacks.add(copy);
            }
            // The -1, -1 offset lines the slot background up around the 16-pixel item.
            builder.addSlot(RecipeIngredientRole.INPUT, x(i), y(i))
                    .setBackground(slotBackground, -1, -1)
                    .addItemStacks(stacks);
            i++;
        }
        for (var entry : recipe.inputGases().entrySet()) {
            GasType gas = GasTypes.byId(entry.getKey());
            // An unknown gas id is skipped before i is incremented, so no gap is left in the grid.
            if (gas == null)
                continue;
            GasIngredientJei.addSlot(builder, RecipeIngredientRole.INPUT, x(i), y(i),
                    GasIngredientJei.of(gas, entry.getValue()), slotBackground);
            i++;
        }
        // Outputs restart numbering from 0, so their grid starts at its own top-left.
        int o = 0;
        for (ItemStack result : recipe.results()) {
            // x already includes LEFT_X, so output slot 0 lands at (100, 5) and output slot 3 at
            // (119, 5).
            builder.addSlot(RecipeIngredientRole.OUTPUT, RIGHT_X + x(o), y(o))
                    .setBackground(slotBackground, -1, -1)
                    .addItemStack(result);
            o++;
        }
        for (var entry : recipe.resultGases().entrySet()) {
            GasType gas = GasTypes.byId(entry.getKey());
            // Unknown result gases are dropped the same way as unknown input gases.
            if (gas == null)
                continue;
            GasIngredientJei.addSlot(builder, RecipeIngredientRole.OUTPUT, RIGHT_X + x(o), y(o),
                    GasIngredientJei.of(gas, entry.getValue()), slotBackground);
            o++;
        }
    }

    /** Slot grid of three rows: fill top to bottom, then wrap to the next column. */
    private static int x(int slot) {
        // Slot 4 gives x = 5 + (4 / 3) * 19 = 24, and y(4) = 5 + (4 % 3) * 19 = 24. That puts it
        // in the second column, middle row.
        return LEFT_X + (slot / 3) * SLOT;
    }

    private static int y(int slot) {
        return INPUT_ROW_Y + (slot % 3) * SLOT;
    }

    @Override
    public void draw(RecipeHolder<GasCraftingRecipe> holder, IRecipeSlotsView slots, GuiGraphics graphics,
            double mouseX, double mouseY) {
        GasCraftingRecipe recipe = holder.value();
        var minecraft = Minecraft.getInstance();

        // output arrow, then the stacked requirement lines below the grids
        int arrowY = 43;
        // The arrow sits in the gap between the input grid and the output grid, which starts at x
        // = 100.
        graphics.fill(69, arrowY, 87, arrowY + 2, 0xFF808080);      // arrow shaft
        graphics.fill(83, 40, 85, 48, 0xFF808080);                  // arrow head
        graphics.fill(85, 41, 87, 47, 0xFF808080);

        // This is 5 + 3 * 19 = 62, just below the third slot row. The following lines go at 72 and
        // 82.
        int lineY = INPUT_ROW_Y + 3 * SLOT;
        graphics.drawString(minecraft.font, Component.translatable(
                "vs_clockwork.jei.gas_crafting.temperature",
                String.format("%.1f K", recipe.minTemperature())).withStyle(ChatFormatting.GOLD),
                LEFT_X, lineY, 0xFFFFFFFF, false);
        lineY += 10;
        // superHeated is tested before heated, so a recipe flagged as both shows as superheated.
        String heat = recipe.superHeated() ? "vs_clockwork.jei.gas_crafting.superheated"
                : recipe.heated() ? "vs_clockwork.jei.gas_crafting.heated"
                : "vs_clockwork.jei.gas_crafting.no_heat";
        graphics.drawString(minecraft.font, Component.translatable(heat).withStyle(ChatFormatting.GRAY),
                LEFT_X, lineY, 0xFFFFFFFF, false);
        // Zero energy draws no third line. A positive value shows as absorbed and a negative one
        // as released, printed as its absolute value in whole joules.
        if (recipe.energy() != 0) {
            graphics.drawString(minecraft.font, Component.translatable(
                    recipe.energy() > 0 ? "vs_clockwork.jei.gas_crafting.absorbs"
                            : "vs_clockwork.jei.gas_crafting.releases",
                    String.format("%.0f J", Math.abs(recipe.energy()))).withStyle(ChatFormatting.RED),
                    LEFT_X, lineY + 10, 0xFFFFFFFF, false);
        }
    }
}
