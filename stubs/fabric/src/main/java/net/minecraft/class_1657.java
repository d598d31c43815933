// Stand-in for Minecraft: a player (Player): profile, inventory, cooldowns and the messages shown to them.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

import com.mojang.authlib.GameProfile;

public abstract class class_1657 extends class_1309 {

    private final GameProfile profile;
    private final class_1661 inventory = new class_1661(this);
    private final class_1796 cooldowns = new class_1796();
    private final List<class_2561> messages = new ArrayList<>();
    private final List<class_2561> actionBar = new ArrayList<>();
    private boolean creative;
    private boolean mayBuild = true;

    protected class_1657(class_1937 level, GameProfile profile) {
        super(level);
        this.profile = profile;
        this.uuid = profile.getId();
    }

    public GameProfile method_7334() {
        return profile;
    }

    /** Where the player's eyes are (getEyePosition): 1.62 above the feet, standing; crouching is not modelled. */
    public class_243 method_33571() {
        return method_19538().method_1031(0, 1.62, 0);
    }

    public class_1661 method_31548() {
        return inventory;
    }

    public class_1796 method_7357() {
        return cooldowns;
    }

    public boolean method_7337() {
        return creative;
    }

    public void setCreative(boolean creative) {
        this.creative = creative;
    }

    public boolean method_7294() {
        return mayBuild;
    }

    public void setMayBuild(boolean mayBuild) {
        this.mayBuild = mayBuild;
    }

    /** Puts the stack into the inventory; what does not fit stays in the stack. */
    public boolean method_7270(class_1799 stack) {
        return inventory.method_7394(stack);
    }

    public void method_7353(class_2561 message, boolean actionBar) {
        messages.add(message);
        if (actionBar) this.actionBar.add(message);
    }

    /** The messages shown to the player, in order. */
    public List<class_2561> getMessages() {
        return messages;
    }

    /** Those of the messages that were shown on the action bar, in order. */
    public List<class_2561> getActionBarMessages() {
        return actionBar;
    }

    @Override
    public String toString() {
        return "Player{" + profile.getName() + "}";
    }
}
