package org.alrolio.clockwork.integration.ponder.scenes;

import com.simibubi.create.foundation.ponder.CreateSceneBuilder;

import net.createmod.ponder.api.PonderPalette;
import net.createmod.ponder.api.scene.SceneBuilder;
import net.createmod.ponder.api.scene.SceneBuildingUtil;
import net.minecraft.core.Direction;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.alrolio.clockwork.content.kinetics.CWKineticsIndex;
import org.alrolio.clockwork.content.physicalities.wing.WingBlock;
import org.alrolio.clockwork.integration.ponder.ClockworkPonderScenes;

/**
 * Ponder scene on the camber that sets wings apart from flaps.
 */
public final class CamberedWingsScenes {
    private CamberedWingsScenes() {
    }

    /**
     * A wing span at z 1 and a flap span at z 3. The chord of each is outlined in its cross
     * section: tilted by the camber bias for the wing, flat for the flap.
     */
    public static void camberedWings(final SceneBuilder vanillaScene, final SceneBuildingUtil util) {
        final CreateSceneBuilder scene = new CreateSceneBuilder(vanillaScene);
        scene.title("cambered_wings", "Cambered Wings and Flat Flaps");
        scene.configureBasePlate(0, 0, 5);
        scene.showBasePlate();
        scene.idle(10);

        FlapBearingScenes.placeSpan(scene, CWKineticsIndex.WING.getDefaultState(), 1, 3, 2, 1);
        FlapBearingScenes.placeSpan(scene, CWKineticsIndex.FLAP.getDefaultState(), 1, 3, 2, 3);
        scene.world().showSection(util.select().fromTo(1, 2, 1, 3, 2, 1), Direction.DOWN);
        scene.idle(15);

        final Vec3 wing = util.vector().topOf(util.grid().at(2, 2, 1));
        final Vec3 flap = util.vector().topOf(util.grid().at(2, 2, 3));
        ClockworkPonderScenes.text(scene, 1, 70, wing).attachKeyFrame().placeNearTarget();
        scene.idle(80);

        // The chord on the wing's west face, from its leading edge at z 1: level as placed, but
        // lifting as if turned by the camber bias.
        ClockworkPonderScenes.chaseParallelogram(scene, PonderPalette.BLUE, new Vec3(1, 2.45, 1), 1, 0.1,
            WingBlock.CAMBER_ATTACKING_BIAS, Direction.WEST, 90);
        ClockworkPonderScenes.text(scene, 2, 80, wing).placeNearTarget();
        scene.idle(90);

        scene.world().showSection(util.select().fromTo(1, 2, 3, 3, 2, 3), Direction.DOWN);
        scene.idle(15);
        ClockworkPonderScenes.chaseParallelogram(scene, PonderPalette.GREEN, new Vec3(1, 2.45, 3), 1, 0.1,
            0, Direction.WEST, 90);
        ClockworkPonderScenes.text(scene, 3, 80, flap).attachKeyFrame().placeNearTarget();
        scene.idle(90);

        // The two spans lift along their facing; flaps only once a bearing tilts them.
        ClockworkPonderScenes.chasePlane(scene, PonderPalette.WHITE, new AABB(1, 2.5, 3, 4, 3.5, 4), Direction.UP, 80);
        ClockworkPonderScenes.text(scene, 4, 80, flap).placeNearTarget();
        scene.idle(90);

        ClockworkPonderScenes.text(scene, 5, 70, wing).attachKeyFrame().placeNearTarget();
        scene.idle(80);

        scene.markAsFinished();
    }
}
