// Stand-in for Minecraft: a player on the server (ServerPlayer).
package net.minecraft;

import com.mojang.authlib.GameProfile;

public class class_3222 extends class_1657 {

    private final class_2985 advancements = new class_2985();
    /** The player's connection (connection), made when they join. */
    public class_3244 field_13987;

    public class_3222(class_3218 level, GameProfile profile) {
        super(level, profile);
    }

    public class_2985 method_14236() {
        return advancements;
    }

    public class_3218 method_51469() {
        return (class_3218) method_37908();
    }
}
