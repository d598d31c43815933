// Stand-in for Create: a turn of quarter steps about one axis, after a mirror, then an offset, as applied to the
// blocks of a structure that is placed back into the world.
package com.simibubi.create.content.contraptions;

import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2415;
import net.minecraft.class_2470;

public class StructureTransform {

    public final class_2338 offset;
    public final class_2350.class_2351 rotationAxis;
    public final class_2470 rotation;
    public final class_2415 mirror;

    public StructureTransform(class_2338 offset, class_2350.class_2351 axis, class_2470 rotation, class_2415 mirror) {
        this.offset = offset;
        this.rotationAxis = axis;
        this.rotation = rotation;
        this.mirror = mirror;
    }

    /**
     * Where a local position lands: mirrored, then turned clockwise as seen from the positive end of the axis, one
     * quarter per step of the rotation, then moved by the offset.
     */
    public class_2338 apply(class_2338 localPos) {
        int x = localPos.method_10263(), y = localPos.method_10264(), z = localPos.method_10260();
        if (mirror == class_2415.field_11300) {
            z = -z;
        } else if (mirror == class_2415.field_11301) {
            x = -x;
        }
        for (int i = 0; i < quarterTurns(); i++) {
            int t;
            if (rotationAxis == class_2350.class_2351.field_11048) {
                t = y; y = z; z = -t;
            } else if (rotationAxis == class_2350.class_2351.field_11052) {
                t = x; x = -z; z = t;
            } else {
                t = x; x = y; y = -t;
            }
        }
        return new class_2338(x + offset.method_10263(), y + offset.method_10264(), z + offset.method_10260());
    }

    private int quarterTurns() {
        if (rotation == class_2470.field_11463) {
            return 1;
        }
        if (rotation == class_2470.field_11464) {
            return 2;
        }
        return rotation == class_2470.field_11465 ? 3 : 0;
    }
}
