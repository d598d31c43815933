/*
 * Places a gimbal bearing and a phys bearing with different facings and asks Create's super glue
 * whether sides of each are sticky: the facing side is, and one other side is not.
 */
package org.alrolio.clockwork.content.contraptions.phys.gimbal;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.simibubi.create.content.contraptions.glue.SuperGlueEntity;
import com.simibubi.create.content.kinetics.base.DirectionalKineticBlock;

import org.junit.jupiter.api.Test;

import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_3218;

import org.alrolio.clockwork.ClockworkBlocks;
import org.alrolio.clockwork.TestGame;

/** O56: super glue holds to gimbal and phys bearings on their facing side only. */
class SuperGlueMixinTest {

    @Test
    void glueSticksToABearingOnItsFacingSideOnly() {
        class_3218 level = TestGame.level();
        class_2338 gimbal = new class_2338(0, 64, 0);
        class_2338 phys = new class_2338(4, 64, 0);
        // Both bearings are set directly in the level with a FACING value, with no use or
        // assembly.
        level.method_8501(gimbal, ClockworkBlocks.GIMBAL_BEARING.get().method_9564()
                .method_11657(DirectionalKineticBlock.FACING, class_2350.field_11036));
        level.method_8501(phys, ClockworkBlocks.PHYS_BEARING.get().method_9564()
                .method_11657(DirectionalKineticBlock.FACING, class_2350.field_11034));
        // Two sides per bearing are checked: the facing side, expected sticky, and one other,
        // expected not.
        assertTrue(SuperGlueEntity.isSideSticky(level, gimbal, class_2350.field_11036));
        assertFalse(SuperGlueEntity.isSideSticky(level, gimbal, class_2350.field_11033));
        assertTrue(SuperGlueEntity.isSideSticky(level, phys, class_2350.field_11034));
        assertFalse(SuperGlueEntity.isSideSticky(level, phys, class_2350.field_11039));
    }
}
