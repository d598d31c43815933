// Stand-in for Create: the saw, cutting the item in its input slot by the first matching cutting
// recipe while it turns.
package com.simibubi.create.content.kinetics.saw;

import java.util.ArrayList;
import java.util.List;

import com.simibubi.create.content.kinetics.base.KineticBlockEntity;
import com.simibubi.create.content.processing.recipe.ProcessingInventory;
import com.simibubi.create.content.processing.recipe.ProcessingRecipe;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.SingleRecipeInput;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public class SawBlockEntity extends KineticBlockEntity {

    /** Processing per tick at 32 RPM; faster turning cuts faster in proportion. */
    private static final float PROCESSING_PER_32_RPM = 1;

    public ProcessingInventory inventory;

    public SawBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
        inventory = new ProcessingInventory(this::setChanged);
    }

    /**
     * Starts the recipe's time when an input arrives, counts it down by the turning speed, and cuts
     * when it runs out.
     */
    @Override
    public void tick() {
        super.tick();
        if (level == null || level.isClientSide || getSpeed() == 0) {
            return;
        }
        if (inventory.getStackInSlot(0).isEmpty()) {
            inventory.remainingTime = -1;
            return;
        }
        if (inventory.remainingTime < 0) {
            List<RecipeHolder<? extends Recipe<?>>> recipes = getRecipes();
            if (recipes.isEmpty()) {
                return;
            }
            int duration = recipes.get(0).value() instanceof ProcessingRecipe<?, ?> processing
                ? processing.getProcessingDuration() : 0;
            inventory.remainingTime = Math.max(1, duration);
            return;
        }
        inventory.remainingTime -= Math.abs(getSpeed()) / 32 * PROCESSING_PER_32_RPM;
        if (inventory.remainingTime <= 0) {
            inventory.remainingTime = -1;
            applyRecipe();
        }
    }

    /** The cutting recipes whose ingredient matches the input slot. */
    protected List<RecipeHolder<? extends Recipe<?>>> getRecipes() {
        List<RecipeHolder<? extends Recipe<?>>> matching = new ArrayList<>();
        if (level == null) {
            return matching;
        }
        SingleRecipeInput input = new SingleRecipeInput(inventory.getStackInSlot(0));
        for (RecipeHolder<CuttingRecipe> holder : level.getRecipeManager().getAllRecipesFor(CuttingRecipe.TYPE)) {
            if (holder.value().matches(input, level)) {
                matching.add(holder);
            }
        }
        return matching;
    }

    /** Cuts every item of the input by the first recipe; the results go to the output slots. */
    protected void applyRecipe() {
        List<RecipeHolder<? extends Recipe<?>>> recipes = getRecipes();
        if (recipes.isEmpty() || !(recipes.get(0).value() instanceof CuttingRecipe cuttingRecipe)) {
            return;
        }
        ItemStack input = inventory.getStackInSlot(0);
        List<ItemStack> results = new ArrayList<>();
        for (int i = 0; i < input.getCount(); i++) {
            results.addAll(cuttingRecipe.rollResults(level.random));
        }
        inventory.setStackInSlot(0, ItemStack.EMPTY);
        for (ItemStack result : results) {
            ItemStack remainder = result;
            for (int slot = 1; slot < inventory.getSlots() && !remainder.isEmpty(); slot++) {
                remainder = inventory.insertItem(slot, remainder, false);
            }
        }
        sendData();
    }
}
