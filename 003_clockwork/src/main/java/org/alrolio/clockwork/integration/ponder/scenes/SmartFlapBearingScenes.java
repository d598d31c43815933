package org.alrolio.clockwork.integration.ponder.scenes;

import com.simibubi.create.foundation.ponder.CreateSceneBuilder;

import net.createmod.ponder.api.element.ElementLink;
import net.createmod.ponder.api.element.WorldSectionElement;
import net.createmod.ponder.api.scene.SceneBuilder;
import net.createmod.ponder.api.scene.SceneBuildingUtil;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.Blocks;

import org.alrolio.clockwork.content.contraptions.CWContraptionsIndex;
import org.alrolio.clockwork.integration.ponder.ClockworkPonderScenes;

/**
 * Ponder scene for the smart flap bearing, on the flap bearing scene's build.
 */
public final class SmartFlapBearingScenes {
    private SmartFlapBearingScenes() {
    }

    /**
     * The swing amplitude is the redstone signal over 15: no signal holds the flap still, a full
     * one swings it as far as the andesite bearing does.
     */
    public static void smartFlapBearing(final SceneBuilder vanillaScene, final SceneBuildingUtil util) {
        final CreateSceneBuilder scene = new CreateSceneBuilder(vanillaScene);
        scene.title("smart_flap_bearing", "Controlling Flaps with Redstone");
        scene.configureBasePlate(0, 0, 5);
        scene.showBasePlate();
        scene.idle(10);

        final BlockPos bearing = util.grid().at(1, 2, 2);
        final BlockPos redstone = bearing.below();
        final ElementLink<WorldSectionElement> flap = FlapBearingScenes.buildFlapRig(scene, util,
            CWContraptionsIndex.SMART_FLAP_BEARING.getDefaultState());
        scene.world().setKineticSpeed(util.select().fromTo(0, 2, 2, 1, 2, 2), 32);

        // Turning, but with no signal the flap does not move.
        ClockworkPonderScenes.text(scene, 1, 80, util.vector().topOf(bearing)).attachKeyFrame().placeNearTarget();
        scene.idle(90);

        scene.world().setBlock(redstone, Blocks.REDSTONE_BLOCK.defaultBlockState(), false);
        scene.world().showSection(util.select().position(1, 1, 2), Direction.DOWN);
        scene.idle(10);
        ClockworkPonderScenes.text(scene, 2, 80, util.vector().centerOf(redstone)).attachKeyFrame().placeNearTarget();
        FlapBearingScenes.swing(scene, flap, 1.0, 2);

        // A weaker signal scales the swing down, e.g. 7 of 15 swings it a little under half as far.
        ClockworkPonderScenes.text(scene, 3, 80, util.vector().topOf(bearing)).attachKeyFrame().placeNearTarget();
        FlapBearingScenes.swing(scene, flap, 7.0 / 15.0, 2);

        scene.world().setBlock(redstone, Blocks.AIR.defaultBlockState(), true);
        scene.idle(10);
        ClockworkPonderScenes.text(scene, 4, 70, util.vector().topOf(bearing)).placeNearTarget();
        scene.idle(80);

        scene.markAsFinished();
    }
}
