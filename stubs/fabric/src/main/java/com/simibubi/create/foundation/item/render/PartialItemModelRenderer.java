// Stand-in for Create: draws the models of one item into the buffers through the current pose.
package com.simibubi.create.foundation.item.render;

import dev.engine_room.flywheel.lib.model.baked.PartialModel;
import net.createmod.catnip.render.SuperByteBuffer;
import net.minecraft.class_1921;
import net.minecraft.class_4587;
import net.minecraft.class_4597;

public class PartialItemModelRenderer {

    private final class_4587 ms;
    private final class_4597 buffer;
    private final int overlay;

    public PartialItemModelRenderer(class_4587 ms, class_4597 buffer, int overlay) {
        this.ms = ms;
        this.buffer = buffer;
        this.overlay = overlay;
    }

    /** Draws a partial model with this item's overlay, in the layer the kinetic partials use. */
    public void render(PartialModel model, int light) {
        new SuperByteBuffer(model.toString())
            .light(light)
            .overlay(overlay)
            .renderInto(ms, buffer.getBuffer(class_1921.method_23583()));
    }
}
