// Stand-in for Minecraft: the server's advancements (ServerAdvancementManager). No data packs are read: an
// advancement exists once it is added.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.Nullable;

public class class_2989 {

    private final Map<class_2960, class_161> advancements = new HashMap<>();

    public class_161 add(class_2960 id) {
        return advancements.computeIfAbsent(id, class_161::new);
    }

    public @Nullable class_161 method_12896(class_2960 id) {
        return advancements.get(id);
    }
}
