// Stand-in for Minecraft: access to a server level (ServerLevelAccessor).
package net.minecraft;

public interface class_5425 extends class_1936 {

    class_3218 method_8410();
}
