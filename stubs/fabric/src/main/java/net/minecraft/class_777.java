// Stand-in for Minecraft: a baked quad (BakedQuad): four vertices packed as ints (x, y, z, colour, u, v, light, normal).
package net.minecraft;

import org.jetbrains.annotations.Nullable;

public class class_777 {

    private final int[] vertices;
    private final int tintIndex;
    private final class_2350 direction;
    private final boolean shade;

    public class_777(int[] vertices, int tintIndex, class_2350 direction, boolean shade) {
        this.vertices = vertices;
        this.tintIndex = tintIndex;
        this.direction = direction;
        this.shade = shade;
    }

    public int[] method_3357() {
        return vertices;
    }

    public int method_3359() {
        return tintIndex;
    }

    public class_2350 method_3358() {
        return direction;
    }

    public boolean method_24874() {
        return shade;
    }
}
