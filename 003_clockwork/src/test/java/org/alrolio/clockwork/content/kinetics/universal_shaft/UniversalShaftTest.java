/*
 * Tests universal shaft ends linked by their item. The ends helper builds a sterling engine
 * turning east, an end placed against it that receives 32 RPM, and a free end at a chosen x
 * standing on a floor block. Using the item on one end and then on another links them, consuming
 * one item, after which rotation passes and only the main end draws the bar. The tests cover
 * unlinking with a refund, refused links, a lowered distance limit, breaking an end, and two ends
 * assembled as separate Sable sub-levels that snap when one moves away. Config changes are reset
 * in finally blocks.
 */
package org.alrolio.clockwork.content.kinetics.universal_shaft;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.PoseStack;

import dev.ryanhcode.sable.api.SubLevelAssemblyHelper;
import dev.ryanhcode.sable.companion.math.BoundingBox3i;
import dev.ryanhcode.sable.sublevel.ServerSubLevel;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;

import org.alrolio.clockwork.TestGame;
import org.alrolio.clockwork.config.ClockworkConfig;
import org.alrolio.clockwork.content.kinetics.CWKineticsIndex;
import org.alrolio.clockwork.content.kinetics.CWKineticsSounds;
import org.alrolio.clockwork.content.kinetics.universal_shaft.client.UniversalShaftRenderer;
import org.alrolio.clockwork.content.logistics.gas.CWGasIndex;
import org.alrolio.clockwork.content.logistics.gas.GasTypes;
import org.alrolio.clockwork.content.logistics.gas.engine.SterlingEngineBlock;
import org.alrolio.clockwork.content.logistics.gas.engine.SterlingEngineBlockEntity;
import org.alrolio.clockwork.index.CWBlocks;
import org.junit.jupiter.api.Test;

/** Universal shafts linked by their item carry rotation across a gap, drawn as a bar (job K1). */
class UniversalShaftTest {

    private static final BlockPos ENGINE = BlockPos.ZERO;

    /**
     * A sterling engine turning east at 32 RPM (hot air, a quarter efficiency), a shaft end placed against
     * it, and a free end placed on the floor at x, looking west so that it faces east.
     */
    private static UniversalShaftBlockEntity[] ends(ServerLevel level, ServerPlayer player, int x) {
        level.setBlockAndUpdate(ENGINE, CWGasIndex.STERLING_ENGINE.get().defaultBlockState()
                .setValue(SterlingEngineBlock.FACING, Direction.EAST));
        SterlingEngineBlockEntity engine = (SterlingEngineBlockEntity) level.getBlockEntity(ENGINE);
        engine.gasMix().addMass(GasTypes.AIR, 10.0);
        engine.gasMix().setTemperature(620);
        engine.gasChanged();
        // In Minecraft, yaw 90 looks west. The end placed against the engine is checked to face
        // WEST, towards the engine.
        player.setYRot(90);
        // Clicking the engine's east face puts this end at (1,0,0).
        TestGame.place(player, CWKineticsIndex.UNIVERSAL_SHAFT.get(), ENGINE, Direction.EAST);
        BlockPos free = new BlockPos(x, 0, 0);
        // A floor block at (x,-1,0) lets the free end be placed on top of it, landing at (x,0,0).
        level.setBlockAndUpdate(free.below(), CWBlocks.NYX.get().defaultBlockState());
        TestGame.place(player, CWKineticsIndex.UNIVERSAL_SHAFT.get(), free.below(), Direction.UP);
        TestGame.tick(level, 1);
        return new UniversalShaftBlockEntity[] {
            (UniversalShaftBlockEntity) level.getBlockEntity(ENGINE.east()),
            (UniversalShaftBlockEntity) level.getBlockEntity(free)
        };
    }

    /**
     * Renders one end with a fresh buffer source and flattens the vertices of every batch into one
     * list; an end that draws nothing gives an empty list.
     */
    private static List<BufferBuilder.Vertex> drawn(UniversalShaftBlockEntity end) {
        MultiBufferSource.BufferSource buffers = new MultiBufferSource.BufferSource();
        new UniversalShaftRenderer(new BlockEntityRendererProvider.Context())
                .render(end, 0, new PoseStack(), buffers, 0xF000F0, 0);
        buffers.endBatch();
        return buffers.drawn().stream().flatMap(batch -> batch.vertices().stream()).toList();
    }

    @Test
    void linkedEndsPassTheRotationAndASneakUseUnlinksAndRefunds() {
        ServerLevel level = TestGame.level();
        ServerPlayer player = TestGame.player(level);
        UniversalShaftBlockEntity[] ends = ends(level, player, 6);
        assertEquals(Direction.WEST, ends[0].getBlockState().getValue(UniversalShaftBlock.FACING));
        // Only the end against the engine turns; the free end stays at 0 until it is linked.
        assertEquals(32, ends[0].getSpeed());
        assertEquals(0, ends[1].getSpeed());

        ItemStack item = new ItemStack(CWKineticsIndex.UNIVERSAL_SHAFT_ITEM.get(), 2);
        TestGame.use(player, item, ends[0].getBlockPos(), Direction.UP);
        // The first use marks an end and the second completes the link. The stack drops from 2 to
        // 1, so a link costs one item.
        assertEquals(InteractionResult.SUCCESS, TestGame.use(player, item, ends[1].getBlockPos(), Direction.UP));
        assertEquals(1, item.getCount());
        // The end clicked first becomes the main end.
        assertTrue(ends[0].isMain() && ends[1].isLinked());
        assertEquals(32, ends[1].getSpeed());
        // The main end draws the bar, from its centre to a block short of the other's: 4 blocks along x.
        List<BufferBuilder.Vertex> bar = drawn(ends[0]);
        assertEquals(16, bar.size());
        // The coordinates are local to the main end at x=1. The bar runs from its centre at 0.5 to
        // 4.5, the centre of x=5, one block short of the other end at x=6.
        assertEquals(4.5, bar.stream().mapToDouble(vertex -> vertex.x).max().orElseThrow(), 1.0e-4);
        assertTrue(drawn(ends[1]).isEmpty());

        player.setShiftKeyDown(true);
        // A sneak-use with an empty hand on either end unlinks both, gives the one item back and
        // plays the release sound.
        TestGame.use(player, ItemStack.EMPTY, ends[1].getBlockPos(), Direction.UP);
        assertFalse(ends[0].isLinked() || ends[1].isLinked());
        assertEquals(0, ends[1].getSpeed());
        assertEquals(1, player.getInventory().countItem(CWKineticsIndex.UNIVERSAL_SHAFT_ITEM.get()));
        assertTrue(level.effects().stream().anyMatch(effect -> effect.type() == CWKineticsSounds.HOSE_RELEASE));
    }

    @Test
    void linksTooFarOrToALinkedEndAreRefusedAndStretchingOrBreakingUnlinks() {
        ServerLevel level = TestGame.level();
        ServerPlayer player = TestGame.player(level);
        UniversalShaftBlockEntity[] ends = ends(level, player, 6);
        // far is about 40 blocks from the end at x=1, beyond the 32-block limit restored below.
        // near is a fresh end that nothing links to yet.
        BlockPos far = new BlockPos(1, 0, 40);
        BlockPos near = new BlockPos(3, 2, 0);
        level.setBlockAndUpdate(far, CWKineticsIndex.UNIVERSAL_SHAFT.get().defaultBlockState());
        level.setBlockAndUpdate(near, CWKineticsIndex.UNIVERSAL_SHAFT.get().defaultBlockState());
        ItemStack item = new ItemStack(CWKineticsIndex.UNIVERSAL_SHAFT_ITEM.get(), 2);
        TestGame.use(player, item, ends[0].getBlockPos(), Direction.UP);
        assertEquals(InteractionResult.FAIL, TestGame.use(player, item, far, Direction.UP));
        // The refusal clears the mark, so the next click marks a first end again.
        TestGame.use(player, item, ends[0].getBlockPos(), Direction.UP);
        TestGame.use(player, item, ends[1].getBlockPos(), Direction.UP);
        TestGame.use(player, item, near, Direction.UP);
        // The first end is already linked to ends[1], so a link from near to it fails. Only one
        // link succeeded, so only one item was used.
        assertEquals(InteractionResult.FAIL, TestGame.use(player, item, ends[0].getBlockPos(), Direction.UP));
        assertEquals(1, item.getCount());

        // A limit lowered below the link's length snaps it with the joint break sound.
        ClockworkConfig.server().maxUniversalJointDistance.set(3.0);
        try {
            TestGame.tick(level, 1);
        } finally {
            ClockworkConfig.server().maxUniversalJointDistance.set(32.0);
        }
        assertFalse(ends[1].isLinked());
        assertTrue(level.effects().stream().anyMatch(effect -> effect.type() == CWKineticsSounds.JOINT_BREAK));
        // connectTo links without the item, so the test can check that destroying one end unlinks
        // the other.
        ends[0].connectTo(ends[1]);
        player.gameMode.destroyBlock(ends[1].getBlockPos());
        assertFalse(ends[0].isLinked());
    }

    @Test
    void endsOnTwoShipsThreeApartLinkAndSnapWhenPulledApart() {
        ServerLevel level = TestGame.level();
        ServerPlayer player = TestGame.player(level);
        UniversalShaftBlockEntity[] ends = new UniversalShaftBlockEntity[2];
        ServerSubLevel[] ships = new ServerSubLevel[2];
        for (int i = 0; i < 2; i++) {
            // The ends sit 3 blocks apart at y=1, and each is assembled into its own sub-level.
            // Its block entity is the only one on that sub-level's plot.
            BlockPos pos = new BlockPos(3 * i, 1, 0);
            level.setBlockAndUpdate(pos, CWKineticsIndex.UNIVERSAL_SHAFT.get().defaultBlockState());
            ships[i] = SubLevelAssemblyHelper.assembleBlocks(level, pos, List.of(pos), BoundingBox3i.from(List.of(pos)));
            ends[i] = (UniversalShaftBlockEntity) ships[i].getPlot().getBlockEntities().get(0);
        }
        ItemStack item = new ItemStack(CWKineticsIndex.UNIVERSAL_SHAFT_ITEM.get(), 2);
        TestGame.use(player, item, ends[0].getBlockPos(), Direction.UP);
        assertEquals(InteractionResult.SUCCESS, TestGame.use(player, item, ends[1].getBlockPos(), Direction.UP));
        // One tick confirms that the link holds across two sub-levels 3 blocks apart.
        TestGame.tick(level, 1);
        assertTrue(ends[1].isLinked());

        // Ship 1 is moved 40 more blocks along x, so the ends are about 43 apart, past the
        // 32-block limit.
        ships[1].logicalPose().position().add(40, 0, 0);
        TestGame.tick(level, 1);
        assertFalse(ends[1].isLinked());
    }
}
