/*
 * Tests whether the gimbal bearing holds its ship level. It tips the assembled ship 0.3 rad about
 * the x axis and reads how much tilt remains 40 ticks later. The bearing is built and assembled
 * with the physics bearing test's helpers, and its mode is chosen through its scroll value.
 */
package org.alrolio.clockwork.content.contraptions.phys.gimbal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.simibubi.create.foundation.blockEntity.behaviour.scrollValue.ScrollValueBehaviour;

import dev.ryanhcode.sable.sublevel.ServerSubLevel;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

import org.alrolio.clockwork.TestGame;
import org.alrolio.clockwork.content.contraptions.CWContraptionsIndex;
import org.alrolio.clockwork.content.contraptions.phys.bearing.PhysBearingTest;
import org.alrolio.clockwork.platform.CWSubLevels;
import org.junit.jupiter.api.Test;

/** The gimbal bearing: a free joint that swings, and holds level when locked (job B3). */
class GimbalBearingTest {

    /** How far the ship stays tilted after two seconds, having been tipped by 0.3 rad, in the given mode. */
    private static double tiltAfterTipping(GimbalBearingBlockEntity.GimbalMode mode) {
        ServerLevel level = TestGame.level();
        ServerPlayer player = TestGame.player(level);
        GimbalBearingBlockEntity gimbal = PhysBearingTest.build(level, player, CWContraptionsIndex.GIMBAL_BEARING.get());
        PhysBearingTest.toggle(level, player);
        // The scroll value takes the mode's ordinal, so the enum's order decides which setting
        // each value selects.
        gimbal.getBehaviour(ScrollValueBehaviour.TYPE).setValue(mode.ordinal());
        ServerSubLevel ship = (ServerSubLevel) CWSubLevels.byId(level, gimbal.getSubLevelID());
        // The tip is applied to the pose right after assembly and the mode change, with no tick
        // between.
        ship.logicalPose().orientation().rotateX(0.3);
        TestGame.tick(level, 40);
        return ship.logicalPose().orientation().angle();
    }

    @Test
    void lockedHoldsZeroAnglesWhileFreeKeepsTheTilt() {
        assertTrue(tiltAfterTipping(GimbalBearingBlockEntity.GimbalMode.LOCKED) < 0.01);
        // Free mode leaves the 0.3 rad tip in place within 0.01.
        assertEquals(0.3, tiltAfterTipping(GimbalBearingBlockEntity.GimbalMode.FREE), 0.01);
    }
}
