// Stand-in for Minecraft: dropping a container's items into the level (Containers).
package net.minecraft;

public final class class_1264 {

    private class_1264() {
    }

    public static void method_5451(class_1937 level, class_2338 pos, class_1263 container) {
        for (int i = 0; i < container.method_5439(); i++) {
            class_1799 stack = container.method_5438(i);
            if (stack.method_7960()) continue;
            // Whole centred copy; Minecraft splits and scatters the stack.
            level.method_8649(new class_1542(level, pos.method_10263() + 0.5, pos.method_10264() + 0.5, pos.method_10260() + 0.5,
                    stack.method_7972()));
        }
    }
}
