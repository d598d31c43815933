// Stand-in for Minecraft: read access to a level (LevelReader). Every position counts as loaded.
package net.minecraft;

public interface class_4538 extends class_1922 {

    default boolean method_22340(class_2338 pos) {
        return true;
    }

    default boolean method_8477(class_2338 pos) {
        return true;
    }

    default boolean method_8393(int chunkX, int chunkZ) {
        return true;
    }

    default int method_31607() {
        return -64;
    }

    default int method_31600() {
        return 320;
    }

    int method_8624(class_2902.class_2903 type, int x, int z);

    default boolean method_22347(class_2338 pos) {
        return method_8320(pos).method_26215();
    }
}
