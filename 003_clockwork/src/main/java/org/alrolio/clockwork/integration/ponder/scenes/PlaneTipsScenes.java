package org.alrolio.clockwork.integration.ponder.scenes;

import com.simibubi.create.foundation.ponder.CreateSceneBuilder;

import net.createmod.ponder.api.PonderPalette;
import net.createmod.ponder.api.element.ElementLink;
import net.createmod.ponder.api.element.WorldSectionElement;
import net.createmod.ponder.api.scene.SceneBuilder;
import net.createmod.ponder.api.scene.SceneBuildingUtil;
import net.createmod.ponder.api.scene.Selection;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.alrolio.clockwork.content.contraptions.CWContraptionsIndex;
import org.alrolio.clockwork.content.contraptions.flap.FlapBearingBlock;
import org.alrolio.clockwork.content.kinetics.CWKineticsIndex;
import org.alrolio.clockwork.integration.ponder.ClockworkPonderScenes;

/**
 * Ponder scene with tips for building a plane from wings, flaps and flap bearings.
 */
public final class PlaneTipsScenes {
    private PlaneTipsScenes() {
    }

    /**
     * A main wing across x 0..4 at z 1, and a tail at z 4: a smart flap bearing at x 0 facing east
     * with a flap from x 1 to 3. The whole plane flies as one ship; the tail flap swings as its own
     * section.
     */
    public static void planeTips(final SceneBuilder vanillaScene, final SceneBuildingUtil util) {
        final CreateSceneBuilder scene = new CreateSceneBuilder(vanillaScene);
        scene.title("plane_tips", "Building Planes");
        scene.configureBasePlate(0, 0, 5);
        scene.showBasePlate();
        scene.idle(10);

        final BlockPos bearing = util.grid().at(0, 2, 4);
        FlapBearingScenes.placeSpan(scene, CWKineticsIndex.WING.getDefaultState(), 0, 4, 2, 1);
        scene.world().setBlock(bearing, CWContraptionsIndex.SMART_FLAP_BEARING.getDefaultState()
            .setValue(FlapBearingBlock.FACING, Direction.EAST), false);
        FlapBearingScenes.placeSpan(scene, CWKineticsIndex.FLAP.getDefaultState(), 1, 3, 2, 4);

        final Selection mainWing = util.select().fromTo(0, 2, 1, 4, 2, 1);
        final ElementLink<WorldSectionElement> plane =
            scene.world().showIndependentSection(mainWing.add(util.select().position(0, 2, 4)), Direction.DOWN);
        final ElementLink<WorldSectionElement> tailFlap =
            scene.world().showIndependentSection(util.select().fromTo(1, 2, 4, 3, 2, 4), Direction.DOWN);
        scene.idle(20);

        // Lift grows with the square of the airspeed, so a plane needs speed before it flies.
        final Vec3 wingTop = util.vector().topOf(util.grid().at(2, 2, 1));
        ClockworkPonderScenes.text(scene, 1, 80, wingTop).attachKeyFrame().placeNearTarget();
        ClockworkPonderScenes.animateAsShip(scene, plane, 20, new Vec3(0, 0.02, -0.05), Vec3.ZERO);
        ClockworkPonderScenes.animateAsShip(scene, tailFlap, 20, new Vec3(0, 0.02, -0.05), Vec3.ZERO);
        scene.idle(90);

        // The main wing should sit around the centre of mass, so its lift does not tip the plane.
        ClockworkPonderScenes.chasePlane(scene, PonderPalette.GREEN, new AABB(0, 2.5, 1, 5, 3.5, 2), Direction.UP, 80);
        ClockworkPonderScenes.text(scene, 2, 80, wingTop).attachKeyFrame().placeNearTarget();
        scene.idle(90);

        // Flaps on a flap bearing at the tail steer the pitch.
        final Vec3 tailTop = util.vector().topOf(util.grid().at(2, 2, 4));
        ClockworkPonderScenes.text(scene, 3, 80, tailTop).attachKeyFrame().placeNearTarget();
        FlapBearingScenes.swing(scene, tailFlap, 1.0, 1);

        // A smart flap bearing lets redstone, e.g. from a seat's controls, set how far it swings.
        ClockworkPonderScenes.text(scene, 4, 80, util.vector().topOf(bearing)).placeNearTarget();
        scene.idle(90);

        // Blocks only join into one surface with the same kind on the same axis.
        ClockworkPonderScenes.text(scene, 5, 80, wingTop).attachKeyFrame().placeNearTarget();
        scene.idle(90);

        scene.markAsFinished();
    }
}
