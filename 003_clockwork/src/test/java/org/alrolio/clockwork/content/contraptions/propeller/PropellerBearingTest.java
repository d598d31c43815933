/*
 * Tests the propeller bearings with a blade controller on their front. Each case builds a bearing
 * on a fresh level, mounts a controller and blades, sets the shaft to 32 rpm and assembles. It
 * then reads the bearing's thrust, the controller's pitch, its goggle lines or the reason assembly
 * was refused. After assembly the controller is reached through the ship, as the first block
 * entity in its plot.
 */
package org.alrolio.clockwork.content.contraptions.propeller;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.DirectionalBlock;

import org.alrolio.clockwork.TestGame;
import org.alrolio.clockwork.content.contraptions.CWContraptionsIndex;
import org.alrolio.clockwork.content.contraptions.phys.bearing.PhysBearingTest;
import org.alrolio.clockwork.content.contraptions.propeller.blades.BladeControllerBlockEntity;
import org.alrolio.clockwork.index.CWBlocks;
import org.alrolio.clockwork.platform.CWSubLevels;
import org.junit.jupiter.api.Test;

/** Propeller bearings with a blade controller: thrust, collective pitch, the copter set and refusals (jobs P1-P3). */
class PropellerBearingTest {

    /**
     * Reuses the physics bearing tests' fixed position, so the same ground block and placement
     * apply.
     */
    private static final BlockPos BEARING = PhysBearingTest.BEARING;
    /**
     * The controller stands directly in front of the upward-facing bearing.
     */
    private static final BlockPos CONTROLLER = BEARING.above();

    /**
     * On a level of its own, a player looking down places the bearing on the ground and a controller on its
     * front, mounts blades, sets the shaft turning at 32 rpm, and uses the bearing with the given block
     * standing in front (the controller when null).
     */
    private static PropellerBearingBlockEntity propeller(Block bearing, int blades, Block front) {
        ServerLevel level = TestGame.level();
        ServerPlayer player = TestGame.player(level);
        // Looking straight down makes the placed bearing face up.
        player.setXRot(90.0F);
        level.setBlockAndUpdate(BEARING.below(), CWBlocks.WANDERLITE_BLOCK.get().defaultBlockState());
        TestGame.place(player, bearing, BEARING.below(), Direction.UP);
        TestGame.place(player, CWContraptionsIndex.BLADE_CONTROLLER.get(), BEARING, Direction.UP);
        for (int i = 0; i < blades; i++) {
            // Each use with a blade item on the controller mounts one blade; zero uses leave it
            // bare.
            TestGame.use(player, new ItemStack(CWContraptionsIndex.PROPELLER_BLADE.get()), CONTROLLER, Direction.UP);
        }
        if (front != null) {
            // Overwriting the controller's position puts a different block in front, the case
            // where assembly must be refused.
            level.setBlockAndUpdate(CONTROLLER, front.defaultBlockState());
        }
        PropellerBearingBlockEntity propeller = (PropellerBearingBlockEntity) level.getBlockEntity(BEARING);
        // The speed is set before the use, so the assembling tick already sees the shaft turning.
        propeller.setSpeed(32.0F);
        PhysBearingTest.toggle(level, player);
        return propeller;
    }

    private static BladeControllerBlockEntity controller(PropellerBearingBlockEntity propeller) {
        // Relies on the controller being the only block entity in the ship's plot, which holds for
        // every propeller built here.
        return (BladeControllerBlockEntity) CWSubLevels.byId(propeller.getLevel(), propeller.getSubLevelID())
                .getPlot().getBlockEntities().get(0);
    }

    @Test
    void aBrassPropellerThrustsMoreWithSpeedAndPitchAndShowsItOnGoggles() {
        PropellerBearingBlockEntity propeller = propeller(CWContraptionsIndex.BRASS_PROPELLER_BEARING.get(), 2, null);
        assertTrue(propeller.isActive());
        double slow = Math.abs(propeller.getThrust());
        assertTrue(slow > 0.0);
        // No tick follows, yet the thrust changes, so it is read from the current speed: doubling
        // 32 rpm to 64 gives 2² = 4 times the thrust.
        propeller.setSpeed(64.0F);
        // Lift and drag both grow with the square of the tip speed.
        assertEquals(4.0 * slow, Math.abs(propeller.getThrust()), 1.0e-9 * slow);
        controller(propeller).setPitchDegrees(20.0);
        TestGame.tick(propeller.getLevel(), 1);
        // A pitch of 20 degrees, read after one tick, lifts the thrust past the 64 rpm value.
        assertTrue(Math.abs(propeller.getThrust()) > 4.0 * slow);

        List<Component> lines = new ArrayList<>();
        assertTrue(propeller.addToGoggleTooltip(lines, false));
        List<String> shown = lines.stream().map(Component::getString).toList();
        // The lines carry translation keys followed by their values, indented by four spaces: 2
        // blades, and 20 degrees of pitch with a degree sign.
        assertTrue(shown.contains("    vs_clockwork.propeller.blades 2"), shown::toString);
        assertTrue(shown.contains("    vs_clockwork.blade_controller.angle 20\u00b0"), shown::toString);
    }

    @Test
    void redstoneOnAPositiveSideRaisesTheBrassPitchOnly() {
        for (Block bearing : List.of(CWContraptionsIndex.BRASS_PROPELLER_BEARING.get(),
                CWContraptionsIndex.JURYRIGGED_PROPELLER_BEARING.get())) {
            PropellerBearingBlockEntity propeller = propeller(bearing, 1, null);
            // The redstone block sits east of the bearing, one of the sides that raise pitch, and
            // gives a full signal.
            propeller.getLevel().setBlockAndUpdate(BEARING.east(), Blocks.REDSTONE_BLOCK.defaultBlockState());
            TestGame.tick(propeller.getLevel(), 5);
            // A full signal on one side is 1 degree a tick, for brass alone.
            assertEquals(bearing == CWContraptionsIndex.BRASS_PROPELLER_BEARING.get() ? 15.0 : 10.0,
                    controller(propeller).pitchDegrees(), 1.0e-9);
        }
    }

    @Test
    void theCopterTurnsTheSameBladesWithItsOwnEfficiency() {
        PropellerBearingBlockEntity brass = propeller(CWContraptionsIndex.BRASS_PROPELLER_BEARING.get(), 3, null);
        PropellerBearingBlockEntity copter = propeller(CWContraptionsIndex.COPTER_BEARING.get(), 3, null);
        // Same blade count, speed and pitch, each on its own level, so the thrust ratio comes down
        // to the ratio of the two kinds' efficiency fields.
        assertEquals(PropellerKind.COPTER.efficiency / PropellerKind.BRASS.efficiency,
                copter.getThrust() / brass.getThrust(), 1.0e-9);
    }

    @Test
    void withoutAControllerFacingItsWayAssemblyIsRefusedWithItsMessage() {
        // With wanderlite where the controller stood, the bearing has no controller in front and
        // refuses with the not_prop key.
        PropellerBearingBlockEntity plain = propeller(CWContraptionsIndex.BRASS_PROPELLER_BEARING.get(), 0,
                CWBlocks.WANDERLITE_BLOCK.get());
        assertFalse(plain.isAssembled());
        // The message compared is the raw key, as the component's string.
        assertEquals("contraptions.propeller.not_prop", plain.getLastAssemblyException().component.getString());

        PropellerBearingBlockEntity turned = propeller(CWContraptionsIndex.BRASS_PROPELLER_BEARING.get(), 0, null);
        // This one first assembles normally, then is taken apart so the controller is back in the
        // level to be turned.
        turned.disassemble();
        // Turning the controller to face east, across the bearing's up axis, makes the next
        // assembly fail with the wrong-way key.
        turned.getLevel().setBlockAndUpdate(CONTROLLER, turned.getLevel().getBlockState(CONTROLLER)
                .setValue(DirectionalBlock.FACING, Direction.EAST));
        turned.assemble();
        assertFalse(turned.isAssembled());
        assertEquals("contraptions.propeller.controller_wrong_way", turned.getLastAssemblyException().component.getString());
    }
}
