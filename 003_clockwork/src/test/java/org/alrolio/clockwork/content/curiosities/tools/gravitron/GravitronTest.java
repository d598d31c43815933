/*
 * Tests the gravitron on both the server and the client halves of the shared test game. Its modes
 * are chosen with GravitronTools.set and triggered through useItem. Each outcome is read back as
 * the translation key of the last message sent to the player. Ships come from CWAssembly or from
 * the tool's own assemble modes. Grab tests move a ship by ticking the level and reading its rigid
 * body's velocity and pose. The tool menu and the dial live on the client, so those tests post key
 * and tick events, drive the menu screen, and render the item. Config, the network link, event
 * listeners and held items are restored in finally blocks.
 */
package org.alrolio.clockwork.content.curiosities.tools.gravitron;

import static org.alrolio.clockwork.TestGame.GAME;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.PoseStack;
import com.simibubi.create.AllKeys;

import dev.ryanhcode.sable.api.physics.constraint.FixedConstraintHandle;
import dev.ryanhcode.sable.api.sublevel.SubLevelContainer;
import dev.ryanhcode.sable.sublevel.ServerSubLevel;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.extensions.common.IClientItemExtensions;
import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.network.registration.NetworkRegistry;

import org.alrolio.clockwork.TestGame;
import org.alrolio.clockwork.config.ClockworkConfig;
import org.alrolio.clockwork.content.curiosities.tools.CWToolsIndex;
import org.alrolio.clockwork.content.curiosities.tools.gravitron.client.GravitronToolMenu;
import org.alrolio.clockwork.index.CWBlocks;
import org.alrolio.clockwork.platform.CWAssembly;
import org.alrolio.clockwork.platform.CWSubLevels;
import org.joml.AxisAngle4f;
import org.joml.Matrix4f;
import org.joml.Vector3d;
import org.joml.Vector3f;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

/** The gravitron's modes, its tool menu and its dial (jobs C2, C3, C4). */
class GravitronTest {

    /**
     * The aimed block, three blocks south of the player; facingTwoBlocks puts a second block
     * behind it, so a ship built here has two blocks.
     */
    private static final BlockPos FRONT = new BlockPos(0, 1, 3);

    /** A player facing south at x 0.5, and two blocks three ahead of its eyes. */
    private static ServerPlayer facingTwoBlocks(ServerLevel level) {
        ServerPlayer player = TestGame.player(level);
        // An x of 0.5 centres the player on column x 0, so the south-facing look ray meets FRONT's
        // north face at x 0.5, z 3.
        player.setPos(0.5, 0.0, 0.0);
        level.setBlockAndUpdate(FRONT, CWBlocks.WANDERLITE_BLOCK.get().defaultBlockState());
        level.setBlockAndUpdate(FRONT.south(), CWBlocks.WANDERLITE_BLOCK.get().defaultBlockState());
        return player;
    }

    /**
     * Selects the mode on the server player, puts a fresh gravitron in the main hand and uses it.
     * The result is the last chat message, so a use that sends nothing would return a message left
     * by an earlier call.
     */
    private static String use(ServerPlayer player, Item gravitron, GravitronTools mode) {
        GravitronTools.set(player, mode);
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(gravitron));
        player.gameMode.useItem(player, player.serverLevel(), player.getMainHandItem(), InteractionHand.MAIN_HAND);
        return player.messages().get(player.messages().size() - 1).getString();
    }

    /**
     * Returns the first sub-level in the level's container, which is only meaningful while the
     * level holds a single ship.
     */
    private static ServerSubLevel ship(ServerLevel level) {
        return (ServerSubLevel) SubLevelContainer.getContainer(level).getAllSubLevels().iterator().next();
    }

    @Test
    void grabDragsTheAimedPointToTheHoldSpotWithinItsLimitAndShowsTheMassOnTheDial() throws InterruptedException {
        ServerLevel level = TestGame.level();
        ServerPlayer player = facingTwoBlocks(level);
        ServerSubLevel ship = CWAssembly.assembleBlockSet(level, FRONT, List.of(FRONT, FRONT.south()));
        // Linking the server player to the client player lets the grab reach the client, where the
        // dial state is read.
        NetworkRegistry.connect(player, GAME.clientPlayer());
        // A limit of 4 is above the two-block ship's mass of 2, so the grab succeeds, and it gives
        // the dial a known scale.
        ClockworkConfig.server().gravitronMaxGrabMass.set(4);
        try {
            assertEquals("vs_clockwork.gravitron.msg.grabbed[2]", use(player, CWToolsIndex.GRAVITRON.get(), GravitronTools.GRAB));
            // The client's dial sweeps to the held mass: 2 of a limit of 4 is half way round.
            Thread.sleep(650);
            assertEquals(180.0F, GravitronDialState.current(), 1.0e-4F);
            // The aimed world point is turned into ship-local coordinates, so its world position
            // can be followed after the ship moves.
            Vector3d grabbed = ship.logicalPose().transformPositionInverse(new Vector3d(0.5, 1.53, 3.0), new Vector3d());

            // The pull would give 3.6 m/s²; capped at 1 m/s², a tick of 0.05 s gains 0.05 m/s.
            ClockworkConfig.server().gravitronMaxAcceleration.set(1.0);
            TestGame.tick(level, 1);
            // The ship is pulled toward the hold spot, which lies south, so the gain shows on
            // positive z.
            assertEquals(0.05, ship.getRigidBody().linearVelocity().z(), 1.0e-6);
            // Restoring the full acceleration lets the next 99 ticks bring the ship to rest at the
            // hold spot.
            ClockworkConfig.server().gravitronMaxAcceleration.set(60.0);
            TestGame.tick(level, 99);
            // The hold spot is 6 blocks ahead of the eyes.
            assertEquals(0.0, ship.logicalPose().transformPosition(grabbed, new Vector3d()).distance(0.5, 1.53, 6.0), 0.1);
            // Using the grab again while holding releases the ship.
            assertEquals("vs_clockwork.gravitron.msg.released", use(player, CWToolsIndex.GRAVITRON.get(), GravitronTools.GRAB));

            // Held in the other hand, with nothing in the main hand, it keeps its hold as well.
            player.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
            player.setItemInHand(InteractionHand.OFF_HAND, new ItemStack(CWToolsIndex.GRAVITRON.get()));
            // The first off-hand use grabs, a tick passes, and the second use releases; the
            // release message shows the hold lasted through the tick.
            player.gameMode.useItem(player, level, player.getOffhandItem(), InteractionHand.OFF_HAND);
            TestGame.tick(level, 1);
            player.gameMode.useItem(player, level, player.getOffhandItem(), InteractionHand.OFF_HAND);
            assertEquals("vs_clockwork.gravitron.msg.released", player.messages().get(player.messages().size() - 1).getString());
        } finally {
            // Config and the network link go back to the values other tests expect, even when an
            // assertion fails.
            ClockworkConfig.server().gravitronMaxGrabMass.set(2_000_000);
            ClockworkConfig.server().gravitronMaxAcceleration.set(60.0);
            NetworkRegistry.connect(GAME.player(), GAME.clientPlayer());
        }
    }

    @Test
    void onlyTheCreativeGravitronGrabsAShipAboveTheMassLimit() {
        ServerLevel level = TestGame.level();
        ServerPlayer player = facingTwoBlocks(level);
        CWAssembly.assembleBlockSet(level, FRONT, List.of(FRONT, FRONT.south()));
        ClockworkConfig.server().gravitronMaxGrabMass.set(1);
        try {
            // The refusal names the ship's mass, 2, and the limit, 1.
            assertEquals("vs_clockwork.gravitron.msg.too_heavy[2, 1]", use(player, CWToolsIndex.GRAVITRON.get(), GravitronTools.GRAB));
            // The creative gravitron grabs the same ship despite the limit.
            assertEquals("vs_clockwork.gravitron.msg.grabbed[2]", use(player, CWToolsIndex.CREATIVE_GRAVITRON.get(), GravitronTools.GRAB));
        } finally {
            ClockworkConfig.server().gravitronMaxGrabMass.set(2_000_000);
        }
    }

    @Test
    void assembleLockDestroyAndGrabAndAssembleDoWhatTheyName() {
        ServerLevel level = TestGame.level();
        ServerPlayer player = facingTwoBlocks(level);
        Item gravitron = CWToolsIndex.GRAVITRON.get();
        // Assembly takes both blocks into a ship, so the rear block is gone from the level's grid.
        assertEquals("vs_clockwork.gravitron.msg.assembled", use(player, gravitron, GravitronTools.ASSEMBLE));
        ServerSubLevel ship = ship(level);
        assertTrue(level.getBlockState(FRONT.south()).isAir());

        assertEquals("vs_clockwork.gravitron.msg.locked", use(player, gravitron, GravitronTools.LOCK));
        // Lock toggles: the first use adds a fixed constraint to the physics pipeline and the
        // second removes it, leaving none.
        assertInstanceOf(FixedConstraintHandle.class, CWSubLevels.pipeline(level).getConstraints().get(0));
        assertEquals("vs_clockwork.gravitron.msg.unlocked", use(player, gravitron, GravitronTools.LOCK));
        assertTrue(CWSubLevels.pipeline(level).getConstraints().isEmpty());

        // Destroy removes the ship and puts its blocks back into the level; a second use finds
        // nothing to act on.
        assertEquals("vs_clockwork.gravitron.msg.destroyed", use(player, gravitron, GravitronTools.DESTROY));
        assertTrue(ship.isRemoved());
        assertFalse(level.getBlockState(FRONT.south()).isAir());
        assertEquals("vs_clockwork.gravitron.msg.nothing", use(player, gravitron, GravitronTools.DESTROY));

        // One use both assembles the blocks into a new ship and grabs it; five ticks later the
        // ship moves south, toward the hold spot.
        assertEquals("vs_clockwork.gravitron.msg.grabbed[2]", use(player, gravitron, GravitronTools.GRAB_AND_ASSEMBLE));
        TestGame.tick(level, 5);
        assertTrue(ship(level).getRigidBody().linearVelocity().z() > 0.0);
    }

    @Test
    void theToolMenuKeyOpensItAScrollSwitchesTheServersModeAndItClosesWhenTheToolIsPutAway() {
        Minecraft minecraft = Minecraft.getInstance();
        // The key event uses the key code bound to Create's tool menu, as pressing that key would.
        InputEvent.Key press = new InputEvent.Key(AllKeys.TOOL_MENU.getKeybind().getKey().getValue(), GLFW.GLFW_PRESS);
        // The client player must hold a gravitron for the key to open its menu.
        GAME.clientPlayer().setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(CWToolsIndex.GRAVITRON.get()));
        try {
            NeoForge.EVENT_BUS.post(press);
            GravitronToolMenu menu = assertInstanceOf(GravitronToolMenu.class, minecraft.screen);
            // Scrolling one step down moves the selection from grab to assemble; the server
            // player's mode and its message show the choice reached the server.
            menu.mouseScrolled(0.0, 0.0, 0.0, -1.0);
            assertEquals(GravitronTools.ASSEMBLE, GravitronTools.get(GAME.player()));
            assertEquals("vs_clockwork.gravitron.tool.selected[vs_clockwork.gravitron.tool.assemble]",
                    GAME.player().messages().get(GAME.player().messages().size() - 1).getString());
            // A click closes the menu and clears the screen.
            menu.mouseClicked(0.0, 0.0, 0);
            assertNull(minecraft.screen);

            // It opens again once its cooldown has passed.
            for (int i = 0; i < 3; i++) {
                // Three client ticks run before pressing again; the reopen check below depends on
                // the cooldown having passed by then.
                NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
            }
            NeoForge.EVENT_BUS.post(press);
            assertInstanceOf(GravitronToolMenu.class, minecraft.screen);
            GAME.clientPlayer().setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
            // One client tick with an empty hand is enough to close the open menu.
            minecraft.tick();
            assertNull(minecraft.screen);
        } finally {
            GAME.clientPlayer().setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
            // Mode returns to grab, which other tests assume when they use the tool.
            GravitronTools.set(GAME.player(), GravitronTools.GRAB);
        }
    }

    @Test
    void atZeroTurnTheDialHandLiesOnTheTiltedDialFace() throws InterruptedException {
        // The hand turns by the dial angle less 170 degrees; the sweep there takes 0.6 s.
        GravitronDialState.set(170.0F);
        Thread.sleep(650);
        Item gravitron = CWToolsIndex.GRAVITRON.get();
        MultiBufferSource.BufferSource buffers = new MultiBufferSource.BufferSource();
        IClientItemExtensions.of(gravitron).getCustomRenderer().renderByItem(new ItemStack(gravitron),
                ItemDisplayContext.FIRST_PERSON_RIGHT_HAND, new PoseStack(), buffers, 0xF000F0, 0);
        buffers.endBatch();
        // The base model is drawn solid, then the hand first among the cutout parts, both from the same model.
        List<BufferBuilder.Vertex> base = buffers.drawn().get(0).vertices(), hand = buffers.drawn().get(1).vertices();
        // The dial face transform tilts 22.5 degrees about -x and then offsets; every hand vertex
        // must equal the matching base vertex moved by it, within 1.0e-4.
        Matrix4f face = new Matrix4f().rotate(new AxisAngle4f((float) Math.toRadians(22.5), -1, 0, 0))
                .translate(0.275F, 0.2275F, -0.115F);
        for (int i = 0; i < base.size(); i++) {
            Vector3f expected = face.transformPosition(new Vector3f(base.get(i).x, base.get(i).y, base.get(i).z));
            assertEquals(0.0F, expected.distance(hand.get(i).x, hand.get(i).y, hand.get(i).z), 1.0e-4F);
        }
    }
}
