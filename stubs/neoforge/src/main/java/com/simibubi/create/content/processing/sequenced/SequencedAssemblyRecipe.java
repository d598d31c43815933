// Stand-in for Create: an item made by running it through a sequence of processing steps.
package com.simibubi.create.content.processing.sequenced;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;

public class SequencedAssemblyRecipe {

    private final Ingredient ingredient;
    private final ItemStack transitionalItem;
    private final List<SequencedRecipe<?>> sequence;

    /** Each step is set up for the assembly as it is read, the first with the assembly's ingredient. */
    public SequencedAssemblyRecipe(Ingredient ingredient, ItemStack transitionalItem, List<SequencedRecipe<?>> sequence) {
        this.ingredient = ingredient;
        this.transitionalItem = transitionalItem;
        this.sequence = new ArrayList<>(sequence);
        for (int i = 0; i < this.sequence.size(); i++) {
            this.sequence.get(i).initFromSequencedAssembly(this, i == 0);
        }
    }

    public Ingredient getIngredient() {
        return ingredient;
    }

    public ItemStack getTransitionalItem() {
        return transitionalItem;
    }

    public List<SequencedRecipe<?>> getSequence() {
        return sequence;
    }
}
