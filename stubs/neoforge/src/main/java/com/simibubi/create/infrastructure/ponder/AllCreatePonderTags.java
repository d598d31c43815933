// Stand-in for Create: the ids of Create's Ponder tags that addons add their components to.
package com.simibubi.create.infrastructure.ponder;

import net.minecraft.resources.ResourceLocation;

public final class AllCreatePonderTags {

    public static final ResourceLocation KINETIC_APPLIANCES = id("kinetic_appliances");
    public static final ResourceLocation MOVEMENT_ANCHOR = id("movement_anchor");
    public static final ResourceLocation LOGISTICS = id("logistics");

    private AllCreatePonderTags() {
    }

    private static ResourceLocation id(String path) {
        return ResourceLocation.fromNamespaceAndPath("create", path);
    }
}
