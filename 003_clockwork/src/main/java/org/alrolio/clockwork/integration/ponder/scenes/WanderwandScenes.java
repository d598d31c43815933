/*
 * Builds the Ponder scene that shows a ship being made with the Wanderwand. A block structure
 * drops onto a 5x5 base plate. The wand is right-clicked at two corners while a blue outline grows
 * over the selection. A physics infuser then appears and the wand is used on it. Last, a creative
 * gravitron is used and the ship section sinks one block and settles. Every step is a timed call
 * on one builder, so the idle ticks between calls set the timeline, and moving or resizing one
 * step shifts everything after it.
 */
package org.alrolio.clockwork.integration.ponder.scenes;

import com.simibubi.create.foundation.ponder.CreateSceneBuilder;

import net.createmod.catnip.math.Pointing;
import net.createmod.ponder.api.PonderPalette;
import net.createmod.ponder.api.element.ElementLink;
import net.createmod.ponder.api.element.WorldSectionElement;
import net.createmod.ponder.api.scene.SceneBuilder;
import net.createmod.ponder.api.scene.SceneBuildingUtil;
import net.createmod.ponder.api.scene.Selection;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.phys.AABB;

import org.alrolio.clockwork.content.contraptions.CWContraptionsIndex;
import org.alrolio.clockwork.content.curiosities.tools.CWToolsIndex;
import org.alrolio.clockwork.integration.ponder.ClockworkPonderScenes;

public final class WanderwandScenes {

    private WanderwandScenes() {
    }

    /**
     * Wraps the plain builder in CreateSceneBuilder to use Create's scene helpers. All coordinates
     * are grid positions relative to the base plate.
     */
    public static void wanderwand(final SceneBuilder vanillaScene, final SceneBuildingUtil util) {
        CreateSceneBuilder scene = new CreateSceneBuilder(vanillaScene);
        scene.title("wanderwand", "Creating ships using the Wanderwand");
        scene.configureBasePlate(0, 0, 5);
        scene.showBasePlate();
        scene.setSceneOffsetY(-1f);
        scene.idle(15);

        // The infuser itself is placed one block lower, at (0,1,0). The wand click and the first
        // text aim at faces of this block above it.
        BlockPos infuserSlot = util.grid().at(0, 2, 0);

        // Covers x 0–4, y 1–3 and z 1–3. It is shown as an independent section so the whole ship
        // can be moved later as one element through the contraption link.
        Selection ship = util.select().fromTo(0, 1, 1, 4, 3, 3);
        ElementLink<WorldSectionElement> contraption = scene.world().showIndependentSection(ship, Direction.DOWN);
        scene.idle(15);

        // The first click lands on top of (0,2,1), the same block where the selection outline
        // starts.
        scene.overlay()
                .showControls(util.vector().topOf(0, 2, 1), Pointing.UP, 40)
                .withItem(CWToolsIndex.WANDERWAND.asStack())
                .rightClick();
        scene.idle(6);
        scene.effects().indicateSuccess(util.grid().at(0, 2, 1));
        scene.idle(45);

        // The second click aims at the lower face of (4,3,4), at the far end of the selection from
        // the first click.
        scene.overlay()
                .showControls(util.vector().blockSurface(util.grid().at(4, 3, 4), Direction.DOWN), Pointing.DOWN, 40)
                .withItem(CWToolsIndex.WANDERWAND.asStack())
                .rightClick();
        scene.idle(6);

        // Both outline calls share this key, so the second call takes over the first box and
        // animates it from one block to the full size instead of drawing a second box.
        Object boxKey = "wanderwand_selection";
        // A one-tick duration just sets the starting box on the single block (0,2,1).
        scene.overlay().chaseBoundingBoxOutline(
                PonderPalette.BLUE,
                boxKey,
                new AABB(util.grid().at(0, 2, 1)),
                1);
        // Expanding block (0,2,1) by (4,1,2) gives corners (0,2,1) to (5,4,4), which covers blocks
        // x 0–4, y 2–3 and z 1–3 over 70 ticks.
        scene.overlay().chaseBoundingBoxOutline(
                PonderPalette.BLUE,
                boxKey,
                new AABB(util.grid().at(0, 2, 1)).expandTowards(4, 1, 2),
                70);

        // Waits out the 70-tick outline before the infuser appears.
        scene.idle(70);
        scene.world().setBlock(util.grid().at(0, 1, 0), CWContraptionsIndex.PHYSICS_INFUSER.getDefaultState(), false);
        scene.world().showSection(util.select().position(0, 1, 0), Direction.NORTH);
        scene.idle(20);
        // Text 1 points at the west face of the slot above the infuser and starts a keyframe, so
        // the player can skip to this point.
        ClockworkPonderScenes.text(scene, 1, 40, util.vector().blockSurface(infuserSlot, Direction.WEST)).attachKeyFrame().placeNearTarget();

        scene.overlay()
                .showControls(util.vector().blockSurface(infuserSlot, Direction.DOWN), Pointing.DOWN, 40)
                .withItem(CWToolsIndex.WANDERWAND.asStack())
                .rightClick();
        scene.idle(50);
        // Text 2 marks the gravitron step and opens its own keyframe, at the middle of the ship.
        ClockworkPonderScenes.text(scene, 2, 40, util.vector().blockSurface(util.grid().at(2, 2, 2), Direction.WEST)).attachKeyFrame().placeNearTarget();
        scene.overlay()
                .showControls(util.vector().blockSurface(util.grid().at(2, 2, 2), Direction.DOWN), Pointing.DOWN, 40)
                .withItem(CWToolsIndex.CREATIVE_GRAVITRON.asStack())
                .rightClick();
        scene.idle(50);

        // Let the ship fall and settle with a small bounce
        scene.world().moveSection(contraption, util.vector().of(0, -0.1, 0), 4);
        scene.idle(4);
        scene.world().moveSection(contraption, util.vector().of(0, -0.1, 0), 3);
        scene.idle(3);
        scene.world().moveSection(contraption, util.vector().of(0, -0.1, 0), 2);
        scene.idle(2);
        // The four downward moves add up to 0.1+0.1+0.1+0.7 = 1.0, so the ship lands exactly one
        // block lower. Each move is slower than the last, and the 14-tick idle after this 10-tick
        // move leaves a short rest before the bounce.
        scene.world().moveSection(contraption, util.vector().of(0, -0.7, 0), 10);
        scene.idle(14);
        // The bounce of +0.015 is undone by -0.01 and -0.005, so the ship ends where the one-block
        // drop left it.
        scene.world().moveSection(contraption, util.vector().of(0, 0.015, 0), 3);
        scene.idle(3);
        scene.world().moveSection(contraption, util.vector().of(0, -0.01, 0), 2);
        scene.idle(2);
        scene.world().moveSection(contraption, util.vector().of(0, -0.005, 0), 1);

        scene.idle(20);
        ClockworkPonderScenes.text(scene, 3, 40, util.vector().blockSurface(util.grid().at(2, 0, 3), Direction.WEST)).attachKeyFrame().placeNearTarget();

        // Keeps the final state on screen for 148 ticks after text 3 before the scene is marked
        // finished.
        scene.idle(148);
        scene.markAsFinished();
    }
}
