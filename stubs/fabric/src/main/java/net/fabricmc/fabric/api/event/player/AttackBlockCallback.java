// Stand-in for Fabric API: the callback asked before a player starts breaking a block (a left click on it).
package net.fabricmc.fabric.api.event.player;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2350;

/** The first listener that does not pass decides; anything but a pass keeps the block from being broken. */
@FunctionalInterface
public interface AttackBlockCallback {

    Event<AttackBlockCallback> EVENT = new Event<>(listeners -> (player, level, hand, pos, direction) -> {
        for (AttackBlockCallback listener : listeners) {
            class_1269 result = listener.interact(player, level, hand, pos, direction);
            if (result != class_1269.field_5811) return result;
        }
        return class_1269.field_5811;
    });

    class_1269 interact(class_1657 player, class_1937 level, class_1268 hand, class_2338 pos, class_2350 direction);
}
