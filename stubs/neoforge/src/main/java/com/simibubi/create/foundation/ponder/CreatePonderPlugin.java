// Stand-in for Create: Create's Ponder plugin. Create's own scenes and tags are not rebuilt; addons extend it.
package com.simibubi.create.foundation.ponder;

import net.createmod.ponder.api.registration.PonderPlugin;

public class CreatePonderPlugin implements PonderPlugin {

    @Override
    public String getModId() {
        return "create";
    }
}
