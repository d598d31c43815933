// Stand-in for Ponder: sets up a text box that a scene shows.
package net.createmod.ponder.api.element;

import net.minecraft.world.phys.Vec3;

public interface TextElementBuilder {

    TextElementBuilder text(String text);

    TextElementBuilder pointAt(Vec3 target);

    /** Marks the moment the text appears as a keyframe that the player can jump to. */
    TextElementBuilder attachKeyFrame();

    TextElementBuilder placeNearTarget();
}
