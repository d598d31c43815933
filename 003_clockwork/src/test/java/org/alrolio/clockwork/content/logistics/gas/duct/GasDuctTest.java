/*
 * Builds short lines of ducts along x at height 64, fed by a creative generator at x 0, and checks
 * how duct arms and edge settings steer gas between network nodes. Arms live in the block state as
 * SIDE, NONE, LEAK or FORCED_OFF. Per-face edge settings on the block entity are cycled by
 * screwdriver clicks and adjusted by bare-hand clicks. Each test first shapes the line, then ticks
 * the level and compares node masses. One test renders a duct and counts the partial models drawn.
 */
package org.alrolio.clockwork.content.logistics.gas.duct;

import static org.alrolio.clockwork.TestGame.tick;
import static org.alrolio.clockwork.TestGame.use;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.simibubi.create.AllItems;

import dev.engine_room.flywheel.lib.model.baked.PartialModel;

import net.createmod.catnip.render.CachedBuffers;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

import org.alrolio.clockwork.TestGame;
import org.alrolio.clockwork.content.curiosities.tools.CWToolsIndex;
import org.alrolio.clockwork.content.logistics.gas.CWGasIndex;
import org.alrolio.clockwork.content.logistics.gas.GasNetworks;
import org.alrolio.clockwork.content.logistics.gas.GasTypes;
import org.alrolio.clockwork.content.logistics.gas.duct.client.DuctRenderer;
import org.junit.jupiter.api.Test;

/** Ducts and their edges: G4 (auto-connect, wrench-off, leaks, renderer), G5 (edge settings), G6 (straight duct), C8 on ducts. */
class GasDuctTest {

    /**
     * Each test method gets a fresh level and player, since JUnit creates a new instance per test
     * method.
     */
    private final ServerLevel level = TestGame.level();
    private final ServerPlayer player = TestGame.player(level);

    private static BlockPos at(int x) {
        return new BlockPos(x, 64, 0);
    }

    /** A creative generator at x 0 and plain ducts from x 1 to x last. */
    private void line(int last) {
        level.setBlockAndUpdate(at(0), CWGasIndex.CREATIVE_GENERATOR.get().defaultBlockState());
        // x runs from 1 to last inclusive, so line(3) lays ducts at x 1, 2 and 3.
        for (int x = 1; x <= last; x++) {
            level.setBlockAndUpdate(at(x), CWGasIndex.DUCT.get().defaultBlockState());
        }
    }

    private GasDuctBlockEntity duct(int x) {
        return (GasDuctBlockEntity) level.getBlockEntity(at(x));
    }

    private double mass(int x) {
        // The total mass of the network node at that block, whatever gases it holds.
        return GasNetworks.nodeAt(level, at(x)).gasMix().totalMass();
    }

    private ItemStack screwdriver() {
        return new ItemStack(CWToolsIndex.SCREWDRIVER.get());
    }

    /** Clicks the west face of the duct at x 2, the one facing the gas, with the screwdriver. */
    private void screw(int times, boolean sneaking) {
        // The sneak state holds for the whole run of clicks and is cleared afterwards, so later
        // clicks are plain.
        player.setShiftKeyDown(sneaking);
        for (int i = 0; i < times; i++) {
            use(player, screwdriver(), at(2), Direction.WEST);
        }
        player.setShiftKeyDown(false);
    }

    private String lastMessage() {
        // Reads the newest chat message and fails with an index error if none was sent.
        return player.messages().get(player.messages().size() - 1).getString();
    }

    @Test
    void ductsConnectAndABlastLeavesLeaksThatTheScrewdriverSeals() {
        line(3);
        BlockState first = level.getBlockState(at(1));
        // The first duct links west to the generator and east to the next duct, and has no arm
        // north.
        assertEquals(DuctConnectionType.SIDE, first.getValue(GasDuctBlock.WEST));
        assertEquals(DuctConnectionType.SIDE, first.getValue(GasDuctBlock.EAST));
        assertEquals(DuctConnectionType.NONE, first.getValue(GasDuctBlock.NORTH));
        tick(level, 60);
        // After 60 ticks, more than 1 kg must have reached the third duct.
        assertTrue(mass(3) > 1.0, "gas reaches the end of the line");

        level.setBlockAndUpdate(at(2), Blocks.AIR.defaultBlockState());
        // Removing the middle duct and then calling wasExploded turns the facing arm of its east
        // neighbour into a LEAK.
        CWGasIndex.DUCT.get().wasExploded(level, at(2), null);
        assertEquals(DuctConnectionType.LEAK, level.getBlockState(at(3)).getValue(GasDuctBlock.WEST));
        double before = mass(3);
        tick(level, 10);
        // Over 10 ticks the leaking duct must lose more than one percent of its mass.
        assertTrue(mass(3) < before * 0.99, "a leaking duct bleeds gas");

        // The screwdriver's cycle seals the leak.
        use(player, screwdriver(), at(3), Direction.WEST);
        // A single screwdriver click on the leaking face sets it back to NONE and reports the
        // sealed key.
        assertEquals(DuctConnectionType.NONE, level.getBlockState(at(3)).getValue(GasDuctBlock.WEST));
        assertEquals("vs_clockwork.duct.edge.sealed", lastMessage());
    }

    @Test
    void wrenchedOffArmStopsFlow() {
        line(2);
        // A wrench on the east face of duct 1 forces that arm off, and the matching arm of duct 2
        // drops to NONE. Duct 1 then fills while duct 2 stays empty.
        use(player, new ItemStack(AllItems.WRENCH.get()), at(1), Direction.EAST);
        assertEquals(DuctConnectionType.FORCED_OFF, level.getBlockState(at(1)).getValue(GasDuctBlock.EAST));
        assertEquals(DuctConnectionType.NONE, level.getBlockState(at(2)).getValue(GasDuctBlock.WEST));
        tick(level, 20);
        assertTrue(mass(1) > 1.0);
        assertEquals(0.0, mass(2), 1.0e-9);
    }

    @Test
    void oneWayFacePassesGasOneWayOnly() {
        line(2);
        // One click on the west face of duct 2 makes it ONEWAY_FORWARD, which sends gas out only,
        // so nothing arrives from the generator. A second click gives ONEWAY_BACKWARD, which lets
        // gas in.
        screw(1, false);
        assertEquals(DuctEdgeType.ONEWAY_FORWARD, duct(2).edgeType(Direction.WEST));
        tick(level, 20);
        assertEquals(0.0, mass(2), 1.0e-9, "an out-only face takes nothing in");
        screw(1, false);
        assertEquals(DuctEdgeType.ONEWAY_BACKWARD, duct(2).edgeType(Direction.WEST));
        tick(level, 20);
        assertTrue(mass(2) > 1.0, "an in-only face fills the duct");
    }

    @Test
    void filteredFacePassesOnlyItsGasOrAllButIt() {
        line(2);
        // Three plain clicks and then two sneaking clicks leave the edge filtering for exhaust, so
        // the air line cannot fill duct 2.
        screw(3, false);
        screw(2, true);
        assertEquals(GasTypes.EXHAUST, duct(2).edge(Direction.WEST).gas());
        tick(level, 20);
        assertEquals(0.0, mass(2), 1.0e-9, "only exhaust may pass, and the line carries air");

        // A bare-hand click turns the filter into a blacklist, so air now passes and the message
        // reports the except mode.
        use(player, ItemStack.EMPTY, at(2), Direction.WEST);
        assertTrue(duct(2).edge(Direction.WEST).blacklist());
        tick(level, 20);
        assertTrue(mass(2) > 1.0, "every gas but exhaust passes");
        assertTrue(lastMessage().contains("filtered.except"));
    }

    @Test
    void smartFaceOpensOnlyAboveItsPressureThreshold() {
        line(2);
        // Four plain clicks followed by one sneaking click give an edge filtered by pressure.
        screw(4, false);
        screw(1, true);
        DuctEdgeSettings edge = duct(2).edge(Direction.WEST);
        assertEquals(DuctEdgeSettings.FilterType.PRESSURE, edge.filterType());
        tick(level, 40);
        // The gate shuts once the pressure difference falls to the 200 kPa threshold.
        double full = GasNetworks.nodeAt(level, at(1)).gasMix().pressure(1.0);
        double passed = GasNetworks.nodeAt(level, at(2)).gasMix().pressure(1.0);
        assertTrue(full - passed <= 200_001.0 && full - passed > 150_000.0, full + " " + passed);
        // A bare-hand click steps the threshold to the next preset, a sneaking one flips it to "below".
        use(player, ItemStack.EMPTY, at(2), Direction.WEST);
        // From 200 kPa, one bare-hand click moves the threshold to the 500 kPa preset.
        assertEquals(500_000.0, edge.threshold());
        player.setShiftKeyDown(true);
        use(player, ItemStack.EMPTY, at(2), Direction.WEST);
        // The sneaking click clears moreThan on the same edge object fetched earlier.
        assertTrue(!edge.moreThan());
    }

    @Test
    void rendererDrawsArmsRimsEdgeArrowsAndLeaks() {
        line(2);
        // A screwdriver click makes the east edge of duct 1 one-way, and its up arm is set to LEAK
        // directly through the block state.
        use(player, screwdriver(), at(1), Direction.EAST);
        level.setBlockAndUpdate(at(1), level.getBlockState(at(1)).setValue(GasDuctBlock.UP, DuctConnectionType.LEAK));
        MultiBufferSource.BufferSource source = new MultiBufferSource.BufferSource();
        // Renders once into a fresh buffer source; the counts below look only at the cutout
        // buffer.
        new DuctRenderer(new BlockEntityRendererProvider.Context()).render(duct(1), 0.0F, new PoseStack(), source, 0xF000F0, 0);
        VertexConsumer vb = source.getBuffer(RenderType.cutout());
        // Arms west and east; a rim only toward the generator, an arrow on the one-way edge, the leak on top.
        assertEquals(2, drawn(DuctPartials.CONNECTION, vb));
        assertEquals(1, drawn(DuctPartials.RIM, vb));
        assertEquals(1, drawn(DuctPartials.EDGE_ONEWAY_FORWARD, vb) + drawn(DuctPartials.EDGE_ONEWAY_BACKWARD, vb));
        assertEquals(1, drawn(DuctPartials.LEAK, vb));
    }

    private int drawn(PartialModel partial, VertexConsumer vb) {
        // Counts every render of the partial, turned to each of the six faces, that went into the
        // given buffer, using duct 1's current state.
        int count = 0;
        for (Direction face : Direction.values()) {
            count += (int) CachedBuffers.partialFacing(partial, level.getBlockState(at(1)), face).renders().stream()
                    .filter(render -> render.consumer() == vb).count();
        }
        return count;
    }

    @Test
    void straightDuctConnectsOnlyAlongItsAxis() {
        // A yaw of -90 must make the placed straight duct run along X.
        player.setYRot(-90.0F);
        TestGame.place(player, CWGasIndex.STRAIGHT_DUCT.get(), at(1), Direction.UP);
        assertEquals(Direction.Axis.X, level.getBlockState(at(1)).getValue(StraightDuctBlock.AXIS));
        level.setBlockAndUpdate(at(0), CWGasIndex.CREATIVE_GENERATOR.get().defaultBlockState());
        level.setBlockAndUpdate(at(2), CWGasIndex.DUCT.get().defaultBlockState());
        level.setBlockAndUpdate(at(1).north(), CWGasIndex.DUCT.get().defaultBlockState());
        assertEquals(DuctConnectionType.SIDE, level.getBlockState(at(2)).getValue(GasDuctBlock.WEST));
        // The duct north of the straight duct gets no arm toward it, so it stays empty while the
        // duct at x 2 fills.
        assertEquals(DuctConnectionType.NONE, level.getBlockState(at(1).north()).getValue(GasDuctBlock.SOUTH));
        tick(level, 20);
        assertTrue(mass(2) > 1.0);
        assertEquals(0.0, GasNetworks.nodeAt(level, at(1).north()).gasMix().totalMass(), 1.0e-9);
    }

    @Test
    void screwdriverOnAnUnconnectedFaceOnlyNotices() {
        level.setBlockAndUpdate(at(1), CWGasIndex.DUCT.get().defaultBlockState());
        // A screwdriver on a face with no arm leaves the edge NORMAL and sends only the
        // not_connected key, as the first message.
        use(player, screwdriver(), at(1), Direction.UP);
        assertEquals(DuctEdgeType.NORMAL, duct(1).edgeType(Direction.UP));
        assertEquals("vs_clockwork.duct.edge.not_connected", player.messages().get(0).getString());
    }
}
