// Stand-in for Ponder: registers storyboards for components, keyed by T.
package net.createmod.ponder.api.registration;

import java.util.function.Function;

import net.createmod.ponder.api.scene.PonderStoryBoard;

public interface PonderSceneRegistrationHelper<T> {

    /** A helper that takes S and turns it into this helper's key before registering. */
    <S> PonderSceneRegistrationHelper<S> withKeyFunction(Function<S, T> keyFunction);

    @SuppressWarnings("unchecked")
    MultiSceneBuilder forComponents(T... components);

    interface MultiSceneBuilder {

        /** Adds a scene, loaded from the schematic at {@code ponder/<schematicPath>} of the plugin's namespace. */
        MultiSceneBuilder addStoryBoard(String schematicPath, PonderStoryBoard storyBoard);
    }
}
