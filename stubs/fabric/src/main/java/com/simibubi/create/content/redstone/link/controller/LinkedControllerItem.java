// Stand-in for Create: the linked controller, which a sneaking player binds to the block used on.
package com.simibubi.create.content.redstone.link.controller;

import org.jetbrains.annotations.Nullable;

import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1838;
import net.minecraft.class_2338;

public class LinkedControllerItem extends class_1792 {

    /** Where the client's controller is being bound, or null when not in bind mode. */
    @Nullable
    private static class_2338 bindTarget;

    public LinkedControllerItem(class_1792.class_1793 properties) {
        super(properties);
    }

    /** Runs before the block's own use: a sneaking player toggles bind mode on the block, on the client. */
    public class_1269 onItemUseFirst(class_1799 stack, class_1838 context) {
        class_1657 player = context.method_8036();
        if (player == null || !player.method_5715()) {
            return class_1269.field_5811;
        }
        if (context.method_8045().field_9236) {
            toggleBindMode(context.method_8037());
        }
        return class_1269.field_5812;
    }

    /** Enters bind mode for pos, or leaves it when pos is already the target. */
    private void toggleBindMode(class_2338 pos) {
        bindTarget = pos.equals(bindTarget) ? null : pos;
    }

    @Nullable
    public static class_2338 getBindTarget() {
        return bindTarget;
    }
}
