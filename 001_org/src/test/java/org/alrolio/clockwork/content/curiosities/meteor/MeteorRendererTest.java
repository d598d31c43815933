/*
 * Drives meteors on the server and checks what MeteorRenderer draws for the matching client ship.
 * The ship's blocks are copied into the client level, and the ship is rendered from a camera point
 * into a fresh buffer source. Each check then asks which meteor render types received vertices.
 * The first test follows a falling meteor through distance, client resync and landing. The second
 * sends the active flag by hand through sync packets. Both tests share the game's single server
 * level, client level and player. Each test restores the player's position and the client level
 * afterwards.
 */
package org.alrolio.clockwork.content.curiosities.meteor;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Set;

import org.alrolio.clockwork.ClockworkBlocks;
import org.alrolio.clockwork.ClockworkPackets;
import org.alrolio.clockwork.ClockworkRenderTypes;
import org.alrolio.clockwork.TestGame;
import org.alrolio.core.api.ships.ClientShip;
import org.alrolio.core.api.ships.LoadedServerShip;
import org.alrolio.mod.common.GameUtilsKt;
import org.alrolio.mod.common.assembly.ShipAssembler;
import org.joml.Vector3ic;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import net.minecraft.class_1087;
import net.minecraft.class_1091;
import net.minecraft.class_1921;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_4184;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_638;
import net.minecraft.class_777;

/** O30 meteor glow, trail and heat shield on the client, from the server's meteor syncs. */
class MeteorRendererTest {

    /** One quad a side, as the host's baked models would give. */
    private static final class_1087 CUBE = (state, face, random) ->
            face == null ? List.of() : List.of(new class_777(new int[32], -1, face, true));

    /**
     * The fields come from the shared game, so every test acts on the same levels and player; home
     * is read at construction so that goHome can put the player back.
     */
    private final class_3218 level = TestGame.GAME.level();
    private final class_638 clientLevel = TestGame.GAME.clientLevel();
    private final class_3222 player = TestGame.GAME.player();
    private final class_243 home = player.method_19538();

    /**
     * Registers a one-quad-a-side model for both nyx block states and for the heat shield and
     * trail model ids, so the renderer finds geometry for each of them.
     */
    @BeforeEach
    void loadModels() {
        class_310 mc = class_310.method_1551();
        mc.method_1541().put(ClockworkBlocks.NYX.getDefaultState(), CUBE);
        mc.method_1541().put(ClockworkBlocks.CHARGED_NYX.getDefaultState(), CUBE);
        mc.method_1554().put(new class_1091(new class_2960("vs_clockwork", "misc/heat_shield"), ""), CUBE);
        mc.method_1554().put(new class_1091(new class_2960("vs_clockwork", "misc/meteor_trail"), ""), CUBE);
    }

    @AfterEach
    void goHome() {
        // The tests swap in a fresh client level for a tick, so the original one is put back here
        // even if an assertion failed.
        class_310.method_1551().field_1687 = clientLevel;
        player.method_5814(home.field_1352, home.field_1351, home.field_1350);
    }

    /** The client gets the ship's blocks, as chunk updates would bring them. */
    private void showBlocks(LoadedServerShip ship) {
        // Copies each ship block's server state into the client level at the same position.
        for (Vector3ic block : ship.getBlocks()) {
            class_2338 pos = new class_2338(block.x(), block.y(), block.z());
            clientLevel.method_8652(pos, level.method_8320(pos), 2);
        }
    }

    /**
     * Places a camera at the given point, renders the ship with a partial tick of 0.5, and flushes
     * so that every batched render type shows up in getDrawn.
     */
    private static class_4597.class_4598 render(ClientShip ship, class_243 camera) {
        class_4184 view = new class_4184();
        view.setPosition(camera);
        class_4597.class_4598 buffers = new class_4597.class_4598();
        MeteorRenderer.INSTANCE.onShipRender(ship, new class_4587(), view, buffers, 0.5f);
        buffers.method_22993();
        return buffers;
    }

    /**
     * A render type that got no vertices may be missing from the map altogether, so getOrDefault
     * treats absence as empty.
     */
    private static boolean drew(class_4597.class_4598 buffers, class_1921 type) {
        return !buffers.getDrawn().getOrDefault(type, List.of()).isEmpty();
    }

    @Test
    void fallingMeteorGlowsTrailsAndShieldsNearTheCameraOnly() {
        // A stone floor 61 by 61 at y 0 around (300, 300) gives the meteor ground to land on.
        for (int x = 270; x <= 330; x++) for (int z = 270; z <= 330; z++) {
            level.method_8501(new class_2338(x, 0, z), class_2246.field_10340.method_9564());
        }
        player.method_5814(300.5, 60.0, 300.5);
        level.method_8501(new class_2338(300, 1, 300), ClockworkBlocks.METEOR_TEST.getDefaultState());
        // The test block only creates the meteor ship, so one tick is needed before it is loaded.
        TestGame.tick(1);
        LoadedServerShip meteor = null;
        // Picks out the ship that carries a meteor attachment; if there are several, the last one
        // iterated is kept.
        for (LoadedServerShip ship : level.getShipObjectWorld().getLoadedShips()) {
            if (ship.getAttachment(MeteorShipAttachment.class) != null) meteor = ship;
        }
        showBlocks(meteor);
        // Two ticks let the meteor's state reach the client before rendering.
        TestGame.tick(2);
        ClientShip seen = GameUtilsKt.getShipObjectWorld(clientLevel).getLoadedShips().getById(meteor.getId());

        class_4597.class_4598 near = render(seen, player.method_19538());
        assertTrue(drew(near, ClockworkRenderTypes.METEOR_GLOW));
        assertTrue(drew(near, ClockworkRenderTypes.METEOR_PLUME));
        assertTrue(drew(near, ClockworkRenderTypes.METEOR_SHIELD_DEPTH));
        assertTrue(drew(near, ClockworkRenderTypes.METEOR_HEAT_SHIELD));
        // With the camera 400 blocks above the player, no render type gets a single vertex.
        assertTrue(render(seen, player.method_19538().method_1031(0, 400, 0)).getDrawn().isEmpty(), "too far to draw");

        // A client that lost track of the meteor learns of it again from the server's 20-tick sync.
        while (level.method_8510() % 20 != 1) {
            TestGame.tick(1);
        }
        class_310 mc = class_310.method_1551();
        // One tick spent in an empty client level makes the client lose its meteor state, while
        // the ship object `seen` is kept and rendered again afterwards.
        mc.field_1687 = new class_638(class_1937.field_25179);
        TestGame.tick(1);
        mc.field_1687 = clientLevel;
        TestGame.tick(1);
        assertTrue(render(seen, player.method_19538()).getDrawn().isEmpty());
        // Polls for at most one 20-tick sync period, until something is drawn again.
        for (int i = 0; i < 20 && render(seen, player.method_19538()).getDrawn().isEmpty(); i++) {
            TestGame.tick(1);
        }
        assertTrue(drew(render(seen, player.method_19538()), ClockworkRenderTypes.METEOR_HEAT_SHIELD));

        // Waits up to 300 ticks for the server to unload the ship once it has landed.
        for (int i = 0; i < 300 && level.getShipObjectWorld().getLoadedShips().getById(meteor.getId()) != null; i++) {
            TestGame.tick(1);
        }
        assertTrue(render(seen, player.method_19538()).getDrawn().isEmpty(), "a landed meteor stops glowing");
    }

    @Test
    void spentMeteorStaysDarkUntilTheLevelChanges() {
        // This test works at (-300, -300), away from the first test's floor at (300, 300).
        player.method_5814(-300.5, 60.0, -300.5);
        class_2338 pos = new class_2338(-300, 70, -300);
        level.method_8501(pos, ClockworkBlocks.NYX.getDefaultState());
        // A single nyx block becomes the ship, and making it static keeps it in place while the
        // flags are sent.
        LoadedServerShip ship = ShipAssembler.assembleToShip(level, Set.of(pos), 1.0);
        ship.setStatic(true);
        showBlocks(ship);
        class_310 mc = class_310.method_1551();
        try {
            sync(ship, true);
            ClientShip seen = GameUtilsKt.getShipObjectWorld(clientLevel).getLoadedShips().getById(ship.getId());
            assertTrue(drew(render(seen, player.method_19538()), ClockworkRenderTypes.METEOR_HEAT_SHIELD));
            // An inactive sync followed by an active one must leave the meteor dark: once spent, a
            // later active flag is ignored.
            sync(ship, false);
            sync(ship, true);
            assertTrue(render(seen, player.method_19538()).getDrawn().isEmpty(), "spent stays spent");

            // A level change clears the spent mark, so the next active sync shows the heat shield
            // again.
            mc.field_1687 = new class_638(class_1937.field_25179);
            TestGame.tick(1);
            mc.field_1687 = clientLevel;
            sync(ship, true);
            assertTrue(drew(render(seen, player.method_19538()), ClockworkRenderTypes.METEOR_HEAT_SHIELD));
        } finally {
            ShipAssembler.deleteShip(level, ship, true, false);
        }
    }

    /**
     * Sends the active flag straight to the player's client, then ticks once so that it is
     * handled.
     */
    private void sync(LoadedServerShip ship, boolean active) {
        ClockworkPackets.INSTANCE.sendTo(new MeteorShipSyncPacket(ship.getId(), active), player);
        TestGame.tick(1);
    }
}
