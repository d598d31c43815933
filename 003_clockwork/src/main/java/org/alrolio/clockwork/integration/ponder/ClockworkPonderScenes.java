package org.alrolio.clockwork.integration.ponder;

import com.tterrag.registrate.util.entry.ItemProviderEntry;

import net.createmod.ponder.api.PonderPalette;
import net.createmod.ponder.api.element.ElementLink;
import net.createmod.ponder.api.element.TextElementBuilder;
import net.createmod.ponder.api.element.WorldSectionElement;
import net.createmod.ponder.api.registration.PonderSceneRegistrationHelper;
import net.createmod.ponder.foundation.PonderSceneBuilder;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.alrolio.clockwork.content.contraptions.CWContraptionsIndex;
import org.alrolio.clockwork.content.curiosities.CWInstrumentsIndex;
import org.alrolio.clockwork.content.curiosities.tools.CWToolsIndex;
import org.alrolio.clockwork.content.kinetics.CWKineticsIndex;
import org.alrolio.clockwork.content.logistics.gas.CWGasIndex;
import org.alrolio.clockwork.integration.ponder.instruction.AnimateShipSectionInstruction;
import org.alrolio.clockwork.integration.ponder.scenes.AltMeterScenes;
import org.alrolio.clockwork.integration.ponder.scenes.CamberedWingsScenes;
import org.alrolio.clockwork.integration.ponder.scenes.DuctScenes;
import org.alrolio.clockwork.integration.ponder.scenes.FlapBearingScenes;
import org.alrolio.clockwork.integration.ponder.scenes.GyroScenes;
import org.alrolio.clockwork.integration.ponder.scenes.PlaneTipsScenes;
import org.alrolio.clockwork.integration.ponder.scenes.ResistorScenes;
import org.alrolio.clockwork.integration.ponder.scenes.SmartFlapBearingScenes;
import org.alrolio.clockwork.integration.ponder.scenes.SolidDeliveryScenes;
import org.alrolio.clockwork.integration.ponder.scenes.WanderwandScenes;
import org.alrolio.clockwork.integration.ponder.scenes.WingsScenes;

/**
 * Registration of every Clockwork Ponder scene and shared scene helpers.
 */
public final class ClockworkPonderScenes {

    private ClockworkPonderScenes() {}

    public static void register(final PonderSceneRegistrationHelper<ResourceLocation> helper) {
        // Re-keys the helper by each entry's registry id, so forComponents can take registry
        // entries directly.
        final PonderSceneRegistrationHelper<ItemProviderEntry<?, ?>> HELPER =
            helper.withKeyFunction(e -> e.getId());

        // Items
        HELPER.forComponents(CWToolsIndex.WANDERWAND, CWContraptionsIndex.PHYSICS_INFUSER)
            .addStoryBoard("wanderwand", WanderwandScenes::wanderwand);

        HELPER.forComponents(CWKineticsIndex.REDSTONE_RESISTOR)
            .addStoryBoard("resistor", ResistorScenes::resistor);

        HELPER.forComponents(CWInstrumentsIndex.ALT_METER)
            .addStoryBoard("alt_meter", AltMeterScenes::altMeter);

        // A component may be listed under several storyboards. The smart flap bearing appears
        // here, in its own scene and in plane_tips.
        HELPER.forComponents(CWContraptionsIndex.ANDESITE_FLAP_BEARING, CWContraptionsIndex.SMART_FLAP_BEARING)
            .addStoryBoard("flap_bearing", FlapBearingScenes::flapBearing);

        HELPER.forComponents(CWContraptionsIndex.SMART_FLAP_BEARING)
            .addStoryBoard("smart_flap_bearing", SmartFlapBearingScenes::smartFlapBearing);

        HELPER.forComponents(CWContraptionsIndex.ANDESITE_FLAP_BEARING, CWContraptionsIndex.SMART_FLAP_BEARING, CWKineticsIndex.FLAP, CWKineticsIndex.WING)
            .addStoryBoard("plane_tips", PlaneTipsScenes::planeTips);

        HELPER.forComponents(CWKineticsIndex.FLAP, CWKineticsIndex.WING)
            .addStoryBoard("wings", WingsScenes::wings);

        HELPER.forComponents(CWKineticsIndex.FLAP, CWKineticsIndex.WING)
            .addStoryBoard("cambered_wings", CamberedWingsScenes::camberedWings);

        HELPER.forComponents(CWContraptionsIndex.GYRO)
            .addStoryBoard("gyro", GyroScenes::gyro);

        // Logistics
        HELPER.forComponents(CWGasIndex.DELIVERY_CANNON, CWGasIndex.DELIVERY_CHUTE)
            .addStoryBoard("solid_delivery", SolidDeliveryScenes::solidDelivery);

        HELPER.forComponents(CWGasIndex.DUCT)
            .addStoryBoard("duct", DuctScenes::gasDuct);
    }

    /**
     * Translated text for sub-scene {@code n} of the scene, returned as a
     * plain {@code String}.
     */
    public static String text(PonderSceneBuilder scene, int n) {
        // Key example: scene path "gyro" with n = 2 gives "vs_clockwork.ponder.gyro.text_2".
        // getString resolves the text right away, in the language active when the scene is built.
        return Component.translatable("vs_clockwork.ponder." + scene.getScene().getId().getPath() + ".text_" + n).getString();
    }

    /** Overload that displays the text for {@code ticks} pointing at {@code target}. */
    public static TextElementBuilder text(PonderSceneBuilder scene, int n, int ticks, Vec3 target) {
        // ticks is how long the text stays on screen.
        return scene.overlay().showText(ticks).text(text(scene, n)).pointAt(target);
    }

    /**
     * Adds an AnimateShipSectionInstruction that animates the given section as a ship over {@code duration}
     * ticks, with the given translation and rotation.
     */
    public static void animateAsShip(
        PonderSceneBuilder scene,
        ElementLink<WorldSectionElement> link,
        int duration,
        Vec3 toGlobalTranslate,
        Vec3 toGlobalRotation
    ) {
        // The section moves only through this instruction, which is queued at the scene's current
        // point.
        scene.addInstruction(new AnimateShipSectionInstruction(link, duration, toGlobalTranslate, toGlobalRotation));
    }

    /**
     * Display an outline shaped like a plane.
     *
     * @param color The color to use for the plane.
     * @param area The area in block space that the plane should cover.
     * @param face The {@link Direction} the plane is facing.
     * @param ticks The number of ticks to display the plane for.
     */
    public static void chasePlane(final PonderSceneBuilder scene, PonderPalette color, AABB area, Direction face, int ticks) {
        // Half-thickness of the slab. A zero-thickness box would collapse the outline, so the
        // plane is 0.02 blocks thick.
        final double t = 0.01;
        // The switch covers all six Direction values, so it needs no default branch.
        final var plane = switch (face) {
            // The slab sits on the side opposite the named direction. UP uses the bottom of area,
            // so y from 0 to 1 gives a slab from -0.01 to 0.01.
            case UP -> new AABB(area.minX, area.minY - t, area.minZ, area.maxX, area.minY + t, area.maxZ);
            case DOWN -> new AABB(area.minX, area.maxY - t, area.minZ, area.maxX, area.maxY + t, area.maxZ);
            case WEST -> new AABB(area.maxX - t, area.minY, area.minZ, area.maxX + t, area.maxY, area.maxZ);
            case EAST -> new AABB(area.minX - t, area.minY, area.minZ, area.minX + t, area.maxY, area.maxZ);
            case NORTH -> new AABB(area.minX, area.minY, area.maxZ - t, area.maxX, area.maxY, area.maxZ + t);
            case SOUTH -> new AABB(area.minX, area.minY, area.minZ - t, area.maxX, area.maxY, area.minZ + t);
        };

        scene.overlay().chaseBoundingBoxOutline(color, plane, plane, ticks);
    }

    /**
     * Display an outline shaped like a parallelogram.
     *
     * @param color The color to use for the outline.
     * @param origin The bottom left corner of the parallelogram.
     * @param width The width of the parallelogram.
     * @param height The height of the parallelogram.
     * @param rotationRadians The angle the parallelogram is rotated by, in radians.
     * @param face The {@link Direction} the plane is facing.
     * @param ticks The number of ticks to display the outline for.
     */
    public static void chaseParallelogram(final PonderSceneBuilder scene, PonderPalette color, Vec3 origin, double width, double height, double rotationRadians, Direction face, int ticks) {
        // The side vectors are rotated together: width is (w·cos, w·sin) and height is (-h·sin,
        // h·cos). With a rotation of π/2, w = 2 and h = 1, they are about (0, 2) and (-1, 0).
        final double cos = Math.cos(rotationRadians);
        final double sin = Math.sin(rotationRadians);

        final double widthX = width * cos;
        final double widthY = width * sin;
        final double heightX = -height * sin;
        final double heightY = height * cos;

        Vec3 bl = origin;
        Vec3 br = mapToFace(origin, widthX, widthY, face);
        Vec3 tl = mapToFace(origin, heightX, heightY, face);
        // The fourth corner is tl offset by the width side, br - bl.
        Vec3 tr = tl.add(br.subtract(bl));

        // Drawn bl→br→tr→tl→bl, so the last line closes the loop.
        scene.overlay().showLine(color, bl, br, ticks);
        scene.overlay().showLine(color, br, tr, ticks);
        scene.overlay().showLine(color, tr, tl, ticks);
        scene.overlay().showLine(color, tl, bl, ticks);
    }

    /** Map the dx and dy to the plane specified by face. */
    private static Vec3 mapToFace(final Vec3 origin, final double dx, final double dy, final Direction face) {
        // The origin's coordinate along the face normal is kept, and opposite faces map the same
        // way. For WEST/EAST, dx goes to z and dy to y.
        return switch (face) {
            case UP, DOWN -> new Vec3(origin.x + dx, origin.y, origin.z + dy);
            case WEST, EAST -> new Vec3(origin.x, origin.y + dy, origin.z + dx);
            case NORTH, SOUTH -> new Vec3(origin.x + dx, origin.y + dy, origin.z);
        };
    }

}
