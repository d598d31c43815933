/*
 * Tests the solver's beam on the server and in its block entity renderer. On the server the beam
 * must break the first block in its path, one at a time, and leave blocks out of reach. On the
 * client the renderer is built through the registry and its vertices are read under the BEAM
 * render type. These checks cover the length of the drawn tube, the impact burst, and a beam on a
 * rotated ship.
 */
package org.alrolio.clockwork.content.curiosities.solver;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.fabricmc.fabric.api.client.rendering.v1.BlockEntityRendererRegistry;
import net.minecraft.class_1937;
import net.minecraft.class_243;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2680;
import net.minecraft.class_2741;
import net.minecraft.class_287;
import net.minecraft.class_310;
import net.minecraft.class_3218;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_5614;
import net.minecraft.class_638;
import net.minecraft.class_827;

import org.alrolio.clockwork.ClockworkBlockEntities;
import org.alrolio.clockwork.ClockworkBlocks;
import org.alrolio.clockwork.ClockworkRenderTypes;
import org.alrolio.clockwork.TestGame;
import org.alrolio.core.api.ships.LoadedServerShip;
import org.alrolio.core.api.ships.properties.ShipPose;
import org.alrolio.mod.common.GameUtilsKt;
import org.joml.Quaterniond;
import org.joml.Vector3i;
import org.junit.jupiter.api.Test;

/** The solver's beam: it breaks the first block in its path, and is drawn to it with an impact burst (O46). */
class SolverTest {

    /**
     * The solver stands far from the other tests' positions.
     */
    private static final class_2338 SOLVER = new class_2338(-300, 100, 300);

    /**
     * Places a solver turned so that its beam runs along +x, where the tests put their target
     * blocks, and returns its block entity.
     */
    private static SolverBlockEntity solver(class_1937 level, class_2338 pos) {
        class_2680 state = ClockworkBlocks.SOLVER.getDefaultState().method_11657(class_2741.field_12525, class_2350.field_11034);
        level.method_8652(pos, state, 3);
        return (SolverBlockEntity) level.method_8321(pos);
    }

    /**
     * Creates a fresh renderer for the solver block entity from the client's block render manager
     * and text renderer.
     */
    private static class_827<SolverBlockEntity> renderer() {
        class_310 client = class_310.method_1551();
        return BlockEntityRendererRegistry.create(ClockworkBlockEntities.SOLVER.get(),
                new class_5614.class_5615(client.method_1541(), client.field_1772));
    }

    @Test
    void beamBreaksTheFirstBlockInItsPathWithinReach() {
        class_3218 level = TestGame.level();
        solver(level, SOLVER);
        class_2680 nyx = ClockworkBlocks.NYX.getDefaultState();
        // Targets at 5, 7 and 66 blocks along +x.
        for (int distance : new int[] {5, 7, 66}) level.method_8652(SOLVER.method_10069(distance, 0, 0), nyx, 3);

        TestGame.tick(1);
        // After one tick only the nearest block is gone; the one at 7 stands until the beam
        // reaches it.
        assertTrue(level.method_8320(SOLVER.method_10069(5, 0, 0)).method_26215());
        assertFalse(level.method_8320(SOLVER.method_10069(7, 0, 0)).method_26215());
        TestGame.tick(3);
        assertTrue(level.method_8320(SOLVER.method_10069(7, 0, 0)).method_26215());
        // The free beam is 64 blocks of strips long, so a block at 66 is beyond its reach.
        assertFalse(level.method_8320(SOLVER.method_10069(66, 0, 0)).method_26215());
    }

    /** The beam's vertices, tube first, then the burst. */
    private static List<class_287.Vertex> render(class_827<SolverBlockEntity> renderer, SolverBlockEntity be) {
        class_4597.class_4598 buffers = new class_4597.class_4598();
        renderer.method_3569(be, 0f, new class_4587(), buffers, 0xF000F0, 0);
        buffers.method_22993();
        return buffers.getDrawn().get(ClockworkRenderTypes.BEAM);
    }

    private static double farthestX(List<class_287.Vertex> vertices) {
        return vertices.stream().mapToDouble(class_287.Vertex::x).max().orElseThrow();
    }

    @Test
    void beamIsDrawnToTheFirstHitWithABurstOrItsFullLength() {
        class_638 level = TestGame.GAME.clientLevel();
        SolverBlockEntity be = solver(level, SOLVER);
        class_827<SolverBlockEntity> renderer = renderer();
        // Both visibility checks of the renderer must pass, even with the viewer 1000 blocks away.
        assertTrue(renderer.method_3563(be) && renderer.method_33892(be, new class_243(1000, 0, 1000)));

        level.method_8652(SOLVER.method_10069(5, 0, 0), class_2246.field_10340.method_9564(), 3);
        List<class_287.Vertex> hit = render(renderer, be);
        // 48 strips (12 a block over 4 blocks) of 4 quads, then 14 wedges of the burst.
        int tube = 48 * 4 * 4;
        assertEquals(tube + 14 * 4, hit.size());
        // The tube ends at x 5.0, the near face of the stone at offset 5.
        assertEquals(5.0, farthestX(hit.subList(0, tube)), 1e-4);

        level.method_8652(SOLVER.method_10069(5, 0, 0), class_2246.field_10124.method_9564(), 3);
        List<class_287.Vertex> free = render(renderer, be);
        // A free beam draws 64 times 12 strips of 4 quads, or 3,072 vertices, and no burst.
        assertEquals(64 * 12 * 4 * 4, free.size());
        // The beam starts at the solver's front face, x 1.0, and runs its full length.
        assertEquals(1.0 + SolverBlockEntity.BEAM_LENGTH, farthestX(free), 1e-4);
    }

    @Test
    void onAShipTheBeamTurnsWithTheShip() {
        class_3218 server = TestGame.GAME.level();
        LoadedServerShip ship = GameUtilsKt.getShipObjectWorld(server).createNewShipAtBlock(new Vector3i(500, 100, 500), true, 1.0,
                GameUtilsKt.getDimensionId(server));
        ship.setStatic(true);
        ShipPose pose = ship.getTransform();
        // A quarter turn about y, with the ship static so that the pose holds.
        ship.setTransform(new ShipPose(pose.getPositionInWorld(), new Quaterniond().rotateY(Math.PI / 2), pose.getScaling(), pose.getPivot()));
        TestGame.tick(1);
        // The solver is placed in the client level at the centre of the ship's claim, so it lies
        // in ship space.
        class_2338 pos = new class_2338(ship.getClaim().getCenterBlockX(), 100, ship.getClaim().getCenterBlockZ());
        try {
            List<class_287.Vertex> beam = render(renderer(), solver(TestGame.GAME.clientLevel(), pos));
            // In the world the beam runs north, east turned a quarter about y; the pose is turned back into the
            // ship's frame, where it leaves the front face eastwards.
            assertEquals(1.0 + SolverBlockEntity.BEAM_LENGTH, farthestX(beam), 1e-3);
            // The average z of 0.5 keeps the beam on the block's centre line across its width.
            assertEquals(0.5, beam.stream().mapToDouble(class_287.Vertex::z).average().orElseThrow(), 1e-3);
        } finally {
            // Removes the client block and deletes the ship even if an assertion failed, then
            // ticks once.
            TestGame.GAME.clientLevel().method_8652(pos, class_2246.field_10124.method_9564(), 3);
            GameUtilsKt.getShipObjectWorld(server).deleteShip(ship.getId());
            TestGame.tick(1);
        }
    }
}
