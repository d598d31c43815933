/*
 * Declares the wanderwand's four extra item models as partial models in the vs_clockwork
 * namespace, with each path prefixed by item/, so ring becomes item/wanderwand/ring.
 */
package org.alrolio.clockwork.content.curiosities.tools.wanderwand.client;

import dev.engine_room.flywheel.lib.model.baked.PartialModel;

import net.minecraft.resources.ResourceLocation;

public final class WanderwandPartials {
    public static final PartialModel RING = item("wanderwand/ring");
    public static final PartialModel CRYSTAL = item("wanderwand/crystal");
    public static final PartialModel CRYSTAL_OUTER = item("wanderwand/crystal_outer");
    public static final PartialModel CRYSTAL_INNER = item("wanderwand/crystal_inner");

    private WanderwandPartials() {
    }

    private static PartialModel item(final String path) {
        return PartialModel.of(ResourceLocation.fromNamespaceAndPath("vs_clockwork", "item/" + path));
    }

    /**
     * Calling this empty method initializes the class, which creates the four models.
     */
    public static void init() {
    }
}
