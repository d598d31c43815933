package org.alrolio.clockwork.content.contraptions.client;

import dev.engine_room.flywheel.lib.model.baked.PartialModel;

import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;

/**
 * Central registry of {@link PartialModel}s used by the movement-contraption bearings
 * (physics / gyro / propeller / copter / gimbal) and the wanderwand. All paths live in the
 * {@code vs_clockwork} namespace (block models under {@code block/...}, item models under
 * {@code item/...}).
 *
 * <p>{@link #init()} touches this class so all partials are registered up front.
 */
public final class ContraptionPartials {

    // --- Gyro bearing ---
    public static final PartialModel GYRO_BASE = block("gyro/base");

    // --- Physics bearing: shaft + wing attachments ---
    public static final PartialModel PHYS_SHAFT = block("phys_bearing/shaft");
    public static final PartialModel PHYS_ATTACHER = block("phys_bearing/attacher");
    public static final PartialModel PHYS_NORTH_WING = block("phys_bearing/wing_north");
    public static final PartialModel PHYS_SOUTH_WING = block("phys_bearing/wing_south");
    public static final PartialModel PHYS_EAST_WING = block("phys_bearing/wing_east");
    public static final PartialModel PHYS_WEST_WING = block("phys_bearing/wing_west");

    // --- Propeller bearing ---
    public static final PartialModel PROPELLER_TOP = block("propeller_bearing/top");

    // --- Copter bearing ---
    public static final PartialModel COPTER_TOP = block("copter_bearing/top");
    public static final PartialModel COPTER_WAFER = block("copter_bearing/wafer");
    // One piston mesh per corner.
    public static final PartialModel COPTER_PISTON_NW = block("copter_bearing/piston_nw");
    public static final PartialModel COPTER_PISTON_NE = block("copter_bearing/piston_ne");
    public static final PartialModel COPTER_PISTON_SW = block("copter_bearing/piston_sw");
    public static final PartialModel COPTER_PISTON_SE = block("copter_bearing/piston_se");

    // --- Gimbal bearing: plate + arm ---
    public static final PartialModel GIMBAL_PLATE = block("gimbal_bearing/plate");
    public static final PartialModel GIMBAL_ARM = block("gimbal_bearing/arm");

    // --- Wanderwand (item models; three crystal layers) ---
    public static final PartialModel CRYSTAL_INNER = item("wanderwand/crystal_inner");
    public static final PartialModel CRYSTAL = item("wanderwand/crystal");
    public static final PartialModel CRYSTAL_OUTER = item("wanderwand/crystal_outer");

    /**
     * Holds only static fields; never instantiated.
     */
    private ContraptionPartials() {
    }

    /**
     * Block partials live under block/ in vs_clockwork, e.g. "gyro/base" becomes
     * vs_clockwork:block/gyro/base.
     */
    private static PartialModel block(final String path) {
        return PartialModel.of(
                ResourceLocation.fromNamespaceAndPath("vs_clockwork", "block/" + path));
    }

    /**
     * Item partials live under item/ instead, e.g. "wanderwand/crystal" becomes
     * vs_clockwork:item/wanderwand/crystal.
     */
    private static PartialModel item(final String path) {
        return PartialModel.of(
                ResourceLocation.fromNamespaceAndPath("vs_clockwork", "item/" + path));
    }


    /**
     * The positive direction along an axis.
     */
    public static Direction positiveDirection(final Direction.Axis axis) {
        // Positive means increasing coordinate: EAST is +X, UP is +Y, SOUTH is +Z. All three axis
        // constants are covered, so no default branch is needed.
        return switch (axis) {
            case X -> Direction.EAST;
            case Y -> Direction.UP;
            case Z -> Direction.SOUTH;
        };
    }

    /** No-op that forces this class to load (and its fields to resolve). Call once at setup. */
    public static void init() {
    }
}
