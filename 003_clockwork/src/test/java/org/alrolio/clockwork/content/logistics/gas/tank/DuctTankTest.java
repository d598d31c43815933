/*
 * Tests duct tank multiblocks. Tanks stacked in one column must share one controller and one gas
 * node. The tests also check what the goggles and the gas-volume renderer show, and how breaking
 * the middle block splits the stack. A second test draws tanks through the level's block renderer
 * and reads their north-face texture coordinates to check connected textures. Tanks are placed by
 * a test player clicking the UP face, with ticks after each placement so the multiblock forms
 * before the next read.
 */
package org.alrolio.clockwork.content.logistics.gas.tank;

import static org.alrolio.clockwork.TestGame.tick;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.PoseStack;

import net.createmod.catnip.render.CachedBuffers;
import net.createmod.catnip.render.SuperByteBuffer;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;

import org.alrolio.clockwork.TestGame;
import org.alrolio.clockwork.content.logistics.gas.CWGasIndex;
import org.alrolio.clockwork.content.logistics.gas.GasTypes;
import org.alrolio.clockwork.content.logistics.gas.tank.client.DuctTankRenderer;
import org.junit.jupiter.api.Test;

/** The duct tank: G11 (multiblock storage, goggles, renderer) and R4 (connected textures, drawn in the level). */
class DuctTankTest {

    /**
     * The order of these two initialisers matters, because player is built from level and Java
     * runs field initialisers top to bottom.
     */
    private final ServerLevel level = TestGame.level();
    private final ServerPlayer player = TestGame.player(level);

    /**
     * Every tank in these tests sits in the column at x 0, z 0.
     */
    private DuctTankBlockEntity tank(int y) {
        return (DuctTankBlockEntity) level.getBlockEntity(new BlockPos(0, y, 0));
    }

    /**
     * Places height tanks from y 64 upward, ticking twice after each; a height of 0 places
     * nothing.
     */
    private void stack(int height) {
        for (int y = 64; y < 64 + height; y++) {
            TestGame.place(player, CWGasIndex.DUCT_TANK.get(), new BlockPos(0, y, 0), Direction.UP);
            tick(level, 2);
        }
    }

    /**
     * Renders the controller at y 64 once, then takes the colour of the last render on the
     * GAS_VOLUME partial. The unsigned shift returns its top eight bits, 0 to 255, which the test
     * treats as alpha.
     */
    private int alpha() {
        DuctTankBlockEntity controller = tank(64);
        new DuctTankRenderer(new BlockEntityRendererProvider.Context()).render(controller, 0.0F, new PoseStack(),
                new MultiBufferSource.BufferSource(), 0xF000F0, 0);
        List<SuperByteBuffer.Render> renders = CachedBuffers.partial(DuctTankPartials.GAS_VOLUME,
                controller.getBlockState()).renders();
        return renders.get(renders.size() - 1).color() >>> 24;
    }

    @Test
    void threeStackedTanksFormOneControllerWithThreeTimesTheCapacity() {
        stack(1);
        tank(64).gasMix().addMass(GasTypes.STEAM, 1.0);
        // The capacity of one lone block is measured first; the merged stack is expected to have
        // three times it.
        double single = tank(64).gasCapacityKg();
        stack(0);
        // Tanks at y 65 and 66 are added one at a time, each given 0.5 kg of air through
        // gasState().mix() and then four ticks.
        for (int y = 65; y < 67; y++) {
            TestGame.place(player, CWGasIndex.DUCT_TANK.get(), new BlockPos(0, y, 0), Direction.UP);
            tank(y).gasState().mix().addMass(GasTypes.AIR, 0.5);
            tick(level, 4);
        }
        // Every member, not only the controller, must report (0, 64, 0) as its controller and
        // three times the single capacity.
        for (int y = 64; y < 67; y++) {
            assertEquals(new BlockPos(0, 64, 0), tank(y).getController());
            assertEquals(3 * single, tank(y).gasCapacityKg(), 1.0e-9);
        }
        // The top block of the stack must be marked TOP and not BOTTOM.
        assertTrue(level.getBlockState(new BlockPos(0, 66, 0)).getValue(DuctTankBlock.TOP));
        assertFalse(level.getBlockState(new BlockPos(0, 66, 0)).getValue(DuctTankBlock.BOTTOM));
        // The members' gas joins the controller's single node.
        assertEquals(2.0, tank(66).gasMix().totalMass(), 1.0e-9);

        List<Component> lines = new ArrayList<>();
        tank(65).addToGoggleTooltip(lines, false);
        assertTrue(lines.stream().anyMatch(line -> line.getString()
                .contains(String.format("Tank: 3 blocks (1W x 3H), %.2f kg", 3 * single))));

        int thin = alpha();
        // Adding three single capacities' worth of air raises the pressure, and the rendered alpha
        // must rise with it.
        tank(64).gasMix().addMass(GasTypes.AIR, 3 * single);
        assertTrue(alpha() > thin, "the gas grows opaque with pressure");

        BlockPos middle = new BlockPos(0, 65, 0);
        player.setItemInHand(net.minecraft.world.InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        // Breaking the middle tank with an empty hand splits the stack. After four ticks the top
        // tank is its own controller with a single block's capacity.
        player.gameMode.destroyBlock(middle);
        tick(level, 4);
        assertTrue(tank(66).isController());
        assertEquals(single, tank(66).gasCapacityKg(), 1.0e-9);
    }

    /** Where on its texture sheet the block at pos, drawn in the level, draws its north face from. */
    private List<Float> northFaceUv(BlockPos pos) {
        // Draws the block state into a fresh buffer and keeps the vertices whose normal z is below
        // -0.5, which face north. The corner with the smallest u + v is the start of that face's
        // tile. orElseThrow fails the test if no north face is drawn.
        BufferBuilder buffer = new BufferBuilder();
        Minecraft.getInstance().getBlockRenderer().renderBatched(level.getBlockState(pos), pos, level, new PoseStack(), buffer);
        BufferBuilder.Vertex corner = buffer.vertices().stream().filter(vertex -> vertex.nz < -0.5F)
                .min(Comparator.comparingDouble(vertex -> vertex.u + vertex.v)).orElseThrow();
        return List.of(corner.u, corner.v);
    }

    @Test
    void aTwoHighTankDrawsItsSidesFromOtherTilesOfTheConnectedSheetThanALoneOne() {
        // The lone tank at x 3 is placed before the two-high stack, so it has no tank neighbours.
        TestGame.place(player, CWGasIndex.DUCT_TANK.get(), new BlockPos(3, 64, 0), Direction.UP);
        stack(2);
        // The sheet is four tiles wide; the lower block joins its upper neighbour (tile 2), the upper its lower (tile 1).
        assertEquals(List.of(0.0F, 0.0F), northFaceUv(new BlockPos(3, 64, 0)));
        // Tile n starts at u = n / 4, so tile 2 is at 0.5 and tile 1 is at 0.25.
        assertEquals(List.of(0.5F, 0.0F), northFaceUv(new BlockPos(0, 64, 0)));
        assertEquals(List.of(0.25F, 0.0F), northFaceUv(new BlockPos(0, 65, 0)));
    }
}
