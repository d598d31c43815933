package org.alrolio.clockwork.content.logistics.gas.crafter;

import static org.alrolio.clockwork.TestGame.tick;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;

import com.simibubi.create.content.processing.basin.BasinBlock;
import com.simibubi.create.content.processing.basin.BasinBlockEntity;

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

/** The gas crafter (G24): a heated gas recipe run in the basin below. */
class GasCrafterTest {

    private static final BasinBlock BASIN = new BasinBlock(BlockBehaviour.Properties.of());

    @Test
    void crafterRunsAHeatedGasRecipeInTheBasinBelow() {
        ServerLevel level = TestGame.level();
        level.getRecipeManager().add(new RecipeHolder<>(ResourceLocation.parse("test:nyx_from_air"),
                GasCraftingRecipe.CODEC.decode(Map.of(
                        "ingredients", List.of(Map.of("item", "vs_clockwork:wanderlite_crystal")),
                        "input_gasses", Map.of("kelvin:air", Map.of("amount", 250.0, "unit", "g")),
                        "result_gasses", Map.of("vs_clockwork:steam", Map.of("amount", 0.1)),
                        "results", List.of(Map.of("id", "vs_clockwork:nyx", "count", 2)),
                        "heatRequirement", "heated"))));
        BlockPos basinPos = new BlockPos(0, 64, 0), crafterPos = basinPos.above();
        level.setBlockAndUpdate(basinPos, BASIN.defaultBlockState());
        level.setBlockAndUpdate(crafterPos, CWGasIndex.GAS_CRAFTER.get().defaultBlockState());
        BasinBlockEntity basin = (BasinBlockEntity) level.getBlockEntity(basinPos);
        GasCrafterBlockEntity crafter = (GasCrafterBlockEntity) level.getBlockEntity(crafterPos);
        basin.getInputInventory().setStackInSlot(0, new ItemStack(CWItems.WANDERLITE_CRYSTAL.get(), 3));
        crafter.gasMix().addMass(GasTypes.AIR, 0.6);

        tick(level, 25);
        assertEquals(3, basin.getInputInventory().getStackInSlot(0).getCount(), "no heat under the basin");

        // A gas heater at 1000 K under the basin heats it.
        TestGame.place(TestGame.player(level), CWGasIndex.GAS_HEATER.get(), basinPos.below(), Direction.UP);
        GasMix hot = ((GasHeaterBlockEntity) level.getBlockEntity(basinPos.below())).gasMix();
        hot.addMass(GasTypes.AIR, 1.0);
        hot.setTemperature(1000.0);
        tick(level, 10);
        assertTrue(crafter.isRunning());
        assertEquals(2, basin.getInputInventory().getStackInSlot(0).getCount());
        assertEquals(0.35, crafter.gasMix().massOf(GasTypes.AIR), 1.0e-9);
        assertEquals(0.1, crafter.gasMix().massOf(GasTypes.STEAM), 1.0e-9);
        ItemStack out = basin.getOutputInventory().getStackInSlot(0);
        assertTrue(out.is(CWBlocks.NYX.get().asItem()) && out.getCount() == 2, out.toString());

        // 100 ticks of processing, then the next craft; a third lacks the air.
        tick(level, 300);
        assertEquals(1, basin.getInputInventory().getStackInSlot(0).getCount());
        assertEquals(4, basin.getOutputInventory().getStackInSlot(0).getCount());
    }
}
