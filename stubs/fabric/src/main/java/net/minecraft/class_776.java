// Stand-in for Minecraft: finds and draws block models (BlockRenderDispatcher).
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_776 {

    private final Map<class_2680, class_1087> models = new HashMap<>();
    private final class_778 modelRenderer = new class_778();

    public void put(class_2680 state, class_1087 model) {
        models.put(state, model);
    }

    public class_1087 method_3349(class_2680 state) {
        // A state never passed to put gives class_1087.EMPTY here, whereas Minecraft falls back to
        // its missing model.
        return models.getOrDefault(state, class_1087.EMPTY);
    }

    public class_778 method_3350() {
        return modelRenderer;
    }
}
