package org.alrolio.clockwork.platform;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import dev.ryanhcode.sable.api.physics.PhysicsPipeline;
import dev.ryanhcode.sable.api.sublevel.SubLevelContainer;
import dev.ryanhcode.sable.sublevel.ServerSubLevel;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.storage.DimensionDataStorage;

import org.alrolio.clockwork.TestGame;
import org.alrolio.clockwork.index.CWBlocks;
import org.joml.Vector3d;
import org.junit.jupiter.api.Test;

/** A sub-level lock pins its ship, is saved and put back when the ship loads, and goes with disassembly (job C5). */
class CWSubLevelLocksTest {

    @Test
    void aLockPinsTheShipAndHoldsAfterASaveAndLoad() {
        ServerLevel level = TestGame.level();
        level.setBlockAndUpdate(BlockPos.ZERO, CWBlocks.WANDERLITE_BLOCK.get().defaultBlockState());
        ServerSubLevel ship = CWAssembly.assembleBlockSet(level, BlockPos.ZERO, List.of(BlockPos.ZERO));
        PhysicsPipeline pipeline = CWSubLevels.pipeline(level);
        assertTrue(CWSubLevelLocks.toggle(level, ship));

        // Saved and dropped, as when the server stops; the physics side loses its joints too.
        DimensionDataStorage storage = level.getChunkSource().getDataStorage();
        storage.save(null);
        storage.unloadAll();
        pipeline.getConstraints().get(0).remove();
        // The ship loads again: the saved lock is attached on the next tick.
        SubLevelContainer.getContainer(level).add(ship);
        TestGame.tick(level, 1);
        assertEquals(1, pipeline.getConstraints().size());

        Vector3d before = new Vector3d(ship.logicalPose().position());
        ship.getRigidBody().setVelocities(new Vector3d(5.0, 0.0, 0.0), new Vector3d(0.0, 1.0, 0.0));
        TestGame.tick(level, 10);
        assertTrue(ship.logicalPose().position().distance(before) < 1.0e-9);

        CWAssembly.disassembleInPlace(level, ship);
        assertTrue(pipeline.getConstraints().isEmpty());
        assertTrue(!level.getBlockState(BlockPos.ZERO).isAir());
    }
}
