// Stand-in for Minecraft: the client's connection to a server, holding what the server synced to it.
package net.minecraft.client.multiplayer;

import net.minecraft.world.item.crafting.RecipeManager;

public class ClientPacketListener {

    private final RecipeManager recipeManager;

    public ClientPacketListener(RecipeManager recipeManager) {
        this.recipeManager = recipeManager;
    }

    /** The recipes the server sent. */
    public RecipeManager getRecipeManager() {
        return recipeManager;
    }
}
