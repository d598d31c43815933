// Stand-in for Create: poses the arms of players who hang from a skyhook.
package com.simibubi.create.foundation.render;

import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_1306;
import net.minecraft.class_1657;
import net.minecraft.class_572;
import net.minecraft.class_630;

public final class PlayerSkyhookRenderer {

    /** The players the client shows hanging, by id. */
    public static final Set<UUID> hangingPlayers = ConcurrentHashMap.newKeySet();

    private PlayerSkyhookRenderer() {
    }

    /** Runs after the model's own pose: a hanging player holds on with the main arm. */
    public static void afterSetupAnim(class_1657 player, class_572<?> model) {
        if (hangingPlayers.contains(player.method_5667())) {
            setHangingPose(player.method_6068() == class_1306.field_6182, model);
        }
    }

    /** The arm is raised straight up. */
    private static void setHangingPose(boolean leftArm, class_572<?> model) {
        class_630 arm = leftArm ? model.field_27433 : model.field_3401;
        arm.field_3654 = (float) Math.PI;
        arm.field_3674 = 0;
    }
}
