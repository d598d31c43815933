// Stand-in for Ponder: the code of a scene, run against a builder that records its instructions.
package net.createmod.ponder.api.scene;

@FunctionalInterface
public interface PonderStoryBoard {

    void program(SceneBuilder scene, SceneBuildingUtil util);
}
