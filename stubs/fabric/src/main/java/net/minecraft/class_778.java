// Stand-in for Minecraft: draws a model's quads into a vertex consumer (ModelBlockRenderer).
package net.minecraft;

import org.jetbrains.annotations.Nullable;

public class class_778 {

    public void method_3367(class_4587.class_4665 pose, class_4588 consumer, @Nullable class_2680 state, class_1087 model, float r, float g,
            float b, int light, int overlay) {
        // Seeded with 42 once, whereas Minecraft reseeds with 42 before each face's quads and
        // again before the unculled ones.
        class_5819 random = class_5819.method_43049(42L);
        for (class_2350 face : class_2350.values()) drawQuads(pose, consumer, model.method_4707(state, face, random), r, g, b, light, overlay);
        drawQuads(pose, consumer, model.method_4707(state, null, random), r, g, b, light, overlay);
    }

    private static void drawQuads(class_4587.class_4665 pose, class_4588 consumer, java.util.List<class_777> quads, float r, float g, float b,
            int light, int overlay) {
        for (class_777 quad : quads) {
            int[] data = quad.method_3357();
            int stride = data.length / 4;
            class_2382 normal = quad.method_3358().method_10163();
            for (int i = 0; i < 4; i++) {
                int o = i * stride;
                // Every quad takes r, g and b here, whereas Minecraft applies them only to tinted
                // quads and draws the rest white.
                consumer.method_22918(pose.method_23761(), Float.intBitsToFloat(data[o]), Float.intBitsToFloat(data[o + 1]),
                                Float.intBitsToFloat(data[o + 2]))
                        .method_22915(r, g, b, 1.0F)
                        .method_22913(Float.intBitsToFloat(data[o + 4]), Float.intBitsToFloat(data[o + 5]))
                        .method_22922(overlay)
                        .method_22916(light)
                        .method_23763(pose.method_23762(), normal.method_10263(), normal.method_10264(), normal.method_10260())
                        .method_1344();
            }
        }
    }
}
