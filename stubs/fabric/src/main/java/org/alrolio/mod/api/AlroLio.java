// Stand-in for the older ship mod (org.alrolio.mod): names and conversions between Minecraft and the ship core.
package org.alrolio.mod.api;

import net.minecraft.class_1937;
import net.minecraft.class_243;

import org.joml.Vector3dc;

public final class AlroLio {

    private AlroLio() {
    }

    /** The id of the level's dimension, such as "minecraft:overworld"; ships and the core name dimensions by it. */
    public static String getDimensionIdNonnull(class_1937 level) {
        return level.method_27983().method_29177().toString();
    }

    public static class_243 toMinecraft(Vector3dc vector) {
        return new class_243(vector.x(), vector.y(), vector.z());
    }
}
