/*
 * Tests the physics bearing and provides the build, use and constraint helpers that the flap,
 * gimbal and propeller bearing tests reuse. A bearing is placed facing up at a fixed position with
 * a two-block column above it. An empty-handed use followed by one tick assembles that column into
 * a ship joined to the bearing by a rotary constraint, and a second use takes it apart. The tests
 * read the motor's target and gains from the level's constraint pipeline, mirror the bearing's
 * data to the client level, and break or invalidate the bearing.
 */
package org.alrolio.clockwork.content.contraptions.phys.bearing;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.ryanhcode.sable.api.physics.constraint.PhysicsConstraintHandle;
import dev.ryanhcode.sable.api.physics.constraint.RotaryConstraintHandle;
import dev.ryanhcode.sable.sublevel.ServerSubLevel;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;

import org.alrolio.clockwork.TestGame;
import org.alrolio.clockwork.content.contraptions.CWContraptionsIndex;
import org.alrolio.clockwork.index.CWBlocks;
import org.alrolio.clockwork.platform.CWSubLevels;
import org.junit.jupiter.api.Test;

/** The shared bearing and the physics bearing: assembly, servo, modes and disassembly (jobs B1, B2, B10). */
public class PhysBearingTest {

    /**
     * Shared by the other bearing tests; y 1 leaves room for the ground block placed below it.
     */
    public static final BlockPos BEARING = new BlockPos(4, 1, 0);

    /** A player looking down places the bearing on the ground, facing up, and stacks two blocks on it. */
    public static <T extends AbstractBearingBlockEntity> T build(ServerLevel level, ServerPlayer player, Block bearing) {
        // A pitch of 90 looks straight down, which is what makes the placed bearing face up.
        player.setXRot(90.0F);
        level.setBlockAndUpdate(BEARING.below(), CWBlocks.WANDERLITE_BLOCK.get().defaultBlockState());
        // Placing against the up face of the ground block puts the bearing at BEARING itself.
        TestGame.place(player, bearing, BEARING.below(), Direction.UP);
        // The column is set after the bearing is placed; it is what the first use assembles into
        // the ship.
        level.setBlockAndUpdate(BEARING.above(), CWBlocks.WANDERLITE_BLOCK.get().defaultBlockState());
        level.setBlockAndUpdate(BEARING.above(2), CWBlocks.WANDERLITE_BLOCK.get().defaultBlockState());
        // The cast is unchecked: T is whatever the caller assigns to, and an entity of another
        // class fails there with a ClassCastException.
        @SuppressWarnings("unchecked")
        T entity = (T) level.getBlockEntity(BEARING);
        return entity;
    }

    /** An empty-handed use on the bearing, then the tick that acts on it. */
    public static void toggle(ServerLevel level, ServerPlayer player) {
        // The empty hand matters: the same call assembles on the first use and disassembles on the
        // second.
        TestGame.use(player, ItemStack.EMPTY, BEARING, Direction.NORTH);
        TestGame.tick(level, 1);
    }

    public static PhysicsConstraintHandle constraint(ServerLevel level) {
        // Takes the first constraint in the level's pipeline; each test level holds a single
        // bearing, so this is that bearing's hinge.
        return CWSubLevels.pipeline(level).getConstraints().get(0);
    }

    @Test
    void useAssemblesTheBlocksInFrontAndTheShaftDrivesTheServo() {
        ServerLevel level = TestGame.level();
        ServerPlayer player = TestGame.player(level);
        PhysBearingBlockEntity bearing = build(level, player, CWContraptionsIndex.PHYS_BEARING.get());
        assertEquals(Direction.UP, bearing.getFacing());
        bearing.setSpeed(32.0F);

        toggle(level, player);
        assertTrue(bearing.isAssembled());
        // Assembly moves the column out of the level into the ship's plot, leaving air where it
        // stood.
        assertTrue(level.getBlockState(BEARING.above()).isAir());
        ServerSubLevel ship = (ServerSubLevel) CWSubLevels.byId(level, bearing.getSubLevelID());
        // The plot holds only the two column blocks; the bearing itself stays in the level.
        assertEquals(2, ship.getPlot().getBlocks().size());

        TestGame.tick(level, 4);
        // 32 rpm is 9.6 degrees a tick, one step on the assembling tick and four after it.
        assertEquals(48.0, bearing.getTargetAngleDegrees(), 1.0e-4);
        RotaryConstraintHandle hinge = (RotaryConstraintHandle) constraint(level);
        // The motor target is the same angle in radians, 48° ≈ 0.838 rad.
        assertEquals(Math.toRadians(48.0), hinge.getMotor(RotaryConstraintHandle.DEFAULT_AXIS).target(), 1.0e-4);
        // The ship lags its target, but after five ticks it has turned more than 0.1 rad, about
        // 5.7 degrees.
        assertTrue(hinge.getAngle() > 0.1, "the ship turns after its target");

        // A client that gets the bearing's data opens its four wings over 20 ticks.
        BlockPos shown = new BlockPos(-40, 1, 0);
        // Setting the same state at a position apart from the server's bearing creates a client
        // block entity to load the sent data into.
        TestGame.GAME.clientLevel().setBlockAndUpdate(shown, bearing.getBlockState());
        PhysBearingBlockEntity client = (PhysBearingBlockEntity) TestGame.GAME.clientLevel().getBlockEntity(shown);
        client.loadWithComponents(bearing.lastSentData(), null);
        TestGame.tick(TestGame.GAME.clientLevel(), 20);
        assertEquals(WingAnimation.OPEN_DEGREES, client.getWingAngleDegrees());
        // The client level is shared by every test, so the copy is removed again.
        TestGame.GAME.clientLevel().removeBlock(shown, false);

        // Breaking the bearing puts the blocks back where the ship stands.
        player.gameMode.destroyBlock(BEARING);
        // Destroying the bearing removes the ship and restores its blocks to the level.
        assertTrue(ship.isRemoved());
        assertFalse(level.getBlockState(BEARING.above()).isAir());
    }

    @Test
    void lockHoldsTheAngleWithStiffGainsAndFreeOnlyDamps() {
        ServerLevel level = TestGame.level();
        ServerPlayer player = TestGame.player(level);
        PhysBearingBlockEntity bearing = build(level, player, CWContraptionsIndex.PHYS_BEARING.get());
        bearing.setSpeed(32.0F);
        toggle(level, player);

        bearing.setRotationMode(PhysBearingBlockEntity.RotationMode.LOCK);
        TestGame.tick(level, 3);
        // LOCK stops the target where it stood: one 9.6 degree step from the assembling tick, none
        // from the three ticks after it.
        assertEquals(9.6, bearing.getTargetAngleDegrees(), 1.0e-4);
        PhysicsConstraintHandle.Motor locked = constraint(level).getMotor(RotaryConstraintHandle.DEFAULT_AXIS);
        // Gains are per unit of inertia; a two-block column is raised to the floor of 10.
        assertEquals(4000.0, locked.stiffness(), 1.0e-3);
        // Per unit of inertia that is 400 stiffness and 60 damping, each multiplied by the floor
        // of 10.
        assertEquals(600.0, locked.damping(), 1.0e-3);

        bearing.setRotationMode(PhysBearingBlockEntity.RotationMode.FREE);
        TestGame.tick(level, 1);
        PhysicsConstraintHandle.Motor free = constraint(level).getMotor(RotaryConstraintHandle.DEFAULT_AXIS);
        // FREE drops the stiffness to zero, so there is no target to pull toward and only the
        // damping of 8 resists motion.
        assertEquals(0.0, free.stiffness());
        assertEquals(8.0, free.damping(), 1.0e-6);
    }

    @Test
    void aLostConstraintIsAttachedAgainAndASecondUseDisassembles() {
        ServerLevel level = TestGame.level();
        ServerPlayer player = TestGame.player(level);
        PhysBearingBlockEntity bearing = build(level, player, CWContraptionsIndex.PHYS_BEARING.get());
        toggle(level, player);
        PhysicsConstraintHandle first = constraint(level);

        // Invalidating drops the bearing's constraint; the next tick finds it gone and attaches a
        // new one, a different handle from the first.
        bearing.invalidate();
        TestGame.tick(level, 1);
        assertFalse(first.isValid());
        assertNotSame(first, constraint(level));

        toggle(level, player);
        assertFalse(bearing.isAssembled());
        // The second use removes the constraint and puts the whole column back, the top block
        // included.
        assertTrue(CWSubLevels.pipeline(level).getConstraints().isEmpty());
        assertFalse(level.getBlockState(BEARING.above(2)).isAir());
    }
}
