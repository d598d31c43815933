// Stand-in for Ponder: a part of the scene's world, shown and moved as one, with its animated offset and
// rotation (degrees about x, y and z).
package net.createmod.ponder.api.element;

import net.createmod.ponder.api.scene.Selection;
import net.minecraft.world.phys.Vec3;

public class WorldSectionElement extends PonderElement {

    private Selection selection;
    private Vec3 animatedOffset = Vec3.ZERO;
    private Vec3 animatedRotation = Vec3.ZERO;

    public WorldSectionElement(Selection selection) {
        this.selection = selection;
    }

    public Selection getSelection() {
        return selection;
    }

    public void merge(Selection other) {
        selection = selection.add(other);
    }

    /** {@code force} skips the render interpolation towards the new offset; nothing is rendered here. */
    public void setAnimatedOffset(Vec3 offset, boolean force) {
        animatedOffset = offset;
    }

    public Vec3 getAnimatedOffset() {
        return animatedOffset;
    }

    public void setAnimatedRotation(Vec3 rotation, boolean force) {
        animatedRotation = rotation;
    }

    public Vec3 getAnimatedRotation() {
        return animatedRotation;
    }
}
