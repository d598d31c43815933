/*
 * Drives the client half of the launched game. The first test puts a one-block ship in the server
 * level, copies its block into the client level and syncs it with a packet. It then renders one
 * frame through the AFTER_TRANSLUCENT hook and checks that the glow and heat-shield render types
 * got vertices. The second test uses the wand twice and reads the main arm's pitch on later ticks.
 * Both tests undo their changes to shared game state in finally blocks.
 */
package org.alrolio.clockwork;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.alrolio.clockwork.content.curiosities.meteor.MeteorShipSyncPacket;
import org.alrolio.core.api.ships.LoadedServerShip;
import org.alrolio.mod.common.assembly.ShipAssembler;
import org.joml.Vector3ic;
import org.junit.jupiter.api.Test;

import com.simibubi.create.foundation.render.PlayerSkyhookRenderer;

import net.fabricmc.fabric.api.client.model.loading.v1.ModelLoadingPlugin;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderContext;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderEvents;
import net.minecraft.class_1087;
import net.minecraft.class_1091;
import net.minecraft.class_1268;
import net.minecraft.class_1309;
import net.minecraft.class_1799;
import net.minecraft.class_1838;
import net.minecraft.class_1921;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_243;
import net.minecraft.class_2680;
import net.minecraft.class_287;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3218;
import net.minecraft.class_3965;
import net.minecraft.class_4184;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_572;
import net.minecraft.class_746;
import net.minecraft.class_777;

/** O2 the client start: its world-render and client-tick hooks, extra models and shaders, and the wand's swing. */
class ClientStartTest {

    /**
     * A model that returns no quads for the null face and one quad for each given face, so any
     * block or extra model mapped to it puts vertices in the buffers when drawn.
     */
    private static final class_1087 CUBE = (state, face, random) ->
            face == null ? List.of() : List.of(new class_777(new int[32], -1, face, true));

    /**
     * Renders one frame from a camera at the given point. A fresh matrix stack and buffer source
     * go, with the camera and a partial tick of 0, to the AFTER_TRANSLUCENT invoker. The buffers
     * are then closed with method_22993, and what getDrawn reports is returned, keyed by render
     * type.
     */
    private static Map<class_1921, List<class_287.Vertex>> frame(class_243 camera) {
        class_4184 view = new class_4184();
        view.setPosition(camera);
        class_4597.class_4598 buffers = new class_4597.class_4598();
        WorldRenderEvents.AFTER_TRANSLUCENT.invoker().afterTranslucent(new WorldRenderContext(new class_4587(), buffers, view, 0f));
        buffers.method_22993();
        return buffers.getDrawn();
    }

    @Test
    void worldRenderDrawsEachLoadedMeteorShipWithTheModelsAndShadersTheStartLoaded() {
        class_310 minecraft = class_310.method_1551();
        class_2680 nyx = ClockworkBlocks.NYX.getDefaultState();
        // Maps nyx and every extra model id from ModelLoadingPlugin to CUBE, so an empty render
        // type below means nothing was drawn into it, not that a model had no quads.
        minecraft.method_1541().put(nyx, CUBE);
        for (class_2960 id : ModelLoadingPlugin.extraModels()) minecraft.method_1554().put(new class_1091(id, ""), CUBE);
        class_3218 level = TestGame.GAME.level();
        class_2338 pos = new class_2338(-500, 100, -500);
        level.method_8501(pos, nyx);
        // One nyx block at (-500, 100, -500) becomes the ship; the finally block deletes it by id
        // so later tests do not meet it.
        LoadedServerShip ship = ShipAssembler.assembleToShip(level, Set.of(pos), 1.0);
        ship.setStatic(true);
        try {
            // Each block position the ship now reports is also set to nyx in the client level,
            // with flag 2, so the client has blocks to draw.
            for (Vector3ic block : ship.getBlocks()) {
                TestGame.GAME.clientLevel().method_8652(new class_2338(block.x(), block.y(), block.z()), nyx, 2);
            }
            // The packet carries the ship's id and true; two ticks pass before the frame so the
            // client has handled it.
            ClockworkPackets.INSTANCE.sendTo(new MeteorShipSyncPacket(ship.getId(), true), TestGame.GAME.player());
            TestGame.tick(2);

            // The camera is placed at method_24953(pos) offset by (0, 0, -10).
            Map<class_1921, List<class_287.Vertex>> drawn = frame(class_243.method_24953(pos).method_1031(0, 0, -10));
            assertFalse(drawn.getOrDefault(ClockworkRenderTypes.METEOR_GLOW, List.of()).isEmpty(), "glow shader loaded");
            assertFalse(drawn.getOrDefault(ClockworkRenderTypes.METEOR_HEAT_SHIELD, List.of()).isEmpty(), "shield model asked for");
        } finally {
            // Shared state is reset even on failure: the ship is deleted, nyx's model goes back to
            // class_1087.EMPTY, and one more tick runs.
            level.getShipObjectWorld().deleteShip(ship.getId());
            minecraft.method_1541().put(nyx, class_1087.EMPTY);
            TestGame.tick(1);
        }
    }

    @Test
    void aWandUseHangsTheMainArmForSixTicks() {
        class_746 player = TestGame.GAME.clientPlayer();
        player.method_6122(class_1268.field_5808, new class_1799(ClockworkItems.WANDERWAND.get()));
        class_2338 pos = new class_2338(0, 0, 0);
        class_1838 use = new class_1838(player, class_1268.field_5808,
                class_3965.method_17778(class_243.method_24953(pos), class_2350.field_11036, pos));
        try {
            // Two uses, so the select tool sends its box and keeps no corner.
            ClockworkItems.WANDERWAND.get().method_7884(use);
            ClockworkItems.WANDERWAND.get().method_7884(use);
            // After five ticks the pitch must still equal π, and after a sixth it must be back to
            // 0, so the pose lasts through the fifth tick and is gone by the sixth.
            TestGame.tick(5);
            assertEquals((float) Math.PI, mainArmPitch(player));
            TestGame.tick(1);
            assertEquals(0f, mainArmPitch(player));
        } finally {
            player.method_6122(class_1268.field_5808, class_1799.field_8037);
        }
    }

    /**
     * Gets the pitch by running a fresh model through PlayerSkyhookRenderer.afterSetupAnim for the
     * player and reading field_3654 of its field_3401 part.
     */
    private static float mainArmPitch(class_746 player) {
        class_572<class_1309> model = new class_572<>();
        PlayerSkyhookRenderer.afterSetupAnim(player, model);
        return model.field_3401.field_3654;
    }
}
