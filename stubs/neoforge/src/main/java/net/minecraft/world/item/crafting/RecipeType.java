// Stand-in for Minecraft: a kind of recipe.
package net.minecraft.world.item.crafting;

public interface RecipeType<T extends Recipe<?>> {

    /**
     * Unlike Minecraft's, CRAFTING is put in no registry.
     */
    RecipeType<CraftingRecipe> CRAFTING = simple("minecraft:crafting");

    static <T extends Recipe<?>> RecipeType<T> simple(String id) {
        return new RecipeType<>() {
            @Override
            public String toString() {
                return id;
            }
        };
    }
}
