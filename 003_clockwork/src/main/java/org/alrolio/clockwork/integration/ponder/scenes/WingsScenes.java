/*
 * Builds the Ponder scene for wings on a 7x7 base plate. Layers 2 and 3 are shown as a plane, with
 * oak slabs placed in the wing selection. Six texts are shown in order, and before the last two
 * the slabs are swapped for flaps and the wing selection is restored. horizontalWings supplies the
 * single selection used for both swaps, so changing it changes every step.
 */
package org.alrolio.clockwork.integration.ponder.scenes;

import com.simibubi.create.foundation.ponder.CreateSceneBuilder;

import net.createmod.ponder.api.scene.SceneBuilder;
import net.createmod.ponder.api.scene.SceneBuildingUtil;
import net.createmod.ponder.api.scene.Selection;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.Blocks;

import org.alrolio.clockwork.content.kinetics.CWKineticsIndex;
import org.alrolio.clockwork.integration.ponder.ClockworkPonderScenes;

public final class WingsScenes {
    private WingsScenes() {}

    public static void wings(final SceneBuilder vanillaScene, final SceneBuildingUtil util) {
        CreateSceneBuilder scene = new CreateSceneBuilder(vanillaScene);
        scene.title("wings", "Wings");
        scene.configureBasePlate(0, 0, 7);
        scene.showBasePlate();
        scene.idle(10);

        // Build the plane, with slabs standing in for the wings
        Selection wings = horizontalWings(util);
        // Both layers are shown together in one section, dropping from above.
        Selection plane = util.select().layer(2).add(util.select().layer(3));
        scene.world().replaceBlocks(wings, Blocks.OAK_SLAB.defaultBlockState(), false);
        scene.world().showSection(plane, Direction.DOWN);
        scene.idle(15);

        // Intro text
        scene.overlay().showText(60)
            .text(ClockworkPonderScenes.text(scene, 1));
        // The idle of each text step runs 10–20 ticks longer than the 60-tick text, so each text
        // closes before the next one opens.
        scene.idle(70);
        scene.overlay().showText(60)
            .text(ClockworkPonderScenes.text(scene, 2))
            .attachKeyFrame();
        scene.idle(80);

        // Texts 3 to 6 all point at the centre of this wing block.
        BlockPos pos = util.grid().at(1, 2, 2);
        ClockworkPonderScenes.text(scene, 3, 60, util.vector().centerOf(pos));
        scene.idle(70);
        ClockworkPonderScenes.text(scene, 4, 60, util.vector().centerOf(pos));
        scene.idle(80);

        // Replace the slabs with flaps
        scene.world().replaceBlocks(wings, CWKineticsIndex.FLAP.getDefaultState(), true);
        // Runs right after the flap swap, so the wing blocks return to their stored state instead
        // of staying as slabs.
        scene.world().restoreBlocks(wings);
        scene.idle(10);
        // The keyframe is added after the 10-tick pause, so skipping here starts with the new wing
        // blocks already in place.
        scene.addKeyframe();
        ClockworkPonderScenes.text(scene, 5, 60, util.vector().centerOf(pos));
        scene.idle(80);

        ClockworkPonderScenes.text(scene, 6, 60, util.vector().centerOf(pos));
        scene.idle(80);

        scene.markAsFinished();
    }

    /**
     * Trace: the 3x5 box gives 15 blocks. Removing two corners leaves 13. Adding x=5 at z 2–4
     * gives 16. Removing row z=3 takes out x 1, 2, 3 and 5, leaving 12. That is two wings of six
     * blocks, at z 1–2 and z 4–5.
     */
    static Selection horizontalWings(final SceneBuildingUtil util) {
        // Wing area on layer 2, without its corners and middle row
        return util.select().fromTo(1, 2, 1, 3, 2, 5)
            .substract(util.select().position(1, 2, 1))
            .substract(util.select().position(1, 2, 5))
            .add(util.select().fromTo(5, 2, 2, 5, 2, 4))
            .substract(util.select().fromTo(1, 2, 3, 5, 2, 3));
    }
}
