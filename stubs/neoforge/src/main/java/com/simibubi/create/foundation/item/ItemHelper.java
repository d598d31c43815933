// Stand-in for Create: item list helpers.
package com.simibubi.create.foundation.item;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.mutable.MutableInt;

import com.mojang.datafixers.util.Pair;

import net.minecraft.core.NonNullList;
import net.minecraft.world.item.crafting.Ingredient;

public class ItemHelper {

    /** Equal ingredients joined into one, with how many times each appeared; empty ones are left out. */
    public static List<Pair<Ingredient, MutableInt>> condenseIngredients(NonNullList<Ingredient> recipeIngredients) {
        List<Pair<Ingredient, MutableInt>> condensed = new ArrayList<>();
        outer:
        for (Ingredient ingredient : recipeIngredients) {
            if (ingredient.isEmpty()) {
                continue;
            }
            for (Pair<Ingredient, MutableInt> pair : condensed) {
                if (pair.getFirst().equals(ingredient)) {
                    pair.getSecond().increment();
                    continue outer;
                }
            }
            condensed.add(Pair.of(ingredient, new MutableInt(1)));
        }
        return condensed;
    }
}
