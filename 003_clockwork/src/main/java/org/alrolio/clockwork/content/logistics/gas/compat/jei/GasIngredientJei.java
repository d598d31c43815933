/*
 * Pairs a gas type with a mass in kilograms and a temperature in kelvin, and exposes the pair to
 * JEI as a custom ingredient type. TYPE identifies the ingredient, CODEC serialises it by gas id,
 * Helper gives JEI its name, uid and amount, and Renderer draws it as a coloured 16×16 square.
 * addSlot wires the type, the renderer and the shared tooltip into one recipe slot. The static
 * formatters are also used by GasInfoJeiCategory. JEI amounts are integer grams, converted by
 * getAmount and copyWithAmount.
 */
package org.alrolio.clockwork.content.logistics.gas.compat.jei;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;

import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.gui.builder.IRecipeSlotBuilder;
import mezz.jei.api.gui.builder.ITooltipBuilder;
import mezz.jei.api.gui.drawable.IDrawable;
import mezz.jei.api.ingredients.IIngredientHelper;
import mezz.jei.api.ingredients.IIngredientRenderer;
import mezz.jei.api.ingredients.IIngredientType;
import mezz.jei.api.ingredients.subtypes.UidContext;
import mezz.jei.api.recipe.RecipeIngredientRole;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.TooltipFlag;

import org.alrolio.clockwork.content.logistics.gas.GasPhysics;
import org.alrolio.clockwork.content.logistics.gas.GasType;
import org.alrolio.clockwork.content.logistics.gas.GasTypes;

/**
 * JEI 气体材料出口：把内部配方中的气体同时转换成 JEI 表格名称和可悬停提示。
 */
public record GasIngredientJei(
    GasType gas,
    double massKg,
    double temperature
) {
    /**
     * This uid string is the key JEI registers the ingredient type under.
     */
    public static final IIngredientType<GasIngredientJei> TYPE = new IIngredientType<>() {
        @Override
        public Class<? extends GasIngredientJei> getIngredientClass() {
            return GasIngredientJei.class;
        }

        @Override
        public String getUid() {
            return "vs_clockwork:gas";
        }
    };

    /**
     * The gas is stored as its id rather than as the whole GasType, and decoding resolves the id
     * again through ofCodecFields.
     */
    public static final Codec<GasIngredientJei> CODEC = RecordCodecBuilder.create(instance -> instance.group(
    ResourceLocation.CODEC.fieldOf("gas").forGetter(ingredient -> ingredient.gas().id()),
    Codec.DOUBLE.fieldOf("mass_kg").forGetter(GasIngredientJei::massKg),
    Codec.DOUBLE.fieldOf("temperature").forGetter(GasIngredientJei::temperature)
    ).apply(instance, GasIngredientJei::ofCodecFields));

    /**
     * An id that GasTypes cannot resolve throws IllegalArgumentException, so a decoded ingredient
     * never carries a null gas.
     */
    private static GasIngredientJei ofCodecFields(final ResourceLocation gasId, final double massKg, final double temperature) {
        final GasType gas = GasTypes.byId(gasId);
        if (gas == null) {
            throw new IllegalArgumentException("未知气体: " + gasId);
        }
        return new GasIngredientJei(gas, massKg, temperature);
    }

    /**
     * Uses ambient temperature as the default when a caller gives only a mass.
     */
    public static GasIngredientJei of(final GasType gas, final double massKg) {
        return new GasIngredientJei(gas, massKg, GasPhysics.ambientTemperature());
    }

    public static String formatMass(final double massKg) {
        // Below 1 kg in absolute value the mass is shown in grams, so 0.25 becomes "250.0 g", -0.5
        // becomes "-500.0 g" and 2.5 becomes "2.500 kg".
        return Math.abs(massKg) < 1.0 ? String.format("%.1f g", massKg * 1000.0) : String.format("%.3f kg", massKg);
    }

    public static String formatPressure(final double pascal) {
        // There is no absolute value here, so every negative pressure stays in Pa. For example,
        // 850 becomes "850.0 Pa" and 2500 becomes "2.50 kPa".
        return pascal < 1000.0 ? String.format("%.1f Pa", pascal) : String.format("%.2f kPa", pascal / 1000.0);
    }

    public static String formatTemperature(final double kelvin) {
        // Shows kelvin and Celsius together, so 373.15 becomes "373.2 K (100.0 °C)".
        return String.format("%.1f K (%.1f °C)", kelvin, kelvin - 273.15);
    }

    /**
     * Fills the square with the gas colour, forcing alpha to opaque with 0xFF000000 | color. It
     * then draws a one-pixel dark frame: full top and bottom rows, plus side columns limited to
     * y+1 to y+15 so they fit between those rows. The first letter of the display name goes on top
     * with a shadow, which requires a non-empty name, because substring(0, 1) throws otherwise.
     */
    static void drawGasIcon(final GuiGraphics graphics, final GasType gas, final int x, final int y) {
        graphics.fill(x, y, x + 16, y + 16, 0xFF000000 | gas.color());
        graphics.fill(x, y, x + 16, y + 1, 0xFF202020);
        graphics.fill(x, y + 15, x + 16, y + 16, 0xFF202020);
        graphics.fill(x, y + 1, x + 1, y + 15, 0xFF202020);
        graphics.fill(x + 15, y + 1, x + 16, y + 15, 0xFF202020);
        graphics.drawString(Minecraft.getInstance().font, gas.displayName().substring(0, 1), x + 5, y + 4, 0xFFFFFFFF, true);
    }

    /**
     * Pressure is always the ambient value, while mass and temperature come from the ingredient
     * itself.
     */
    static void addGasTooltip(final ITooltipBuilder tooltip, final GasIngredientJei ingredient) {
        final GasType gas = ingredient.gas();
        tooltip.add(Component.literal(gas.displayName()).withStyle(ChatFormatting.WHITE));
        tooltip.add(Component.literal(gas.id().toString()).withStyle(ChatFormatting.DARK_GRAY));
        tooltip.add(Component.translatable("vs_clockwork.jei.gas.mass", formatMass(ingredient.massKg()))
                .withStyle(ChatFormatting.GRAY));
        tooltip.add(Component.translatable("vs_clockwork.jei.gas.pressure", formatPressure(GasPhysics.ambientPressure()))
                .withStyle(ChatFormatting.BLUE));
        tooltip.add(Component.translatable("vs_clockwork.jei.gas.temperature", formatTemperature(ingredient.temperature()))
                .withStyle(ChatFormatting.GOLD));
    }

    /**
     * The -1 offset places the slot background one pixel up and to the left of the 16-pixel icon
     * so it frames it. The tooltip callback captures this ingredient and adds the same lines that
     * Renderer's builder tooltip produces.
     */
    public static IRecipeSlotBuilder addSlot(final IRecipeLayoutBuilder builder, final RecipeIngredientRole role,
                                             final int x, final int y, final GasIngredientJei ingredient,
                                             final IDrawable background) {
        return builder.addSlot(role, x, y)
                .setBackground(background, -1, -1)
                .setCustomRenderer(TYPE, new Renderer())
                .addIngredient(TYPE, ingredient)
                .addRichTooltipCallback((slotView, tooltip) -> addGasTooltip(tooltip, ingredient));
    }

    /**
     * The uid and resource location depend only on the gas. As a result, ingredients of the same
     * gas with different mass or temperature count as the same ingredient to JEI.
     */
    public static final class Helper implements IIngredientHelper<GasIngredientJei> {
        @Override
        public IIngredientType<GasIngredientJei> getIngredientType() {
            return TYPE;
        }

        @Override
        public String getDisplayName(final GasIngredientJei ingredient) {
            return ingredient.gas().displayName();
        }

        @Override
        public String getUniqueId(final GasIngredientJei ingredient, final UidContext context) {
            return ingredient.gas().id().toString();
        }

        @Override
        public ResourceLocation getResourceLocation(final GasIngredientJei ingredient) {
            return ingredient.gas().id();
        }

        @Override
        public GasIngredientJei copyIngredient(final GasIngredientJei ingredient) {
            // Returns the same instance, which relies on the record's fields being final.
            return ingredient;
        }

        @Override
        public String getErrorInfo(final GasIngredientJei ingredient) {
            return "gas=" + ingredient.gas().id() + ", massKg=" + ingredient.massKg();
        }

        @Override
        public long getAmount(final GasIngredientJei ingredient) {
            // Converts kilograms to whole grams, rounding to nearest, so 0.25 kg becomes 250 and
            // 0.0004 kg becomes 0.
            return Math.round(ingredient.massKg() * 1000.0);
        }

        @Override
        public GasIngredientJei copyWithAmount(final GasIngredientJei ingredient, final long amount) {
            // This is the inverse of getAmount, so 250 gives 0.25 kg while the temperature is
            // kept. Any mass below one gram is lost on a round trip.
            return new GasIngredientJei(ingredient.gas(), amount / 1000.0, ingredient.temperature());
        }
    }

    public static final class Renderer implements IIngredientRenderer<GasIngredientJei> {
        @Override
        public void render(final GuiGraphics graphics, final GasIngredientJei ingredient) {
            // The overload without a position draws at the origin and relies on the caller's
            // transform.
            drawGasIcon(graphics, ingredient.gas(), 0, 0);
        }

        @Override
        public void render(final GuiGraphics graphics, final GasIngredientJei ingredient, final int xPosition, final int yPosition) {
            drawGasIcon(graphics, ingredient.gas(), xPosition, yPosition);
        }

        @Override
        public List<Component> getTooltip(final GasIngredientJei ingredient, final TooltipFlag tooltipFlag) {
            // This list form omits the id and pressure lines that addGasTooltip adds in the
            // builder form below.
            return List.of(
                    Component.literal(ingredient.gas().displayName()).withStyle(ChatFormatting.WHITE),
                    Component.translatable("vs_clockwork.jei.gas.mass", formatMass(ingredient.massKg()))
                            .withStyle(ChatFormatting.GRAY),
                    Component.translatable("vs_clockwork.jei.gas.temperature", formatTemperature(ingredient.temperature()))
                            .withStyle(ChatFormatting.GOLD)
            );
        }

        @Override
        public void getTooltip(final ITooltipBuilder tooltip, final GasIngredientJei ingredient, final TooltipFlag tooltipFlag) {
            addGasTooltip(tooltip, ingredient);
        }

        @Override
        public int getWidth() {
            // This matches the 16×16 square that drawGasIcon fills.
            return 16;
        }

        @Override
        public int getHeight() {
            return 16;
        }
    }
}
