/*
 * Saves two linked universal shafts into a structure template, places it turned and mirrored
 * elsewhere, and checks each placed end's connected block entity. That entity must be the one at
 * the partner's transformed position. The link is loaded from NBT as a relative offset before the
 * template captures the blocks.
 */
package org.alrolio.clockwork.content.kinetics.universal_shaft;

import static org.junit.jupiter.api.Assertions.assertSame;

import org.junit.jupiter.api.Test;

import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2382;
import net.minecraft.class_2415;
import net.minecraft.class_2470;
import net.minecraft.class_2487;
import net.minecraft.class_3218;
import net.minecraft.class_3492;
import net.minecraft.class_3499;

import com.simibubi.create.content.kinetics.base.DirectionalKineticBlock;

import org.alrolio.clockwork.ClockworkBlocks;
import org.alrolio.clockwork.TestGame;

/** O57: a linked universal shaft pair placed from a structure, turned or mirrored, stays linked. */
class StructureTemplateMixinTest {

    private final class_3218 level = TestGame.level();

    /**
     * Places an upward shaft and loads an x-only offset to its partner; the pair uses +2 and −2 so
     * each end names the other.
     */
    private UniversalShaftBlockEntity shaft(class_2338 pos, int otherX) {
        level.method_8501(pos, ClockworkBlocks.UNIVERSAL_SHAFT.get().method_9564()
                .method_11657(DirectionalKineticBlock.FACING, class_2350.field_11036));
        UniversalShaftBlockEntity be = (UniversalShaftBlockEntity) level.method_8321(pos);
        class_2487 link = new class_2487();
        link.method_10569("otherPosXr", otherX);
        link.method_10569("otherPosYr", 0);
        link.method_10569("otherPosZr", 0);
        be.method_11014(link);
        return be;
    }

    private UniversalShaftBlockEntity at(class_2338 pos) {
        return (UniversalShaftBlockEntity) level.method_8321(pos);
    }

    @Test
    void aLinkedPairPlacedTurnedOrMirroredStaysLinked() {
        class_2338 start = new class_2338(0, 64, 0);
        shaft(start, 2);
        shaft(start.method_10069(2, 0, 0), -2);
        class_3499 template = new class_3499();
        // The 3 × 1 × 1 region from start covers both shafts, at x 0 and x 2.
        template.method_15174(level, start, new class_2382(3, 1, 1), false, null);

        class_2338 turned = new class_2338(100, 64, 100);
        template.method_15172(level, turned, class_2338.field_10980, new class_3492().method_15123(class_2470.field_11463),
                level.field_9229, 3);
        // Turned clockwise, the partner two blocks east stands two blocks south.
        assertSame(at(turned.method_10069(0, 0, 2)), at(turned).getConnectedBe());

        class_2338 mirrored = new class_2338(200, 64, 200);
        template.method_15172(level, mirrored, class_2338.field_10980, new class_3492().method_15125(class_2415.field_11301),
                level.field_9229, 3);
        // Mirrored, the partner two blocks east lands two blocks west, so the link holds only if
        // the placed offset points west.
        assertSame(at(mirrored.method_10069(-2, 0, 0)), at(mirrored).getConnectedBe());
    }
}
