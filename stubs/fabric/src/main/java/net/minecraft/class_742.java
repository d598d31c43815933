// Stand-in for Minecraft: a player on the client (AbstractClientPlayer).
package net.minecraft;

import com.mojang.authlib.GameProfile;

public abstract class class_742 extends class_1657 {

    public class_742(class_638 level, GameProfile profile) {
        super(level, profile);
    }
}
