// Stand-in for Create: one step of a sequenced assembly, wrapping a processing recipe.
package com.simibubi.create.content.processing.sequenced;

import com.simibubi.create.content.processing.recipe.ProcessingRecipe;

import net.minecraft.world.item.crafting.Ingredient;

public class SequencedRecipe<T extends ProcessingRecipe<?, ?>> {

    private final T wrapped;

    public SequencedRecipe(T wrapped) {
        this.wrapped = wrapped;
    }

    public T getRecipe() {
        return wrapped;
    }

    /**
     * Makes the step take what the assembly hands it: the assembly's ingredient on the first step,
     * the transitional item on every later one, in place of the step's first ingredient.
     */
    public void initFromSequencedAssembly(SequencedAssemblyRecipe parent, boolean isFirst) {
        Ingredient input = isFirst ? parent.getIngredient() : Ingredient.of(parent.getTransitionalItem());
        wrapped.getIngredients().set(0, input);
    }
}
