package org.alrolio.clockwork.content.curiosities.tools.gravitron;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1268;
import net.minecraft.class_1799;
import net.minecraft.class_243;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

import org.alrolio.clockwork.ClockworkItems;
import org.alrolio.clockwork.ClockworkMod;
import org.alrolio.clockwork.TestGame;
import org.alrolio.core.api.ships.LoadedServerShip;
import org.alrolio.core.api.ships.properties.ShipPose;
import org.alrolio.mod.common.GameUtilsKt;
import org.joml.Vector3d;
import org.joml.Vector3i;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** O20 action effects broadcast and O21 freeze hold, as the connected client receives them. */
class GravitronTest {

    private static final class_3218 LEVEL = TestGame.GAME.level();
    /** The animation packets the connected client decoded, read off the wire before the mod's receiver. */
    private static final List<GravitronAnimationPacket> RECEIVED = new ArrayList<>();

    static {
        try {
            Field field = ClientPlayNetworking.class.getDeclaredField("RECEIVERS");
            field.setAccessible(true);
            @SuppressWarnings("unchecked")
            Map<class_2960, ClientPlayNetworking.PlayChannelHandler> receivers =
                    (Map<class_2960, ClientPlayNetworking.PlayChannelHandler>) field.get(null);
            receivers.computeIfPresent(new class_2960(ClockworkMod.MOD_ID, "gravitron_animation"), (id, mod) -> (client, buf) -> {
                RECEIVED.add(new GravitronAnimationPacket(ServerPlayNetworking.copy(buf)));
                mod.receive(client, buf);
            });
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private final class_3222 me = TestGame.GAME.player();
    private final List<Object> made = new ArrayList<>();

    @BeforeEach
    void standAtTheOrigin() {
        me.method_5814(0, 64, 0);
        RECEIVED.clear();
    }

    @AfterEach
    void cleanUp() {
        me.method_6122(class_1268.field_5808, class_1799.field_8037);
        for (Object thing : made) {
            if (thing instanceof class_3222 player) player.method_31472();
            if (thing instanceof LoadedServerShip ship) GameUtilsKt.getShipObjectWorld(LEVEL).deleteShip(ship.getId());
        }
        TestGame.tick(1);
    }

    private class_3222 player(String name, double x) {
        class_3222 player = TestGame.player(LEVEL, name);
        player.method_5814(x, 64, 0);
        made.add(player);
        return player;
    }

    private LoadedServerShip staticShip(int z) {
        LoadedServerShip ship = GameUtilsKt.getShipObjectWorld(LEVEL).createNewShipAtBlock(new Vector3i(0, 64, z), true, 1.0,
                GameUtilsKt.getDimensionId(LEVEL));
        ship.setStatic(true);
        made.add(ship);
        return ship;
    }

    private static void moveTo(LoadedServerShip ship, int z) {
        ShipPose pose = ship.getTransform();
        ship.setTransform(new ShipPose(new Vector3d(0.5, 64.5, z + 0.5), pose.getShipToWorldRotation(), pose.getScaling(), pose.getPivot()));
    }

    private static Map<Long, GravitronEffects.Frozen> frozen() {
        return GravitronEffects.INSTANCE.getFrozenShips();
    }

    @Test
    void actionReachesTheActorsClientWithItsDetailsAndAnimatesIt() {
        me.method_6122(class_1268.field_5808, new class_1799(ClockworkItems.CREATIVE_GRAVITRON.get()));
        GravitronAnimationPacket.Companion.send(me, GravitronAction.GRAB, 42L, new Vector3d(1, 2, 3), 0.75f);
        TestGame.tick(1);
        assertEquals(1, RECEIVED.size());
        GravitronAnimationPacket packet = RECEIVED.get(0);
        assertEquals(me.method_5667(), packet.getOwner());
        assertEquals(GravitronAction.GRAB, packet.getAction());
        assertEquals(42L, packet.getShipId());
        assertEquals(new class_243(1, 2, 3), packet.getAnchor());
        assertEquals(0.75f, packet.getLoad());
        assertTrue(packet.getSupercharged());

        GravitronEffects.State state = GravitronEffects.INSTANCE.state(TestGame.GAME.clientPlayer());
        long later = TestGame.GAME.clientLevel().method_8510() + 20;
        assertEquals(0.75f, state.getAnimation().sample(later, 0f).getLowering(), 1e-6f);
    }

    @Test
    void trackersHearItButFarPlayersAndClientCallsDoNot() {
        class_3222 near = player("Near", 10);
        near.method_6122(class_1268.field_5808, new class_1799(ClockworkItems.GRAVITRON.get()));
        GravitronAnimationPacket.Companion.send(near, GravitronAction.RELEASE, -1L, null, 0f);
        GravitronAnimationPacket.Companion.send(player("Far", 1000), GravitronAction.RELEASE, -1L, null, 0f);
        GravitronAnimationPacket.Companion.send(TestGame.GAME.clientPlayer(), GravitronAction.RELEASE, -1L, null, 0f);
        TestGame.tick(1);
        assertEquals(1, RECEIVED.size());
        GravitronAnimationPacket packet = RECEIVED.get(0);
        assertEquals(near.method_5667(), packet.getOwner());
        assertEquals(class_243.field_1353, packet.getAnchor());
        assertFalse(packet.getSupercharged());
    }

    @Test
    void freezeHoldsAtTheShipSpaceAnchorUntilTheShipMoves() {
        LoadedServerShip ship = staticShip(5);
        Vector3d anchor = new Vector3d(ship.getTransform().getPivot()).add(1, 0, 0);
        GravitronFrozenShip.Companion.freeze(LEVEL, ship, anchor);
        TestGame.tick(1);
        assertEquals(new class_243(anchor.x, anchor.y, anchor.z), frozen().get(ship.getId()).getAnchor());

        ship.setStatic(false);
        TestGame.tick(1);
        assertNull(ship.getAttachment(GravitronFrozenShip.class));
        assertFalse(frozen().containsKey(ship.getId()));
    }

    @Test
    void holdIsResentToPlayersWhoComeNearWithItsAgeCappedAndItsThawToldToAll() {
        LoadedServerShip ship = staticShip(200);
        GravitronFrozenShip.Companion.freeze(LEVEL, ship, ship.getTransform().getPivot());
        TestGame.tick(41);
        assertFalse(frozen().containsKey(ship.getId()), "192 blocks at most");

        moveTo(ship, 5);
        for (int waited = 0; !frozen().containsKey(ship.getId()); waited++) {
            assertTrue(waited < 20, "re-sent every 20 ticks");
            TestGame.tick(1);
        }
        // Over 40 ticks old, told as 40: the client's clock has moved on by the tick it handled it in.
        long age = TestGame.GAME.clientLevel().method_8510() - frozen().get(ship.getId()).getSince();
        assertTrue(age == 40 || age == 41, "age " + age);

        moveTo(ship, 200);
        ship.setStatic(false);
        TestGame.tick(1);
        assertFalse(frozen().containsKey(ship.getId()));
    }
}
