// Stand-in for Minecraft: a level's saved data by name (DimensionDataStorage), kept in memory as saved tags.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;

public class class_26 {

    private final Map<String, class_18> loaded = new HashMap<>();
    private final Map<String, class_2487> saved = new HashMap<>();

    /** The data under the name: loaded from what was saved, else created. */
    @SuppressWarnings("unchecked")
    public <T extends class_18> T method_17924(Function<class_2487, T> load, Supplier<T> create, String name) {
        return (T) loaded.computeIfAbsent(name, n -> saved.containsKey(n) ? load.apply(saved.get(n)) : create.get());
    }

    /** Saves the data that is dirty (the game does this when the level saves). */
    public void method_125() {
        loaded.forEach((name, data) -> {
            if (data.method_79()) {
                saved.put(name, data.method_75(new class_2487()));
                data.method_78(false);
            }
        });
    }

    /** Forgets the loaded objects, so the next get reads what was saved. */
    public void unload() {
        loaded.clear();
    }
}
