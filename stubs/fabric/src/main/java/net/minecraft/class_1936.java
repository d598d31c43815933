// Stand-in for Minecraft: read and write access to a level (LevelAccessor).
package net.minecraft;

public interface class_1936 extends class_4538 {

    boolean method_8652(class_2338 pos, class_2680 state, int flags);

    long method_8510();
}
