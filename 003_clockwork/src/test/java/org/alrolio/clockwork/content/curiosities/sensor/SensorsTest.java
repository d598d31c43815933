package org.alrolio.clockwork.content.curiosities.sensor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Optional;

import com.mojang.blaze3d.vertex.PoseStack;

import dev.ryanhcode.sable.api.SubLevelAssemblyHelper;
import dev.ryanhcode.sable.api.sublevel.SubLevelContainer;
import dev.ryanhcode.sable.companion.math.BoundingBox3i;
import dev.ryanhcode.sable.sublevel.ServerSubLevel;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.core.GlobalPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.LodestoneTracker;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

import org.alrolio.clockwork.TestGame;
import org.alrolio.clockwork.content.curiosities.sensor.distance.DistanceSensorBlock;
import org.alrolio.clockwork.content.curiosities.sensor.rotation.LodefocusBlockEntity;
import org.alrolio.clockwork.content.curiosities.sensor.rotation.client.LodefocusRenderer;
import org.alrolio.clockwork.content.curiosities.tools.CWToolsIndex;
import org.alrolio.clockwork.index.CWBlocks;
import org.joml.Vector3d;
import org.junit.jupiter.api.Test;

/** The redstone sensors: distance, impact, gyroscopic and lodefocus (jobs C11-C14). */
class SensorsTest {

    private static final BlockPos AT = new BlockPos(0, 0, 0);

    /** The player, looking south, places the block on a nyx floor: the sensor looks back north. */
    private static ServerPlayer placeSensor(ServerLevel level, Block sensor) {
        ServerPlayer player = TestGame.player(level);
        level.setBlockAndUpdate(AT.below(), CWBlocks.NYX.get().defaultBlockState());
        TestGame.place(player, sensor, AT.below(), Direction.UP);
        return player;
    }

    private static int power(ServerLevel level, BlockPos pos) {
        return level.getBlockState(pos).getValue(ISensorBlock.POWER);
    }

    /** Moves the block at pos into a sub-level of its own; physics is paused so only the test moves it. */
    private static ServerSubLevel ship(ServerLevel level, BlockPos pos) {
        SubLevelContainer.getContainer(level).physicsSystem().setPaused(true);
        return SubLevelAssemblyHelper.assembleBlocks(level, pos, List.of(pos), BoundingBox3i.from(List.of(pos)));
    }

    @Test
    void distanceSensorGivesTheDistanceOrFifteenWithNothingInRange() {
        ServerLevel level = TestGame.level();
        ServerPlayer player = placeSensor(level, CWSensorsIndex.DISTANCE_SENSOR.get());
        assertEquals(Direction.NORTH, level.getBlockState(AT).getValue(SensorBlockBase.FACING));
        TestGame.tick(level, 3);
        assertEquals(15, power(level, AT));
        // The block 5 away has its near face 4 blocks from the sensor's front face.
        level.setBlockAndUpdate(AT.relative(Direction.NORTH, 5), CWBlocks.NYX.get().defaultBlockState());
        TestGame.tick(level, 3);
        assertEquals(4, power(level, AT));
        assertEquals(4, level.getBestNeighborSignal(AT.east()));
        // A screwdriver doubles the range, and the distance is divided by it.
        TestGame.use(player, CWToolsIndex.SCREWDRIVER.asStack(), AT, Direction.UP);
        assertEquals(2, level.getBlockState(AT).getValue(DistanceSensorBlock.MAX_DISTANCE));
        TestGame.tick(level, 3);
        assertEquals(2, power(level, AT));
        // A solid block right in front blinds it.
        level.setBlockAndUpdate(AT.north(), CWBlocks.NYX.get().defaultBlockState());
        TestGame.tick(level, 3);
        assertEquals(0, power(level, AT));
    }

    @Test
    void lensesInThePathRestartTheRayBeyondThem() {
        ServerLevel level = TestGame.level();
        placeSensor(level, CWSensorsIndex.DISTANCE_SENSOR.get());
        // Blue glass (a sensor_lens by the mod's tag data) 8 blocks out, a block 20 out: the distance
        // counts from the far face of the lens, 11 blocks, not the 6.5 to the glass.
        level.setBlockAndUpdate(AT.relative(Direction.NORTH, 8), Blocks.BLUE_STAINED_GLASS.defaultBlockState());
        level.setBlockAndUpdate(AT.relative(Direction.NORTH, 20), CWBlocks.NYX.get().defaultBlockState());
        TestGame.tick(level, 3);
        assertEquals(11, power(level, AT));
    }

    @Test
    void impactSensorFiresWhenItsShipIsStoppedShort() {
        ServerLevel level = TestGame.level();
        placeSensor(level, CWSensorsIndex.IMPACT_SENSOR.get());
        TestGame.tick(level, 3);
        assertEquals(0, power(level, AT));
        ServerSubLevel ship = ship(level, AT);
        BlockPos onShip = ship.getPlot().getBlocks().get(0);
        ship.getRigidBody().setVelocities(new Vector3d(0, 0, -9), new Vector3d());
        TestGame.tick(level, 3);
        assertEquals(0, power(level, onShip));
        // The hit: the northward speed is lost in one sample.
        ship.getRigidBody().setVelocities(new Vector3d(), new Vector3d());
        TestGame.tick(level, 2);
        assertEquals(9, power(level, onShip));
        TestGame.tick(level, 2);
        assertEquals(0, power(level, onShip));
        // Stopping a backward drift is no hit on the front.
        ship.getRigidBody().setVelocities(new Vector3d(0, 0, 9), new Vector3d());
        TestGame.tick(level, 2);
        ship.getRigidBody().setVelocities(new Vector3d(), new Vector3d());
        TestGame.tick(level, 2);
        assertEquals(0, power(level, onShip));
    }

    @Test
    void gyroscopicSensorFollowsTheTiltOfItsAxis() {
        ServerLevel level = TestGame.level();
        level.setBlockAndUpdate(AT, CWSensorsIndex.GYROSCOPIC_SENSOR.get().defaultBlockState());
        TestGame.tick(level, 3);
        assertEquals(0, power(level, AT));
        ServerSubLevel ship = ship(level, AT);
        BlockPos onShip = ship.getPlot().getBlocks().get(0);
        Tilt[] checks = {
            new Tilt(Math.PI / 4, 1, 0, 0, 8),
            new Tilt(Math.PI / 2, 0, 0, 1, 15),
            // Turning about the watched axis (its facing, up) is no tilt.
            new Tilt(1.0, 0, 1, 0, 0),
        };
        for (Tilt check : checks) {
            ship.logicalPose().orientation().rotationAxis(check.angle(), check.x(), check.y(), check.z());
            TestGame.tick(level, 3);
            assertEquals(check.power(), power(level, onShip));
        }
    }

    private record Tilt(double angle, double x, double y, double z, int power) {
    }

    @Test
    void lodefocusPointsAtTheLodestoneOfItsCompass() {
        ServerLevel level = TestGame.level();
        ServerPlayer player = placeSensor(level, CWSensorsIndex.LODEFOCUS.get());
        ItemStack compass = new ItemStack(Items.COMPASS);
        // Without a lodestone the compass gives nothing.
        TestGame.use(player, compass.copy(), AT, Direction.UP);
        TestGame.tick(level, 3);
        assertEquals(0, power(level, AT));
        TestGame.use(player, ItemStack.EMPTY, AT, Direction.UP);
        assertEquals(1, player.getInventory().countItem(Items.COMPASS));

        compass.set(DataComponents.LODESTONE_TRACKER,
                new LodestoneTracker(Optional.of(new GlobalPos(level.dimension(), AT.relative(Direction.NORTH, 20))), true));
        TestGame.use(player, compass, AT, Direction.UP);
        assertTrue(compass.isEmpty());
        // The held compass is drawn above the block.
        MultiBufferSource.BufferSource buffers = new MultiBufferSource.BufferSource();
        new LodefocusRenderer(new BlockEntityRendererProvider.Context())
                .render((LodefocusBlockEntity) level.getBlockEntity(AT), 0, new PoseStack(), buffers, 0xF000F0, 0);
        buffers.endBatch();
        assertFalse(buffers.drawn().isEmpty());
        TestGame.tick(level, 3);
        assertEquals(15, power(level, AT));
        // Turned to face away, it gives 0; at a right angle, half.
        BlockState state = level.getBlockState(AT);
        level.setBlockAndUpdate(AT, state.setValue(SensorBlockBase.FACING, Direction.SOUTH));
        TestGame.tick(level, 3);
        assertEquals(0, power(level, AT));
        level.setBlockAndUpdate(AT, state.setValue(SensorBlockBase.FACING, Direction.EAST));
        TestGame.tick(level, 3);
        assertEquals(8, power(level, AT));
    }
}
