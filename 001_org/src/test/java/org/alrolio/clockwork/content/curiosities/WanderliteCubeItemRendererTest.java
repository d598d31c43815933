/*
 * Checks that the two wanderlite cube items draw their crystal through a built-in item renderer,
 * lowered, tilted and enlarged. Each item is rendered into a fresh buffer source, and the vertices
 * are read back by render type. Their bounds and their mean height are then compared with the
 * expected placement.
 */
package org.alrolio.clockwork.content.curiosities;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import net.fabricmc.fabric.api.client.rendering.v1.BuiltinItemRendererRegistry;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1921;
import net.minecraft.class_287;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_811;

import org.alrolio.clockwork.ClockworkItems;
import org.alrolio.clockwork.TestGame;
import org.junit.jupiter.api.Test;

/** The wanderlite cube items drawn in code (O45). */
class WanderliteCubeItemRendererTest {

    /**
     * Renders one copy of the item with the renderer bound to it in the registry. The buffers are
     * flushed, and only the vertices drawn under the method_23583 render type are returned.
     */
    private static List<class_287.Vertex> draw(class_1792 item) {
        class_4597.class_4598 buffers = new class_4597.class_4598();
        BuiltinItemRendererRegistry.INSTANCE.get(item).render(new class_1799(item), class_811.field_4317, new class_4587(), buffers, 0xF000F0, 0);
        // Without this flush the batched layers are never drawn, so getDrawn would have nothing to
        // return.
        buffers.method_22993();
        return buffers.getDrawn().get(class_1921.method_23583());
    }

    /** Lowered 0.7 about the block centre, 2.5 wide and tilted 30 degrees about x, which makes it taller than wide. */
    private static void assertCrystalPlacement(List<class_287.Vertex> vertices) {
        double minX = Double.MAX_VALUE, maxX = -Double.MAX_VALUE, minY = Double.MAX_VALUE, maxY = -Double.MAX_VALUE;
        double sumY = 0;
        for (class_287.Vertex v : vertices) {
            minX = Math.min(minX, v.x());
            maxX = Math.max(maxX, v.x());
            minY = Math.min(minY, v.y());
            maxY = Math.max(maxY, v.y());
            sumY += v.y();
        }
        // The mean height of the vertices marks the crystal's centre: the block middle, 0.5,
        // lowered by 0.7, gives -0.2.
        assertEquals(0.5 - 0.7, sumY / vertices.size(), 1e-4);
        assertEquals(2.5, maxX - minX, 1e-4);
        // A side of 2.5 tilted 30 degrees about x spans 2.5 times (0.866 + 0.5), about 3.415 in y,
        // while x keeps its 2.5.
        assertEquals(2.5 * (Math.cos(Math.toRadians(30)) + Math.sin(Math.toRadians(30))), maxY - minY, 1e-4);
    }

    @Test
    void cubeAndMatrixItemsDrawTheCrystalLoweredTiltedAndEnlarged() {
        // The client start registers the items and binds their renderers.
        TestGame.GAME.clientLevel();
        List<class_287.Vertex> cube = draw(ClockworkItems.WANDERLITE_CUBE.get());
        List<class_287.Vertex> matrix = draw(ClockworkItems.WANDERLITE_MATRIX.get());

        // The cube draws 24 vertices, six quads of four, and the matrix draws twice as many, 48.
        assertEquals(24, cube.size());
        assertEquals(48, matrix.size());
        assertCrystalPlacement(cube);
        assertCrystalPlacement(matrix);
    }
}
