/*
 * Checks DuctStatsCategory through JEI's registrations. The first test builds a page for a heat
 * exchanger that produces air, then checks its two slots, what drawing it puts on screen, and the
 * category icon. The second finds the steam generator's page among the recipes the launched
 * client's JEI holds. Drawing is checked through the record of draw calls that class_332 keeps,
 * read with getDrawn.
 */
package org.alrolio.clockwork.compat.jei.categories;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.alrolio.clockwork.ClockworkBlocks;
import org.alrolio.clockwork.ClockworkGases;
import org.alrolio.clockwork.TestGame;
import org.alrolio.clockwork.compat.jei.ClockworkJEI;
import org.alrolio.clockwork.compat.jei.DuctStatsDummyRecipe;
import org.alrolio.kelvin.api.recipe.KelvinGasIngredient;
import org.alrolio.kelvin.impl.registry.GasTypeRegistry;
import org.joml.Matrix4f;
import org.junit.jupiter.api.Test;

import kotlin.Pair;
import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.library.JeiRegistrations;
import mezz.jei.library.RecipeLayout;
import net.fabricmc.loader.impl.StandInLauncher;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;

/**
 * O39: the JEI plugin registers "Gas Production", whose page shows the block, its gas and how it is made; the
 * started client's JEI has the steam generator's page.
 */
class DuctStatsCategoryTest {

    @Test
    void aPageShowsTheBlockItsGasAndTheProductionTextScaledOnADarkBar() {
        // Reading TestGame.GAME runs TestGame's static initialiser, which launches the game before
        // JEI is loaded; the returned level is not used.
        TestGame.GAME.level();
        JeiRegistrations jei = JeiRegistrations.load(new ClockworkJEI());
        DuctStatsCategory category = assertInstanceOf(DuctStatsCategory.class,
                jei.getCategories().get(DuctStatsDummyRecipe.Companion.getDUCT_STATS_DUMMY_TYPE()));
        // The production text is an empty literal, yet the expected line below is built from the
        // method and type keys, so the drawn line comes from those two values.
        DuctStatsDummyRecipe recipe = new DuctStatsDummyRecipe(ClockworkBlocks.HEAT_EXCHANGER, new Pair<>(GasTypeRegistry.AIR.getResourceLocation(),
                new DuctStatsDummyRecipe.ProductionInfo(DuctStatsDummyRecipe.Method.BOILING, DuctStatsDummyRecipe.Type.CONTINUOUS, class_2561.method_43470(""))));

        RecipeLayout<DuctStatsDummyRecipe> layout = RecipeLayout.of(category, recipe);
        RecipeLayout.Slot in = layout.getSlotViews().get(0);
        RecipeLayout.Slot out = layout.getSlotViews().get(1);
        // The input slot at (25, 0) holds the heat exchanger's item, and the output slot at (152,
        // 0) holds the air gas; slot views are read by index, 0 then 1.
        assertEquals(List.of(RecipeIngredientRole.INPUT, 25, 0), List.of(in.getRole(), in.getX(), in.getY()));
        assertEquals(ClockworkBlocks.HEAT_EXCHANGER.method_8389(), ((class_1799) in.getAllIngredients().get(0)).method_7909());
        assertEquals(List.of(RecipeIngredientRole.OUTPUT, 152, 0), List.of(out.getRole(), out.getX(), out.getY()));
        assertEquals(GasTypeRegistry.AIR, ((KelvinGasIngredient) out.getAllIngredients().get(0)).getGasType());

        List<Matrix4f> textPoses = new ArrayList<>();
        // Each text draw records a copy of the pose matrix at that moment, because the stack's
        // matrix keeps changing as drawing goes on.
        class_332 graphics = new class_332(class_310.method_1551()) {
            @Override
            public int method_51439(class_327 font, class_2561 text, int x, int y, int color, boolean shadow) {
                textPoses.add(new Matrix4f(method_51448().method_23760().method_23761()));
                return super.method_51439(font, text, x, y, color, shadow);
            }
        };
        layout.draw(graphics, 0, 0);
        assertTrue(graphics.getDrawn().stream().anyMatch(d -> d.kind().equals("blit") && d.x() == 4 && d.y() == 20
                && d.content().equals("vs_clockwork:textures/gui/jei/widgets.png")));
        assertTrue(graphics.getDrawn().stream().anyMatch(d -> d.content().equals(
                "vs_clockwork.jei.gas_production.method.boiling (vs_clockwork.jei.gas_production.type.continuous)")));
        // The first text is drawn under a translate of (10, 26) and then a scale of 0.75, so a
        // text point at (8, 4) lands at (16, 29). Afterwards method_22911 on the pose stack must
        // return true.
        assertEquals(new Matrix4f().translate(10f, 26f, 0f).scale(0.75f, 0.75f, 1f), textPoses.get(0));
        assertTrue(graphics.method_51448().method_22911());

        class_332 icon = new class_332(class_310.method_1551());
        category.getIcon().draw(icon, 0, 0);
        // The icon's first draw, with its first two characters dropped, must equal the steam
        // generator item's toString.
        assertEquals(ClockworkBlocks.STEAM_GENERATOR.method_8389().toString(), icon.getDrawn().get(0).content().substring(2));
    }

    @Test
    void theStartedClientsJeiShowsTheSteamGeneratorBoilingSteamContinuously() {
        TestGame.GAME.level();
        // The page is the first recipe whose block is the steam generator; orElseThrow fails the
        // test if there is none.
        JeiRegistrations jei = StandInLauncher.jei();
        DuctStatsDummyRecipe page = jei.getRecipes(DuctStatsDummyRecipe.Companion.getDUCT_STATS_DUMMY_TYPE()).stream()
                .filter(recipe -> recipe.getBlock() == ClockworkBlocks.STEAM_GENERATOR.get()).findFirst().orElseThrow();

        RecipeLayout<DuctStatsDummyRecipe> layout = RecipeLayout.of(
                (DuctStatsCategory) jei.getCategories().get(DuctStatsDummyRecipe.Companion.getDUCT_STATS_DUMMY_TYPE()), page);
        assertEquals(ClockworkGases.STEAM, ((KelvinGasIngredient) layout.getSlotViews().get(1).getAllIngredients().get(0)).getGasType());
        class_332 graphics = new class_332(class_310.method_1551());
        layout.draw(graphics, 0, 0);
        assertTrue(graphics.getDrawn().stream().anyMatch(d -> d.content().equals(
                "vs_clockwork.jei.gas_production.method.boiling (vs_clockwork.jei.gas_production.type.continuous)")));
    }
}
