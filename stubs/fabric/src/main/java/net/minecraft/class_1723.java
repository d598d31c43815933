// Stand-in for Minecraft: the player's inventory menu (InventoryMenu); here, the block atlas id it names.
package net.minecraft;

public final class class_1723 {

    public static final class_2960 field_21668 = new class_2960("textures/atlas/blocks.png");

    private class_1723() {
    }
}
