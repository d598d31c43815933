/*
 * Checks the client-side renderers of the tool items by drawing each into a fresh buffer source
 * and comparing the vertex positions it produces. The incomplete wanderwand's vertex count is the
 * unit, and every other tool must draw a whole multiple of it. The spin test compares positions
 * across an animation tick, first with the attack key up and then held. It releases the key in a
 * finally block so later draws and tests see it up.
 */
package org.alrolio.clockwork.content.curiosities.tools;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;

import net.createmod.catnip.animation.AnimationTickHolder;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.client.extensions.common.IClientItemExtensions;

import org.junit.jupiter.api.Test;

/** The tool item renderers registered at client start draw their parts; drill bit and saw blade spin on attack (job R2). */
class ToolRenderersTest {

    /** The positions of every vertex the item's registered renderer draws. */
    private static List<List<Float>> draw(Item item) {
        // A new buffer source per call keeps vertices from earlier draws out of the result.
        MultiBufferSource.BufferSource buffers = new MultiBufferSource.BufferSource();
        IClientItemExtensions.of(item).getCustomRenderer().renderByItem(new ItemStack(item),
                ItemDisplayContext.FIRST_PERSON_RIGHT_HAND, new PoseStack(), buffers, 0xF000F0, 0);
        // endBatch flushes every pending batch, so drawn() holds all of this render's vertices.
        buffers.endBatch();
        // Only positions are kept, as lists of floats, so two draws can be compared by value with
        // assertEquals.
        return buffers.drawn().stream().flatMap(batch -> batch.vertices().stream())
                .map(vertex -> List.of(vertex.x, vertex.y, vertex.z)).toList();
    }

    @Test
    void eachToolDrawsItsModelAndItsParts() {
        // This count is the unit for the other tools; it must be positive, or every multiple below
        // would pass trivially at zero.
        int model = draw(CWToolsIndex.INCOMPLETE_WANDERWAND.get()).size();
        assertTrue(model > 0);
        // The drill and the saw each draw three models' worth of vertices.
        assertEquals(3 * model, draw(CWToolsIndex.HANDHELD_DRILL.get()).size());
        assertEquals(3 * model, draw(CWToolsIndex.HANDHELD_SAW.get()).size());
        // Three crystals and the ring.
        assertEquals(5 * model, draw(CWToolsIndex.WANDERWAND.get()).size());
        // The dial hand and nine prongs, and the overload effect on the creative one.
        assertEquals(11 * model, draw(CWToolsIndex.GRAVITRON.get()).size());
        // The creative gravitron draws exactly one model more than the plain one, 12 against 11.
        assertEquals(12 * model, draw(CWToolsIndex.CREATIVE_GRAVITRON.get()).size());
    }

    @Test
    void theDrillBitAndTheSawBladeSpinOnlyWhileAttackIsHeld() {
        for (Item tool : List.of(CWToolsIndex.HANDHELD_DRILL.get(), CWToolsIndex.HANDHELD_SAW.get())) {
            List<List<Float>> still = draw(tool);
            // Advancing the animation clock with attack up must leave every vertex where it was.
            AnimationTickHolder.tick();
            assertEquals(still, draw(tool));
            // Attack is held only inside this try; the finally releases it even when the assertion
            // fails.
            Minecraft.getInstance().options.keyAttack.setDown(true);
            try {
                List<List<Float>> spinning = draw(tool);
                AnimationTickHolder.tick();
                // With attack held, one animation tick must move at least one vertex.
                assertNotEquals(spinning, draw(tool));
            } finally {
                Minecraft.getInstance().options.keyAttack.setDown(false);
            }
        }
    }
}
