/*
 * Holds the partial models for the delivery cannon's mount, base, barrel and antenna, each under
 * the block/delivery_cannon folder of the vs_clockwork namespace.
 */
package org.alrolio.clockwork.content.logistics.solid.delivery.cannon;

import dev.engine_room.flywheel.lib.model.baked.PartialModel;

import net.minecraft.resources.ResourceLocation;

public final class DeliveryCannonPartials {
    public static final PartialModel MOUNT = of("mount");
    public static final PartialModel BASE = of("cannon_base");
    public static final PartialModel BARREL = of("cannon_barrel");
    public static final PartialModel ANTENNA = of("antenna");

    private DeliveryCannonPartials() {
    }

    /**
     * Calling this empty static method makes the JVM initialize the class, which builds the four
     * static models.
     */
    public static void init() {
    }

    private static PartialModel of(String name) {
        return PartialModel.of(ResourceLocation.fromNamespaceAndPath(
                "vs_clockwork", "block/delivery_cannon/" + name));
    }
}
