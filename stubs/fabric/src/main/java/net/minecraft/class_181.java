// Stand-in for Minecraft: the loot context parameters the mod reads (LootContextParams).
package net.minecraft;

public final class class_181 {

    public static final class_169<class_2586> field_1228 = new class_169<>("block_entity");
    public static final class_169<class_2680> field_1224 = new class_169<>("block_state");
    public static final class_169<class_243> field_24424 = new class_169<>("origin");
    public static final class_169<class_1297> field_1226 = new class_169<>("this_entity");

    private class_181() {
    }
}
