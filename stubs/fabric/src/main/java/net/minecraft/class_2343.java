// Stand-in for Minecraft: a block that has a block entity (EntityBlock).
package net.minecraft;

import org.jetbrains.annotations.Nullable;

public interface class_2343 {

    @Nullable class_2586 method_10123(class_2338 pos, class_2680 state);

    default <T extends class_2586> @Nullable class_5558<T> method_31645(class_1937 level, class_2680 state, class_2591<T> type) {
        return null;
    }
}
