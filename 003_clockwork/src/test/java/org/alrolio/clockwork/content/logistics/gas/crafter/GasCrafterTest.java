/*
 * Drives the gas crafter on top of a basin through whole server ticks. The crafter helper
 * registers a one-crystal recipe that takes 250 g of air and yields 0.1 kg of steam and two nyx.
 * It then places the basin and crafter and loads three crystals and 0.6 kg of air. Heat comes from
 * the block below, either a gas heater or a blaze burner at a chosen level. The tests check that
 * nothing runs without enough heat and that each craft moves items and gas as the recipe states.
 */
package org.alrolio.clockwork.content.logistics.gas.crafter;

import static org.alrolio.clockwork.TestGame.tick;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;

import com.simibubi.create.content.processing.basin.BasinBlock;
import com.simibubi.create.content.processing.basin.BasinBlockEntity;
import com.simibubi.create.content.processing.burner.BlazeBurnerBlock;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.level.block.state.BlockBehaviour;

import org.alrolio.clockwork.TestGame;
import org.alrolio.clockwork.content.logistics.gas.CWGasIndex;
import org.alrolio.clockwork.content.logistics.gas.GasMix;
import org.alrolio.clockwork.content.logistics.gas.GasTypes;
import org.alrolio.clockwork.content.logistics.gas.heater.GasHeaterBlockEntity;
import org.alrolio.clockwork.index.CWBlocks;
import org.alrolio.clockwork.index.CWItems;
import org.junit.jupiter.api.Test;

/** The gas crafter (G24): a heated or superheated gas recipe run in the basin below. */
class GasCrafterTest {

    /**
     * These blocks are built here from default properties; only their default states are placed
     * into the level.
     */
    private static final BasinBlock BASIN = new BasinBlock(BlockBehaviour.Properties.of());
    private static final BlazeBurnerBlock BURNER = new BlazeBurnerBlock(BlockBehaviour.Properties.of());

    private static final BlockPos BASIN_POS = new BlockPos(0, 64, 0);

    /** A basin with three crystals, a crafter with 0.6 kg of air over it, and the recipe at the given heat. */
    private static GasCrafterBlockEntity crafter(ServerLevel level, String heat) {
        // The recipe is added under a fixed id before any block is placed; the heat string selects
        // heated or superheated.
        level.getRecipeManager().add(new RecipeHolder<>(ResourceLocation.parse("test:nyx_from_air"),
                GasCraftingRecipe.CODEC.decode(Map.of(
                        "ingredients", List.of(Map.of("item", "vs_clockwork:wanderlite_crystal")),
                        "input_gasses", Map.of("kelvin:air", Map.of("amount", 250.0, "unit", "g")),
                        "result_gasses", Map.of("vs_clockwork:steam", Map.of("amount", 0.1)),
                        "results", List.of(Map.of("id", "vs_clockwork:nyx", "count", 2)),
                        "heatRequirement", heat))));
        level.setBlockAndUpdate(BASIN_POS, BASIN.defaultBlockState());
        // The crafter sits directly above the basin; both tests read the basin at BASIN_POS and
        // the crafter one block up.
        level.setBlockAndUpdate(BASIN_POS.above(), CWGasIndex.GAS_CRAFTER.get().defaultBlockState());
        ((BasinBlockEntity) level.getBlockEntity(BASIN_POS)).getInputInventory()
                .setStackInSlot(0, new ItemStack(CWItems.WANDERLITE_CRYSTAL.get(), 3));
        GasCrafterBlockEntity crafter = (GasCrafterBlockEntity) level.getBlockEntity(BASIN_POS.above());
        // 0.6 kg of air covers two crafts at 0.25 kg each but not a third: 0.6 drops to 0.35, then
        // to 0.1.
        crafter.gasMix().addMass(GasTypes.AIR, 0.6);
        return crafter;
    }

    private static void burner(ServerLevel level, BlazeBurnerBlock.HeatLevel heat) {
        // Replaces whatever is below the basin with a burner at the given level, so a second call
        // swaps the level.
        level.setBlockAndUpdate(BASIN_POS.below(), BURNER.defaultBlockState().setValue(BlazeBurnerBlock.HEAT_LEVEL, heat));
    }

    @Test
    void crafterRunsAHeatedGasRecipeInTheBasinBelow() {
        ServerLevel level = TestGame.level();
        GasCrafterBlockEntity crafter = crafter(level, "heated");
        BasinBlockEntity basin = (BasinBlockEntity) level.getBlockEntity(BASIN_POS);

        // After 25 ticks with nothing below the basin, the crystals must still number 3.
        tick(level, 25);
        assertEquals(3, basin.getInputInventory().getStackInSlot(0).getCount(), "no heat under the basin");

        // A gas heater at 1000 K under the basin heats it.
        TestGame.place(TestGame.player(level), CWGasIndex.GAS_HEATER.get(), BASIN_POS.below(), Direction.UP);
        // The heater's own mix is filled after placing: 1 kg of air at 1000 K, which this test
        // expects to count as heated.
        GasMix hot = ((GasHeaterBlockEntity) level.getBlockEntity(BASIN_POS.below())).gasMix();
        hot.addMass(GasTypes.AIR, 1.0);
        hot.setTemperature(1000.0);
        tick(level, 10);
        assertTrue(crafter.isRunning());
        assertEquals(2, basin.getInputInventory().getStackInSlot(0).getCount());
        // One craft gives 0.6 - 0.25 = 0.35 kg of air left, 0.1 kg of steam added, one crystal
        // used and two nyx out.
        assertEquals(0.35, crafter.gasMix().massOf(GasTypes.AIR), 1.0e-9);
        assertEquals(0.1, crafter.gasMix().massOf(GasTypes.STEAM), 1.0e-9);
        ItemStack out = basin.getOutputInventory().getStackInSlot(0);
        assertTrue(out.is(CWBlocks.NYX.get().asItem()) && out.getCount() == 2, out.toString());

        // 100 ticks of processing, then the next craft; a third lacks the air.
        tick(level, 300);
        // After 300 more ticks a second craft has run, leaving one crystal and four nyx; the third
        // crystal stays because 0.1 kg of air is below the 0.25 kg needed.
        assertEquals(1, basin.getInputInventory().getStackInSlot(0).getCount());
        assertEquals(4, basin.getOutputInventory().getStackInSlot(0).getCount());
    }

    @Test
    void aSuperheatedRecipeNeedsASeethingBurner() {
        ServerLevel level = TestGame.level();
        GasCrafterBlockEntity crafter = crafter(level, "superheated");
        // A kindled burner is too weak for a superheated recipe, so the crafter stays idle for 25
        // ticks; a seething one starts it within 10.
        burner(level, BlazeBurnerBlock.HeatLevel.KINDLED);
        tick(level, 25);
        assertFalse(crafter.isRunning());
        burner(level, BlazeBurnerBlock.HeatLevel.SEETHING);
        tick(level, 10);
        assertTrue(crafter.isRunning());
        assertEquals(2, ((BasinBlockEntity) level.getBlockEntity(BASIN_POS)).getInputInventory().getStackInSlot(0).getCount());
    }
}
