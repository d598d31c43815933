// Stand-in for Create: Create's scene builder, which writes into the same scene as the builder it wraps.
package com.simibubi.create.foundation.ponder;

import net.createmod.ponder.api.scene.SceneBuilder;
import net.createmod.ponder.foundation.PonderSceneBuilder;

public class CreateSceneBuilder extends PonderSceneBuilder {

    public CreateSceneBuilder(SceneBuilder builder) {
        super(builder.getScene());
    }
}
