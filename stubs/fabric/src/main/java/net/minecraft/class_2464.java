// Stand-in for Minecraft: how a block is drawn (RenderShape).
package net.minecraft;

public enum class_2464 {
    field_11455,
    field_11456,
    field_11458
}
