// Stand-in for Minecraft: the level as the client holds it, a plain level on the client side.
package net.minecraft.client.multiplayer;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {

    /** The client level reads recipes from what the connection received. */
    public ClientLevel(ClientPacketListener connection, ResourceKey<Level> dimension) {
        super(dimension, true, connection.getRecipeManager());
    }
}
