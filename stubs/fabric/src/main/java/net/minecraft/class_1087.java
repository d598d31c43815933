// Stand-in for Minecraft: a baked model (BakedModel): its quads per face.
package net.minecraft;

import java.util.List;

import org.jetbrains.annotations.Nullable;

public interface class_1087 {

    List<class_777> method_4707(@Nullable class_2680 state, @Nullable class_2350 face, class_5819 random);

    default boolean method_4713() {
        return false;
    }

    /** A model with no quads: models are not loaded, so every one is a blank placeholder. */
    class_1087 EMPTY = (state, face, random) -> List.of();
}
