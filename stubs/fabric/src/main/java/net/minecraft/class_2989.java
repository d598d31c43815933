// Stand-in for Minecraft: the server's advancements (ServerAdvancementManager). An advancement exists once it is
// added, or when a data pack on the class path holds its file (data/<namespace>/advancements/<path>.json).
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
        return advancements.computeIfAbsent(id, key -> class_2989.class.getClassLoader().getResource(
                "data/" + key.method_12836() + "/advancements/" + key.method_12832() + ".json") == null ? null : new class_161(key));
    }
}
