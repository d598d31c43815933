package org.alrolio.clockwork.content.curiosities.tools.gravitron.client;

import dev.engine_room.flywheel.lib.model.baked.PartialModel;

import net.minecraft.resources.ResourceLocation;

/**
 * The animated/overlay pieces of the Gravitron, as partial models rendered on
 * top of its base model by {@link GravitronItemRenderer}.
 */
public final class GravitronPartials {

    /** The dial hand. Swung by {@code GravitronDialState}. */
    public static final PartialModel DIAL_HAND = item("gravitron/dialhand");

    public static final PartialModel PRONG_TOP_ONE = item("gravitron/prongtopone");
    public static final PartialModel PRONG_TOP_TWO = item("gravitron/prongtoptwo");
    public static final PartialModel PRONG_TOP_THREE = item("gravitron/prongtopthree");

    public static final PartialModel PRONG_LEFT_ONE = item("gravitron/prongleftone");
    public static final PartialModel PRONG_LEFT_TWO = item("gravitron/pronglefttwo");
    public static final PartialModel PRONG_LEFT_THREE = item("gravitron/prongleftthree");

    public static final PartialModel PRONG_RIGHT_ONE = item("gravitron/prongrightone");
    public static final PartialModel PRONG_RIGHT_TWO = item("gravitron/prongrighttwo");
    public static final PartialModel PRONG_RIGHT_THREE = item("gravitron/prongrightthree");

    /** The overload effect. Only drawn for {@code CreativeGravitronItem}s. */
    public static final PartialModel OVERLOAD_FX = item("gravitron/overload_fx");

    private GravitronPartials() {
    }

    private static PartialModel item(String path) {
        return PartialModel.of(ResourceLocation.fromNamespaceAndPath("vs_clockwork", "item/" + path));
    }

    /** Ensures this class - and with it every partial above - is initialized. */
    public static void init() {
    }
}
