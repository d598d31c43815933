// Stand-in for Create: one result of a processing recipe, given with a chance.
package com.simibubi.create.content.processing.recipe;

import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;

public class ProcessingOutput {

    private final ItemStack stack;
    private final float chance;

    public ProcessingOutput(ItemStack stack, float chance) {
        this.stack = stack;
        this.chance = chance;
    }

    public ItemStack getStack() {
        return stack;
    }

    public float getChance() {
        return chance;
    }

    /** The stack, or an empty one when the roll misses the chance. */
    public ItemStack rollOutput(RandomSource random) {
        return chance >= 1 || random.nextFloat() < chance ? stack.copy() : ItemStack.EMPTY;
    }
}
