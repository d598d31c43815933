// Stand-in for Minecraft: the client's own player (LocalPlayer).
package net.minecraft;

import com.mojang.authlib.GameProfile;

public class class_746 extends class_742 {

    private boolean swinging;

    public class_746(class_638 level, GameProfile profile) {
        super(level, profile);
    }

    /** Swings the arm (swing). */
    public void method_6104(class_1268 hand) {
        swinging = true;
    }

    public boolean isSwinging() {
        return swinging;
    }
}
