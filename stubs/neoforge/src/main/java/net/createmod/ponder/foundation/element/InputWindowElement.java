// Stand-in for Ponder: a box showing the player which input to give at a point, and with which item.
package net.createmod.ponder.foundation.element;

import net.createmod.catnip.math.Pointing;
import net.createmod.ponder.api.element.PonderElement;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

public class InputWindowElement extends PonderElement {

    private final Vec3 target;
    private final Pointing direction;
    private boolean rightClick;
    private boolean sneaking;
    private ItemStack item;

    public InputWindowElement(Vec3 target, Pointing direction) {
        this.target = target;
        this.direction = direction;
    }

    public InputWindowElement rightClick() {
        rightClick = true;
        return this;
    }

    public InputWindowElement whileSneaking() {
        sneaking = true;
        return this;
    }

    public InputWindowElement withItem(ItemStack stack) {
        item = stack;
        return this;
    }

    public Vec3 getTarget() {
        return target;
    }

    public Pointing getDirection() {
        return direction;
    }

    public boolean isRightClick() {
        return rightClick;
    }

    public boolean isSneaking() {
        return sneaking;
    }

    /** The item held, or null for an empty hand. */
    public ItemStack getItem() {
        return item;
    }
}
