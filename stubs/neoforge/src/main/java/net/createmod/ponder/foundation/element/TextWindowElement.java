// Stand-in for Ponder: a text box of a scene, as its builder set it up.
package net.createmod.ponder.foundation.element;

import net.createmod.ponder.api.element.PonderElement;
import net.createmod.ponder.api.element.TextElementBuilder;
import net.minecraft.world.phys.Vec3;

public class TextWindowElement extends PonderElement implements TextElementBuilder {

    private String text = "";
    private Vec3 target;
    private boolean keyFrame;
    private boolean nearTarget;

    @Override
    public TextElementBuilder text(String text) {
        this.text = text;
        return this;
    }

    @Override
    public TextElementBuilder pointAt(Vec3 target) {
        this.target = target;
        return this;
    }

    @Override
    public TextElementBuilder attachKeyFrame() {
        keyFrame = true;
        return this;
    }

    @Override
    public TextElementBuilder placeNearTarget() {
        nearTarget = true;
        return this;
    }

    public String getText() {
        return text;
    }

    /** Where the text points, or null for a free-standing box. */
    public Vec3 getTarget() {
        return target;
    }

    public boolean isKeyFrame() {
        return keyFrame;
    }

    public boolean isNearTarget() {
        return nearTarget;
    }
}
