/*
 * Runs against the level that TestGame starts and checks three Create behaviours with the mod's
 * mixins applied. A boiler counts a gas engine only on the side it faces. A saw cuts a propeller
 * blade by the blade cutting recipe even though a plain cutting recipe also matches it. A
 * sequenced assembly recipe keeps an empty step empty. The first two tests share the one TANK
 * block and drive time with TestGame.tick or direct tick calls.
 */
package org.alrolio.clockwork;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import com.simibubi.create.content.fluids.tank.FluidTankBlock;
import com.simibubi.create.content.fluids.tank.FluidTankBlockEntity;
import com.simibubi.create.content.kinetics.saw.CuttingRecipe;
import com.simibubi.create.content.kinetics.saw.SawBlockEntity;
import com.simibubi.create.content.processing.recipe.ProcessingOutput;
import com.simibubi.create.content.processing.recipe.ProcessingRecipeParams;
import com.simibubi.create.content.processing.sequenced.SequencedAssemblyRecipe;
import com.simibubi.create.content.processing.sequenced.SequencedRecipe;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;

import org.alrolio.clockwork.content.contraptions.CWContraptionsIndex;
import org.alrolio.clockwork.content.contraptions.propeller.blades.item.BladeItems;
import org.alrolio.clockwork.content.logistics.gas.CWGasIndex;
import org.junit.jupiter.api.Test;

/**
 * The mixins applied at the start by the loader's agent (jobs M1-M3). It lives outside the mixin
 * package, whose classes Mixin keeps from loading as plain classes.
 */
class MixinTest {

    /**
     * One tank block built with default properties and kept for the whole class. The saw test also
     * uses its default state as the state its saw block entity is constructed with.
     */
    private static final FluidTankBlock TANK = new FluidTankBlock(BlockBehaviour.Properties.of());

    @Test
    void gasEngineFacingAwayFromABoilerCountsAsItsEngine() {
        ServerLevel level = TestGame.level();
        // The tank stands at y 64, with one engine to its east and one to its west, both on the X
        // axis.
        BlockPos tank = new BlockPos(0, 64, 0);
        level.setBlockAndUpdate(tank, TANK.defaultBlockState());
        // An X-axis engine faces east: counted on the east side, not on the west side.
        level.setBlockAndUpdate(tank.east(), CWGasIndex.GAS_ENGINE.get().defaultBlockState()
                .setValue(BlockStateProperties.AXIS, Direction.Axis.X));
        level.setBlockAndUpdate(tank.west(), CWGasIndex.GAS_ENGINE.get().defaultBlockState()
                .setValue(BlockStateProperties.AXIS, Direction.Axis.X));
        // The level is ticked 12 times before the count is read. A count of 2 would mean the west
        // engine was counted as well.
        TestGame.tick(level, 12);
        assertEquals(1, ((FluidTankBlockEntity) level.getBlockEntity(tank)).boiler.attachedEngines);
    }

    @Test
    void sawCutsABladeOnlyByBladeCuttingToHalfItsLength() {
        ServerLevel level = TestGame.level();
        ItemStack blade = new ItemStack(CWContraptionsIndex.PROPELLER_BLADE.get());
        // With a length of 9, half is 4.5, and the test expects 4 at the end, so the halved length
        // is rounded down.
        BladeItems.setLength(blade, 9);
        // A plain cutting recipe that would also take the blade; the blade cutting recipe is the mod's data.
        level.getRecipeManager().add(new RecipeHolder<>(ResourceLocation.parse("test:plain_cut"), new CuttingRecipe(
                new ProcessingRecipeParams(List.of(Ingredient.of(CWContraptionsIndex.PROPELLER_BLADE.get())),
                        List.of(new ProcessingOutput(new ItemStack(Items.COAL, 4), 1.0F)), 10))));

        // The saw is built by hand rather than placed in the level. It gets the test level and a
        // speed of 32 so that tick() can process its input.
        SawBlockEntity saw = new SawBlockEntity(null, BlockPos.ZERO, TANK.defaultBlockState());
        saw.setLevel(level);
        saw.setSpeed(32);
        saw.inventory.setStackInSlot(0, blade);
        // Twenty ticks are run, and one cut is expected to finish within them.
        for (int i = 0; i < 20; i++) {
            saw.tick();
        }
        ItemStack out = saw.inventory.getStackInSlot(1);
        // A blade in slot 1, not 4 coal, shows that the blade cutting recipe won over the plain
        // one. The stack's text is the failure message.
        assertTrue(out.is(CWContraptionsIndex.PROPELLER_BLADE.get()), out.toString());
        assertEquals(1, out.getCount());
        assertEquals(4, BladeItems.getLength(out));
        assertTrue(saw.inventory.getStackInSlot(2).isEmpty());
    }

    @Test
    void sequencedAssemblyStepWithoutIngredientsIsSkipped() {
        // Here the recipe's constructor is what is under test, and its result is thrown away. The
        // first step has no ingredients, and the second takes coal.
        CuttingRecipe empty = new CuttingRecipe(new ProcessingRecipeParams(List.of(), List.of(), 100));
        CuttingRecipe next = new CuttingRecipe(new ProcessingRecipeParams(List.of(Ingredient.of(Items.COAL)), List.of(), 100));
        // Without the mixin Create sets ingredient 0 of the empty step and the recipe fails to load.
        new SequencedAssemblyRecipe(Ingredient.of(Items.SUGAR), new ItemStack(Items.CHARCOAL),
                List.of(new SequencedRecipe<>(empty), new SequencedRecipe<>(next)));
        // After construction, the empty step still has no ingredients. The next step's first
        // ingredient now accepts charcoal, the stack given to the constructor, though it was built
        // for coal.
        assertTrue(empty.getIngredients().isEmpty());
        assertTrue(next.getIngredients().get(0).test(new ItemStack(Items.CHARCOAL)));
    }
}
