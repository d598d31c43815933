// Stand-in for Minecraft: the level on the client (ClientLevel).
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.Nullable;

import net.minecraft.server.MinecraftServer;

public class class_638 extends class_1937 {

    public class_638(class_5321<class_1937> dimension) {
        super(true, dimension);
    }

    @Override
    public @Nullable MinecraftServer method_8503() {
        return null;
    }

    @Override
    public List<class_742> method_18456() {
        // A new list scanned from the entities on each call, unlike ClientLevel, which returns the
        // player list it keeps.
        List<class_742> players = new ArrayList<>();
        for (class_1297 e : getEntities()) if (e instanceof class_742 p) players.add(p);
        return players;
    }
}
