// Stand-in for Minecraft: the loaded models (ModelManager); a model put here is returned, others are blank.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_1092 {

    private final Map<class_1091, class_1087> models = new HashMap<>();

    public void put(class_1091 id, class_1087 model) {
        models.put(id, model);
    }

    public class_1087 method_4742(class_1091 id) {
        return models.getOrDefault(id, class_1087.EMPTY);
    }
}
