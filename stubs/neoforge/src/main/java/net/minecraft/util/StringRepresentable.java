// Stand-in for Minecraft: a value with a stable lower-case name (block state values, enums).
package net.minecraft.util;

public interface StringRepresentable {
    String getSerializedName();
}
