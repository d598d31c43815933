// Stand-in for Minecraft: the players on the server (PlayerList).
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.jetbrains.annotations.Nullable;

public class class_3324 {

    private final List<class_3222> players = new ArrayList<>();

    /** A player joins: added to the list and to its level. */
    public void join(class_3222 player) {
        players.add(player);
        player.field_13987 = new class_3244(player);
        player.method_37908().method_8649(player);
    }

    public List<class_3222> method_14571() {
        return players;
    }

    public @Nullable class_3222 method_14602(UUID id) {
        for (class_3222 p : players) if (p.method_5667().equals(id)) return p;
        return null;
    }
}
