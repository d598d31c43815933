// Stand-in for Minecraft: a player's advancement progress (PlayerAdvancements): the criteria awarded.
package net.minecraft;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class class_2985 {

    private final Map<class_161, Set<String>> awarded = new HashMap<>();

    /** Awards the criterion; true if it was not awarded before. */
    public boolean method_12878(class_161 advancement, String criterion) {
        return awarded.computeIfAbsent(advancement, a -> new HashSet<>()).add(criterion);
    }

    public Set<String> getAwarded(class_161 advancement) {
        return awarded.getOrDefault(advancement, Set.of());
    }
}
