// Stand-in for Ponder: one registered storyboard of a component, with the schematic its scene loads.
package net.createmod.ponder.foundation;

import net.createmod.ponder.api.scene.PonderStoryBoard;
import net.createmod.ponder.api.scene.SceneBuildingUtil;
import net.minecraft.resources.ResourceLocation;

public record StoryBoardEntry(ResourceLocation component, ResourceLocation schematic, PonderStoryBoard board) {

    /** Builds the scene as the game does when the player opens it: runs the storyboard on a new scene. */
    public PonderScene createScene() {
        PonderScene scene = new PonderScene(schematic);
        board.program(new PonderSceneBuilder(scene), new SceneBuildingUtil(scene));
        return scene;
    }
}
