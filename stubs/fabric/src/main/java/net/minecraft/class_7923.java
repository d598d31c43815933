// Stand-in for Minecraft: the built-in registries (BuiltInRegistries).
package net.minecraft;

/**
 * Only four registries exist in this stub; Minecraft's BuiltInRegistries holds many more, such as
 * entity types.
 */
public final class class_7923 {

    public static final class_2378<class_2248> field_41175 = new class_2378<>(new class_2960("block"));
    public static final class_2378<class_1792> field_41178 = new class_2378<>(new class_2960("item"));
    public static final class_2378<class_2591<?>> field_41181 = new class_2378<>(new class_2960("block_entity_type"));
    public static final class_2378<class_3414> field_41172 = new class_2378<>(new class_2960("sound_event"));

    private class_7923() {
    }
}
