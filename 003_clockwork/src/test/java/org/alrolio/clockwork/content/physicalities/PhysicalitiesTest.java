/*
 * Checks how the slicker, spinoff bearing, extendon and goo blocks act on sub-levels. Cases place
 * blocks in a test level and turn single blocks into their own sub-levels with assemble. They then
 * drive them with redstone, player uses or direct pose and velocity changes, and tick the level.
 * Results are read from the physics pipeline's constraint list, block states, sub-level pose and
 * velocity, link state, or the level's recorded effects through played. Each case makes a fresh
 * level, the angle case makes one per loop pass, and one case runs on the client level.
 */
package org.alrolio.clockwork.content.physicalities;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import dev.ryanhcode.sable.api.SubLevelAssemblyHelper;
import dev.ryanhcode.sable.api.physics.PhysicsPipeline;
import dev.ryanhcode.sable.api.physics.constraint.FixedConstraintHandle;
import dev.ryanhcode.sable.api.physics.constraint.PhysicsConstraintHandle;
import dev.ryanhcode.sable.api.physics.constraint.RotaryConstraintHandle;
import dev.ryanhcode.sable.api.sublevel.SubLevelContainer;
import dev.ryanhcode.sable.companion.math.BoundingBox3i;
import dev.ryanhcode.sable.sublevel.ServerSubLevel;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;

import org.alrolio.clockwork.TestGame;
import org.alrolio.clockwork.config.ClockworkConfig;
import org.alrolio.clockwork.content.kinetics.CWKineticsIndex;
import org.alrolio.clockwork.content.kinetics.CWKineticsSounds;
import org.alrolio.clockwork.content.physicalities.extendon.ExtendonBlockEntity;
import org.alrolio.clockwork.content.physicalities.goo.GooBlockEntity;
import org.alrolio.clockwork.content.physicalities.slicker.SlickerBlock;
import org.alrolio.clockwork.content.physicalities.slicker.SlickerBlockEntity;
import org.alrolio.clockwork.content.physicalities.spinoff_bearing.SpinoffBearingBlock;
import org.alrolio.clockwork.content.physicalities.spinoff_bearing.SpinoffBearingBlockEntity;
import org.alrolio.clockwork.index.CWBlocks;
import org.joml.Vector3d;
import org.junit.jupiter.api.Test;

/** Slicker, spinoff bearing, extendon and goo (jobs F3-F6). */
class PhysicalitiesTest {

    /**
     * Turns the single block at pos into its own sub-level, anchored at pos, with a bounding box
     * covering just that block.
     */
    private static ServerSubLevel assemble(ServerLevel level, BlockPos pos) {
        return SubLevelAssemblyHelper.assembleBlocks(level, pos, List.of(pos), BoundingBox3i.from(List.of(pos)));
    }

    /**
     * The physics pipeline of the level's sub-level container; its constraint list is where welds
     * and hinges show up.
     */
    private static PhysicsPipeline pipeline(ServerLevel level) {
        return SubLevelContainer.getContainer(level).physicsSystem().getPipeline();
    }

    /**
     * Effects are compared by reference (==), so the sound given must be the very object the code
     * plays.
     */
    private static boolean played(Level level, Object sound) {
        return level.effects().stream().anyMatch(effect -> effect.type() == sound);
    }

    @Test
    void poweredSlickerWeldsTheSubLevelItTouchesAndLetsGoWhenRetracted() {
        ServerLevel level = TestGame.level();
        BlockPos slicker = new BlockPos(0, 1, 0);
        // Facing east, the slicker points at slicker.east(), where the balloon casing becomes a
        // one-block ship.
        level.setBlockAndUpdate(slicker, CWKineticsIndex.SLICKER.getDefaultState().setValue(SlickerBlock.FACING, Direction.EAST));
        level.setBlockAndUpdate(slicker.east(), CWBlocks.BALLOON_CASING.getDefaultState());
        ServerSubLevel ship = assemble(level, slicker.east());
        // The ship is given a speed of 3 along z, so the weld shows as that speed dropping to
        // zero.
        ship.getRigidBody().setVelocities(new Vector3d(0, 0, 3), new Vector3d());

        // A redstone block on the west side powers the slicker, and EXTENDED already holds before
        // any tick.
        level.setBlockAndUpdate(slicker.west(), Blocks.REDSTONE_BLOCK.defaultBlockState());
        assertTrue(level.getBlockState(slicker).getValue(SlickerBlock.EXTENDED));
        // After two ticks the weld must be the pipeline's first constraint, a fixed one, with the
        // ship as its moved body.
        TestGame.tick(level, 2);
        PhysicsConstraintHandle weld = pipeline(level).getConstraints().get(0);
        assertInstanceOf(FixedConstraintHandle.class, weld);
        assertEquals(ship, weld.getMoved());
        // Held to the world, the ship stops.
        assertEquals(0.0, ship.getRigidBody().linearVelocity().length(), 1.0e-9);

        // Removing the redstone retracts the slicker. One tick later the weld handle is invalid
        // and the pipeline holds no constraints.
        level.removeBlock(slicker.west(), false);
        TestGame.tick(level, 1);
        assertFalse(weld.isValid());
        assertTrue(pipeline(level).getConstraints().isEmpty());
    }

    @Test
    void slickerWeldsWithinTwentyDegreesAndSnapsTheShipStraight() {
        // Each angle gets a new level. At 10 degrees, within the 20 degree limit, there is one
        // weld; at 30 degrees there is none.
        for (double degrees : new double[] {10, 30}) {
            ServerLevel level = TestGame.level();
            BlockPos slicker = new BlockPos(0, 1, 0);
            level.setBlockAndUpdate(slicker, CWKineticsIndex.SLICKER.getDefaultState().setValue(SlickerBlock.FACING, Direction.EAST));
            level.setBlockAndUpdate(slicker.east(), CWBlocks.BALLOON_CASING.getDefaultState());
            ServerSubLevel ship = assemble(level, slicker.east());
            level.setBlockAndUpdate(slicker.west(), Blocks.REDSTONE_BLOCK.defaultBlockState());
            // Before the single tick, the ship is shifted 0.3 along x and turned about y by the
            // loop's angle.
            ship.logicalPose().position().add(0.3, 0, 0);
            ship.logicalPose().orientation().rotateY(Math.toRadians(degrees));
            TestGame.tick(level, 1);
            assertEquals(degrees < 20 ? 1 : 0, pipeline(level).getConstraints().size());
            if (degrees < 20) {
                // A weld also snaps the rotation: an orientation angle of 0 means the 10 degree
                // turn was undone.
                assertEquals(0.0, ship.logicalPose().orientation().angle(), 1.0e-6);
            }
        }
    }

    @Test
    void clientSlickerPushesItsGooOutWithADoink() {
        Level client = TestGame.GAME.clientLevel();
        BlockPos pos = new BlockPos(-30, 5, -30);
        client.setBlockAndUpdate(pos, CWKineticsIndex.SLICKER.getDefaultState());
        SlickerBlockEntity slicker = (SlickerBlockEntity) client.getBlockEntity(pos);
        // One tick passes with the slicker retracted, then the extended state is set directly. Two
        // ticks later the piston offset at partial tick 1 is 0.4 and the doink has played.
        TestGame.tick(client, 1);
        client.setBlockAndUpdate(pos, CWKineticsIndex.SLICKER.getDefaultState().setValue(SlickerBlock.EXTENDED, true));
        TestGame.tick(client, 2);
        assertEquals(0.4F, slicker.getPistonOffset(1), 1.0e-6);
        assertTrue(played(client, CWKineticsSounds.DOINK));
    }

    @Test
    void slickerFacingAirOrItsOwnWorldMakesNoWeld() {
        // Here the slicker is powered while facing air. The casing is placed afterwards as a plain
        // world block, not a ship.
        ServerLevel level = TestGame.level();
        BlockPos slicker = new BlockPos(0, 1, 0);
        level.setBlockAndUpdate(slicker, CWKineticsIndex.SLICKER.getDefaultState().setValue(SlickerBlock.FACING, Direction.EAST));
        level.setBlockAndUpdate(slicker.west(), Blocks.REDSTONE_BLOCK.defaultBlockState());
        TestGame.tick(level, 1);
        level.setBlockAndUpdate(slicker.east(), CWBlocks.BALLOON_CASING.getDefaultState());
        TestGame.tick(level, 1);
        // The slicker stays extended, but neither air nor a block of the plain world gives a weld.
        assertTrue(level.getBlockState(slicker).getValue(SlickerBlock.EXTENDED));
        assertTrue(pipeline(level).getConstraints().isEmpty());
    }

    /** Two bearings on two ships, at x 0 facing east and at x 2 facing west. */
    private static SpinoffBearingBlockEntity[] bearingPair(ServerLevel level) {
        // The two bearings face each other across the one empty block at x 1.
        BlockPos a = new BlockPos(0, 1, 0), b = new BlockPos(2, 1, 0);
        level.setBlockAndUpdate(a, CWKineticsIndex.SPINOFF_BEARING.getDefaultState().setValue(SpinoffBearingBlock.FACING, Direction.EAST));
        level.setBlockAndUpdate(b, CWKineticsIndex.SPINOFF_BEARING.getDefaultState().setValue(SpinoffBearingBlock.FACING, Direction.WEST));
        // Each bearing becomes its own ship. Its block entity is then read from that ship's plot,
        // not from the old position.
        ServerSubLevel first = assemble(level, a), second = assemble(level, b);
        return new SpinoffBearingBlockEntity[] {
                (SpinoffBearingBlockEntity) first.getPlot().getBlockEntities().get(0),
                (SpinoffBearingBlockEntity) second.getPlot().getBlockEntities().get(0)};
    }

    @Test
    void facingSpinoffBearingsOnTwoShipsHingeThem() {
        ServerLevel level = TestGame.level();
        SpinoffBearingBlockEntity[] pair = bearingPair(level);
        // After one tick, at least one side reports connected. There is exactly one rotary
        // constraint, with contacts off and axis motor damping equal to the configured bearing
        // friction.
        TestGame.tick(level, 1);
        assertTrue(pair[0].isConnected() || pair[1].isConnected());
        List<PhysicsConstraintHandle> constraints = pipeline(level).getConstraints();
        assertEquals(1, constraints.size());
        RotaryConstraintHandle hinge = assertInstanceOf(RotaryConstraintHandle.class, constraints.get(0));
        assertFalse(hinge.areContactsEnabled());
        assertEquals(ClockworkConfig.server().spinoffBearingFriction.get(),
                hinge.getMotor(RotaryConstraintHandle.DEFAULT_AXIS).damping(), 1.0e-9);

        // The hinge lies between the bearings, on the ships' common axis: spun about it, the ship stays.
        ServerSubLevel moved = hinge.getMoved();
        // A copy is taken because the position is compared again after five ticks.
        Vector3d before = new Vector3d(moved.logicalPose().position());
        // The spin is 2 about x, which is the ships' shared axis because the bearings face east
        // and west, so the position may drift no more than 0.01.
        moved.getRigidBody().setVelocities(new Vector3d(), new Vector3d(2, 0, 0));
        TestGame.tick(level, 5);
        assertEquals(0.0, moved.logicalPose().position().distance(before), 0.01);

        // Reloaded, the bearings are new block entities read from their saves and the physics start
        // without the hinge; the pair is hinged again, and once.
        hinge.remove();
        // Each bearing is saved, and a fresh block entity of its type loads that tag and replaces
        // it in the level.
        for (SpinoffBearingBlockEntity bearing : pair) {
            BlockEntity loaded = bearing.getType().create(bearing.getBlockPos(), bearing.getBlockState());
            loaded.loadWithComponents(bearing.saveWithoutMetadata(null), null);
            level.setBlockEntity(loaded);
        }
        TestGame.tick(level, 1);
        // The first constraint after one tick is the rebuilt hinge. Three more ticks must leave it
        // as the only constraint, so the pair is not hinged twice.
        PhysicsConstraintHandle rebuilt = pipeline(level).getConstraints().get(0);
        TestGame.tick(level, 3);
        assertEquals(List.of(rebuilt), pipeline(level).getConstraints());
    }

    @Test
    void redstoneBreaksTheHingeWhichComesBackTenTicksLater() {
        ServerLevel level = TestGame.level();
        SpinoffBearingBlockEntity[] pair = bearingPair(level);
        TestGame.tick(level, 1);
        // Redstone is placed under the first bearing only.
        BlockPos redstone = pair[0].getBlockPos().below();
        level.setBlockAndUpdate(redstone, Blocks.REDSTONE_BLOCK.defaultBlockState());
        TestGame.tick(level, 1);
        // A single powered tick disconnects both sides and removes the hinge.
        assertFalse(pair[0].isConnected() || pair[1].isConnected());
        assertTrue(pipeline(level).getConstraints().isEmpty());

        level.removeBlock(redstone, false);
        // Counting the tick that broke it as the first, the hinge stays gone through the ninth
        // tick and is back on the tenth.
        TestGame.tick(level, 8);
        assertTrue(pipeline(level).getConstraints().isEmpty());
        TestGame.tick(level, 1);
        assertEquals(1, pipeline(level).getConstraints().size());
    }

    @Test
    void spinoffBearingsInThePlainWorldNeverPair() {
        ServerLevel level = TestGame.level();
        // The same facing pair, two apart, is left in the plain world; after two ticks it is still
        // not connected.
        level.setBlockAndUpdate(BlockPos.ZERO, CWKineticsIndex.SPINOFF_BEARING.getDefaultState().setValue(SpinoffBearingBlock.FACING, Direction.EAST));
        level.setBlockAndUpdate(new BlockPos(2, 0, 0), CWKineticsIndex.SPINOFF_BEARING.getDefaultState().setValue(SpinoffBearingBlock.FACING, Direction.WEST));
        TestGame.tick(level, 2);
        assertFalse(((SpinoffBearingBlockEntity) level.getBlockEntity(BlockPos.ZERO)).isConnected());
    }

    /** Extendons at a and b; returns a stack of two hoses. */
    private static ItemStack extendonsAndHoses(ServerLevel level, BlockPos a, BlockPos b) {
        // Returns two hoses because a link uses up one of them, and the hose test checks that one
        // is left.
        level.setBlockAndUpdate(a, CWKineticsIndex.EXTENDON.getDefaultState());
        level.setBlockAndUpdate(b, CWKineticsIndex.EXTENDON.getDefaultState());
        return new ItemStack(CWKineticsIndex.EXTENDON_HOSE.get(), 2);
    }

    @Test
    void hoseLinksTwoExtendonsAndAnEmptyHandTakesItBack() {
        ServerLevel level = TestGame.level();
        ServerPlayer player = TestGame.player(level);
        BlockPos a = new BlockPos(0, 1, 0), b = new BlockPos(5, 1, 0);
        ItemStack hose = extendonsAndHoses(level, a, b);
        // The first use on a starts the link, and the second use on b completes it and returns
        // SUCCESS.
        TestGame.use(player, hose, a, Direction.UP);
        assertEquals(InteractionResult.SUCCESS, TestGame.use(player, hose, b, Direction.UP));
        ExtendonBlockEntity first = (ExtendonBlockEntity) level.getBlockEntity(a);
        assertEquals(b, first.getConnectedPos());
        assertEquals(a, ((ExtendonBlockEntity) level.getBlockEntity(b)).getConnectedPos());
        assertEquals(1, hose.getCount());
        assertTrue(played(level, CWKineticsSounds.HOSE_ATTACH));

        // An empty-hand use on b unlinks the pair, gives the hose back to the player, and plays
        // the release sound.
        TestGame.use(player, ItemStack.EMPTY, b, Direction.UP);
        assertFalse(first.isLinked());
        assertEquals(1, player.getInventory().countItem(CWKineticsIndex.EXTENDON_HOSE.get()));
        assertTrue(played(level, CWKineticsSounds.HOSE_RELEASE));
    }

    @Test
    void extendonLinkSnapsBeyondTheJointDistanceAndIsRefusedWhenMadeTooFar() {
        ServerLevel level = TestGame.level();
        ServerPlayer player = TestGame.player(level);
        BlockPos a = new BlockPos(0, 1, 0), b = new BlockPos(20, 1, 0);
        ItemStack hose = extendonsAndHoses(level, a, b);
        TestGame.use(player, hose, a, Direction.UP);
        TestGame.use(player, hose, b, Direction.UP);
        ExtendonBlockEntity first = (ExtendonBlockEntity) level.getBlockEntity(a);
        assertTrue(first.isLinked());
        // Lowering the limit to 10 while a 20-block link exists makes it snap on the next tick.
        // The finally block sets the limit back to 32 for the cases that follow.
        ClockworkConfig.server().maxUniversalJointDistance.set(10.0);
        try {
            TestGame.tick(level, 1);
            assertFalse(first.isLinked());
            assertTrue(played(level, CWKineticsSounds.JOINT_BREAK));
            // With the limit at 10, a new 20-block link is refused with FAIL and a stays unlinked.
            TestGame.use(player, hose, a, Direction.UP);
            assertEquals(InteractionResult.FAIL, TestGame.use(player, hose, b, Direction.UP));
            assertFalse(first.isLinked());
        } finally {
            ClockworkConfig.server().maxUniversalJointDistance.set(32.0);
        }
    }

    @Test
    void extendonsOnTwoShipsThreeApartLinkAndSnapWhenPulledApart() {
        ServerLevel level = TestGame.level();
        ServerPlayer player = TestGame.player(level);
        BlockPos a = new BlockPos(0, 1, 0), b = new BlockPos(3, 1, 0);
        ItemStack hose = extendonsAndHoses(level, a, b);
        // Both extendons become ships 3 apart. The hose is used on their plot positions, and the
        // first one's block entity comes from its plot.
        ServerSubLevel second = assemble(level, b);
        ExtendonBlockEntity first = (ExtendonBlockEntity) assemble(level, a).getPlot().getBlockEntities().get(0);
        TestGame.use(player, hose, first.getBlockPos(), Direction.UP);
        assertEquals(InteractionResult.SUCCESS,
                TestGame.use(player, hose, second.getPlot().getBlockEntities().get(0).getBlockPos(), Direction.UP));
        TestGame.tick(level, 1);
        assertTrue(first.isLinked());

        // Moving the second ship 40 along x pulls the ends far apart; the next tick breaks the
        // link with the joint-break sound.
        second.logicalPose().position().add(40, 0, 0);
        TestGame.tick(level, 1);
        assertFalse(first.isLinked());
        assertTrue(played(level, CWKineticsSounds.JOINT_BREAK));
    }

    @Test
    void placedGooBlockCarriesItsBlockEntity() {
        ServerLevel level = TestGame.level();
        level.setBlockAndUpdate(BlockPos.ZERO, CWBlocks.BALLOON_CASING.getDefaultState());
        // Placed on the top face of a casing at the origin, the goo block lands at
        // BlockPos.ZERO.above() with its own block entity.
        TestGame.place(TestGame.player(level), CWKineticsIndex.GOO_BLOCK.get(), BlockPos.ZERO, Direction.UP);
        assertInstanceOf(GooBlockEntity.class, level.getBlockEntity(BlockPos.ZERO.above()));
    }
}
