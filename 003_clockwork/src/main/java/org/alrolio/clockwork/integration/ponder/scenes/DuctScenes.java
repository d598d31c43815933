/*
 * Builds the Ponder scene for gas ducts. It shows three ducts in a row on a 5-wide base plate,
 * then plays numbered texts 1 to 10 in order with wrench and screwdriver control hints. While the
 * texts play, the scene edits the ducts to show each feature. The steps are queued in order, and
 * the idle calls set the pause between them. Three helpers do the edits: one changes a side's
 * connection property in the block state, and two act on the duct block entity at a position.
 */
package org.alrolio.clockwork.integration.ponder.scenes;

import com.simibubi.create.AllItems;
import com.simibubi.create.foundation.ponder.CreateSceneBuilder;

import net.createmod.catnip.math.Pointing;
import net.createmod.ponder.api.scene.SceneBuilder;
import net.createmod.ponder.api.scene.SceneBuildingUtil;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

import org.alrolio.clockwork.content.curiosities.tools.CWToolsIndex;
import org.alrolio.clockwork.content.logistics.gas.duct.DuctConnectionType;
import org.alrolio.clockwork.content.logistics.gas.duct.DuctEdgeType;
import org.alrolio.clockwork.content.logistics.gas.duct.GasDuctBlock;
import org.alrolio.clockwork.content.logistics.gas.duct.GasDuctBlockEntity;
import org.alrolio.clockwork.integration.ponder.ClockworkPonderScenes;

/**
 * Ponder scenes for the gas duct network.
 */
public final class DuctScenes {
    private DuctScenes() {
    }

    public static void gasDuct(final SceneBuilder builder, final SceneBuildingUtil util) {
        final CreateSceneBuilder scene = new CreateSceneBuilder(builder);
        scene.title("duct", "Managing Gas Networks");
        scene.configureBasePlate(0, 0, 5);
        scene.showBasePlate();
        scene.idle(10);

        // The pipes run along z from 2 to 4, so A's south side faces B's north side.
        final BlockPos pipeA = util.grid().at(2, 1, 2);
        final BlockPos pipeB = util.grid().at(2, 1, 3);
        final BlockPos pipeC = util.grid().at(2, 1, 4);
        // The centre of A moved half a block along z is the face that A and B share, where the
        // tool hints point.
        final Vec3 midPipe = util.vector().centerOf(pipeA).add(0, 0, 0.5);

        // Shows the one-block-high layer from x 1 to 3 and z 2 to 4, which holds all three pipes.
        scene.world().showSection(util.select().fromTo(1, 1, 2, 3, 1, 4), Direction.DOWN);
        scene.idle(20);

        ClockworkPonderScenes.text(scene, 1, 60, util.vector().topOf(pipeB)).attachKeyFrame().placeNearTarget();
        scene.idle(70);

        ClockworkPonderScenes.text(scene, 2, 80, util.vector().topOf(pipeB)).placeNearTarget();
        scene.idle(90);

        scene.overlay().showControls(midPipe, Pointing.DOWN, 6).rightClick().withItem(AllItems.WRENCH.asStack());
        scene.idle(10);
        ClockworkPonderScenes.text(scene, 3, 70, midPipe).attachKeyFrame().placeNearTarget();
        // Each duct stores its own side of the joint, so both sides are set to cut the connection
        // on both ends.
        setConnection(scene, pipeA, Direction.SOUTH, DuctConnectionType.FORCED_OFF);
        setConnection(scene, pipeB, Direction.NORTH, DuctConnectionType.FORCED_OFF);
        scene.idle(40);
        // Setting both sides back to SIDE joins the two ducts again.
        setConnection(scene, pipeA, Direction.SOUTH, DuctConnectionType.SIDE);
        setConnection(scene, pipeB, Direction.NORTH, DuctConnectionType.SIDE);
        scene.idle(40);

        ClockworkPonderScenes.text(scene, 4, 90, midPipe).attachKeyFrame().placeNearTarget();
        scene.overlay().showControls(midPipe, Pointing.DOWN, 10).rightClick().withItem(CWToolsIndex.SCREWDRIVER.asStack());
        scene.idle(20);
        // Edge types live in A's block entity for its south side only; B is not changed.
        setEdge(scene, pipeA, Direction.SOUTH, DuctEdgeType.ONEWAY_FORWARD);
        ClockworkPonderScenes.text(scene, 5, 80, midPipe).attachKeyFrame().placeNearTarget();
        scene.idle(70);

        setEdge(scene, pipeA, Direction.SOUTH, DuctEdgeType.FILTERED);
        // After the switch to FILTERED, cyclePrimary is called on the same side to show the
        // primary setting changing.
        cyclePrimary(scene, pipeA, Direction.SOUTH);
        ClockworkPonderScenes.text(scene, 6, 80, midPipe).attachKeyFrame().placeNearTarget();
        scene.idle(70);

        setEdge(scene, pipeA, Direction.SOUTH, DuctEdgeType.SMART);
        cyclePrimary(scene, pipeA, Direction.SOUTH);
        ClockworkPonderScenes.text(scene, 7, 80, midPipe).attachKeyFrame().placeNearTarget();
        scene.idle(70);

        scene.overlay().showControls(midPipe, Pointing.DOWN, 12).whileSneaking().rightClick().withItem(CWToolsIndex.SCREWDRIVER.asStack());
        ClockworkPonderScenes.text(scene, 8, 90, midPipe).placeNearTarget();
        scene.idle(80);

        // Setting LEAK on C's top side shows an open end that leaks.
        setConnection(scene, pipeC, Direction.UP, DuctConnectionType.LEAK);
        ClockworkPonderScenes.text(scene, 9, 70, util.vector().topOf(pipeC)).attachKeyFrame();
        scene.idle(80);

        scene.overlay().showControls(util.vector().topOf(pipeC), Pointing.DOWN, 60).rightClick().withItem(AllItems.WRENCH.asStack());
        scene.idle(10);
        ClockworkPonderScenes.text(scene, 10, 60, util.vector().topOf(pipeC)).placeNearTarget();
        scene.idle(40);
        // After the wrench hint, NONE shuts the top side of C again.
        setConnection(scene, pipeC, Direction.UP, DuctConnectionType.NONE);
        scene.idle(70);

        scene.markAsFinished();
    }

    private static void setConnection(final CreateSceneBuilder scene, final BlockPos at, final Direction side, final DuctConnectionType value) {
        // DIR_TO_CONNECTION picks the block-state property for the given side, and only that
        // property is replaced.
        scene.world().modifyBlock(at, state -> state.setValue(GasDuctBlock.DIR_TO_CONNECTION.get(side), value), true);
    }

    private static void setEdge(final CreateSceneBuilder scene, final BlockPos at, final Direction side, final DuctEdgeType value) {
        // The lambda runs on the GasDuctBlockEntity at the given position.
        scene.world().modifyBlockEntity(at, GasDuctBlockEntity.class, be -> be.setEdgeType(side, value));
    }

    private static void cyclePrimary(final CreateSceneBuilder scene, final BlockPos at, final Direction side) {
        scene.world().modifyBlockEntity(at, GasDuctBlockEntity.class, be -> be.cyclePrimary(side));
    }
}
