/*
 * Walks every ClockworkBlocks entry through the block and item registries and places each block
 * that carries a block entity in a fresh level. The second test places a heat exchanger in one of
 * two fresh levels and compares their gas networks.
 */
package org.alrolio.clockwork;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import org.alrolio.kelvin.util.KelvinExtensions;
import org.junit.jupiter.api.Test;

import com.simibubi.create.foundation.block.IBE;

import net.minecraft.class_1747;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2586;
import net.minecraft.class_3218;
import net.minecraft.class_7923;

/** O1 the common start's registries, O4 one gas network per level. */
class StartTest {

    @Test
    void everyBlockIsRegisteredWithItsItemAndPlacesItsBlockEntity() {
        class_3218 level = TestGame.level();
        int x = 0;
        for (ClockworkBlocks.Entry<?> entry : ClockworkBlocks.entries()) {
            class_2248 block = entry.get();
            assertSame(block, class_7923.field_41175.method_10223(entry.getId()));
            assertSame(block, ((class_1747) class_7923.field_41178.method_10223(entry.getId())).method_7711());
            // Only blocks that implement IBE are placed, each four further along x than the last
            // (4, 8, 12, ...) at y 64. The placed block entity must have the block's declared
            // type, and the registry must know that type.
            if (block instanceof IBE<?> carrier) {
                class_2338 pos = new class_2338(x += 4, 64, 0);
                level.method_8501(pos, block.method_9564());
                class_2586 be = level.method_8321(pos);
                assertNotNull(be, entry.getId().toString());
                assertSame(carrier.getBlockEntityType(), be.method_11017());
                assertNotNull(class_7923.field_41181.method_10221(be.method_11017()), "its type is registered");
            }
        }
    }

    @Test
    void eachLevelHasAGasNetworkOfItsOwn() {
        class_3218 a = TestGame.level();
        class_3218 b = TestGame.level();
        class_2338 pos = new class_2338(0, 64, 0);
        a.method_8501(pos, ClockworkBlocks.HEAT_EXCHANGER.getDefaultState());

        var node = KelvinExtensions.INSTANCE.toDuctNodePos(pos, a.method_27983().method_29177());
        // getKelvin returns the same network for the same level on each call. The node key built
        // from a is then asked of b's network, which must have nothing there.
        assertSame(ClockworkMod.getKelvin(a), ClockworkMod.getKelvin(a));
        assertNotNull(ClockworkMod.getKelvin(a).getNodeAt(node));
        assertNull(ClockworkMod.getKelvin(b).getNodeAt(node));
    }
}
