// Stand-in for Minecraft: a container with per-side slot access (WorldlyContainer).
package net.minecraft;

import org.jetbrains.annotations.Nullable;

public interface class_1278 extends class_1263 {

    int[] method_5494(class_2350 side);

    boolean method_5492(int index, class_1799 stack, @Nullable class_2350 direction);

    boolean method_5493(int index, class_1799 stack, class_2350 direction);
}
