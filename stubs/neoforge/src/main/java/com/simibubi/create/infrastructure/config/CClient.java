// Stand-in for Create: Create's client config, as far as it is read.
package com.simibubi.create.infrastructure.config;

import net.createmod.catnip.config.ConfigBase;

public class CClient extends ConfigBase {

    public final ConfigFloat filterItemRenderDistance = f(10f, 1, 32, "filterItemRenderDistance",
        "Blocks from which the items in value boxes are still drawn.");

    @Override
    public String getName() {
        return "client";
    }
}
