// Stand-in for Ponder: an outline a scene draws, a box or a line. Outlines under the same slot replace
// each other, so one box can grow between calls.
package net.createmod.ponder.foundation.element;

import net.createmod.ponder.api.PonderPalette;
import net.createmod.ponder.api.element.PonderElement;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class OutlineElement extends PonderElement {

    private final PonderPalette color;
    private final Object slot;
    private final AABB box;
    private final Vec3 start;
    private final Vec3 end;

    private OutlineElement(PonderPalette color, Object slot, AABB box, Vec3 start, Vec3 end) {
        this.color = color;
        this.slot = slot;
        this.box = box;
        this.start = start;
        this.end = end;
    }

    public static OutlineElement box(PonderPalette color, Object slot, AABB box) {
        return new OutlineElement(color, slot, box, null, null);
    }

    public static OutlineElement line(PonderPalette color, Vec3 start, Vec3 end) {
        return new OutlineElement(color, null, null, start, end);
    }

    public PonderPalette getColor() {
        return color;
    }

    /** The slot a box outline is kept under; null for a line. */
    public Object getSlot() {
        return slot;
    }

    public AABB getBox() {
        return box;
    }

    public Vec3 getStart() {
        return start;
    }

    public Vec3 getEnd() {
        return end;
    }
}
