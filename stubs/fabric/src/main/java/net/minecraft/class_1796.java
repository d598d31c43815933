// Stand-in for Minecraft: a player's item cooldowns (ItemCooldowns), counted down by tick().
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_1796 {

    private final Map<class_1792, Integer> remaining = new HashMap<>();

    public void method_7906(class_1792 item, int ticks) {
        remaining.put(item, ticks);
    }

    public boolean method_7904(class_1792 item) {
        return remaining.getOrDefault(item, 0) > 0;
    }

    public void method_7903() {
        remaining.replaceAll((item, ticks) -> ticks - 1);
        remaining.values().removeIf(ticks -> ticks <= 0);
    }
}
