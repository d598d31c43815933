/*
 * Tests the gravitron end to end on the server and as seen by the connected client. A static block
 * wraps the client's gravitron_animation receiver, so each decoded packet is recorded in RECEIVED
 * before the mod handles it. Tests create players and ships through helpers that list them in
 * `made`, and cleanUp removes them after each test. The tests cover who receives actions and their
 * details, frozen holds and their resends and thaws, and the grab, release and freeze uses of the
 * item.
 */
package org.alrolio.clockwork.content.curiosities.tools.gravitron;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1799;
import net.minecraft.class_1838;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_243;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3965;

import org.alrolio.clockwork.ClockworkItems;
import org.alrolio.clockwork.ClockworkMod;
import org.alrolio.clockwork.TestGame;
import org.alrolio.core.api.ships.LoadedServerShip;
import org.alrolio.core.api.ships.properties.ShipPose;
import org.alrolio.mod.common.GameUtilsKt;
import org.alrolio.mod.common.assembly.ShipAssembler;
import org.joml.Vector3d;
import org.joml.Vector3dc;
import org.joml.Vector3i;
import org.joml.Vector3ic;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * O20 action effects broadcast and O21 freeze hold, as the connected client receives them, and the
 * gravitron's uses that drive them and O22's grab.
 */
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
            receivers.computeIfPresent(new class_2960(ClockworkMod.MOD_ID, "gravitron_animation"), (id, mod) -> (client, handler, buf, sender) -> {
                // The packet is decoded from a copy, so the mod's receiver still reads the
                // original buffer from its start.
                RECEIVED.add(new GravitronAnimationPacket(ServerPlayNetworking.copy(buf)));
                mod.receive(client, handler, buf, sender);
            });
        } catch (ReflectiveOperationException e) {
            // A missing or inaccessible field fails the class's setup instead of letting the tests
            // run without recording.
            throw new IllegalStateException(e);
        }
    }

    private final class_3222 me = TestGame.GAME.player();
    /**
     * Players and ships created by one test, removed in cleanUp.
     */
    private final List<Object> made = new ArrayList<>();

    @BeforeEach
    void standAtTheOrigin() {
        me.method_5814(0, 64, 0);
        // RECEIVED is static and outlives each test, so it is emptied before every test.
        RECEIVED.clear();
    }

    @AfterEach
    void cleanUp() {
        // Empties the hand, stops sneaking, removes created players and ships, then ticks once so
        // that the client sees it.
        me.method_6122(class_1268.field_5808, class_1799.field_8037);
        me.method_5660(false);
        for (Object thing : made) {
            if (thing instanceof class_3222 player) player.method_31472();
            if (thing instanceof LoadedServerShip ship) GameUtilsKt.getShipObjectWorld(LEVEL).deleteShip(ship.getId());
        }
        TestGame.tick(1);
    }

    private class_3222 player(String name, double x) {
        // Creates a named player at x on the shared level and lists it for removal.
        class_3222 player = TestGame.player(LEVEL, name);
        player.method_5814(x, 64, 0);
        made.add(player);
        return player;
    }

    private LoadedServerShip staticShip(int z) {
        // A static ship at (0, 64, z), so that it does not fall during the test.
        LoadedServerShip ship = GameUtilsKt.getShipObjectWorld(LEVEL).createNewShipAtBlock(new Vector3i(0, 64, z), true, 1.0,
                GameUtilsKt.getDimensionId(LEVEL));
        ship.setStatic(true);
        made.add(ship);
        return ship;
    }

    /** One stone block assembled into a ship, falling unless held. */
    private LoadedServerShip blockShip(int x, int y, int z) {
        class_2338 pos = new class_2338(x, y, z);
        LEVEL.method_8652(pos, class_2246.field_10340.method_9564(), 3);
        LoadedServerShip ship = ShipAssembler.assembleToShip(LEVEL, Set.of(pos), 1.0);
        made.add(ship);
        return ship;
    }

    /** The held gravitron used on the block's north face centre; a ship's block is hit in ship space. */
    private class_1269 use(class_2338 block) {
        // Calls the held item's use directly with a hit on the north face; for block (0, 70, 6)
        // the hit point is (0.5, 70.5, 6.0).
        class_3965 hit = new class_3965(northFace(block), class_2350.field_11043, block, false);
        return me.method_6047().method_7909().method_7884(new class_1838(me, class_1268.field_5808, hit));
    }

    private static class_243 northFace(class_2338 block) {
        return new class_243(block.method_10263() + 0.5, block.method_10264() + 0.5, block.method_10260());
    }

    private static class_2338 blockOf(LoadedServerShip ship) {
        // Takes the first block, which is the only one for the ships built here.
        Vector3ic block = ship.getBlocks().iterator().next();
        return new class_2338(block.x(), block.y(), block.z());
    }

    private static void moveTo(LoadedServerShip ship, int z) {
        ShipPose pose = ship.getTransform();
        // Moves the ship so its position is the centre of block (0, 64, z), keeping its rotation,
        // scaling and pivot.
        ship.setTransform(new ShipPose(new Vector3d(0.5, 64.5, z + 0.5), pose.getShipToWorldRotation(), pose.getScaling(), pose.getPivot()));
    }

    private static Map<Long, GravitronEffects.Frozen> frozen() {
        return GravitronEffects.INSTANCE.getFrozenShips();
    }

    @Test
    void actionReachesTheActorsClientWithItsDetailsAndAnimatesIt() {
        me.method_6122(class_1268.field_5808, new class_1799(ClockworkItems.CREATIVE_GRAVITRON.get()));
        // A creative gravitron in hand makes the packet arrive supercharged.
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
        // Twenty ticks after the grab, the animation's lowering has reached the load, 0.75.
        assertEquals(0.75f, state.getAnimation().sample(later, 0f).getLowering(), 1e-6f);
    }

    @Test
    void trackersHearItButFarPlayersAndClientCallsDoNot() {
        class_3222 near = player("Near", 10);
        near.method_6122(class_1268.field_5808, new class_1799(ClockworkItems.GRAVITRON.get()));
        GravitronAnimationPacket.Companion.send(near, GravitronAction.RELEASE, -1L, null, 0f);
        // A player at x 1000 is too far away, and a send for the client player does nothing, so
        // only the near player's packet arrives.
        GravitronAnimationPacket.Companion.send(player("Far", 1000), GravitronAction.RELEASE, -1L, null, 0f);
        GravitronAnimationPacket.Companion.send(TestGame.GAME.clientPlayer(), GravitronAction.RELEASE, -1L, null, 0f);
        TestGame.tick(1);
        assertEquals(1, RECEIVED.size());
        GravitronAnimationPacket packet = RECEIVED.get(0);
        assertEquals(near.method_5667(), packet.getOwner());
        // A null anchor arrives as the zero vector.
        assertEquals(class_243.field_1353, packet.getAnchor());
        assertFalse(packet.getSupercharged());
    }

    @Test
    void freezeHoldsAtTheShipSpaceAnchorUntilTheShipMoves() {
        LoadedServerShip ship = staticShip(5);
        // The anchor lies one block along x from the ship's pivot, in ship space.
        Vector3d anchor = new Vector3d(ship.getTransform().getPivot()).add(1, 0, 0);
        GravitronFrozenShip.Companion.freeze(LEVEL, ship, anchor);
        TestGame.tick(1);
        assertEquals(new class_243(anchor.x, anchor.y, anchor.z), frozen().get(ship.getId()).getAnchor());

        // The hold lasts only while the ship stays static, so making it dynamic removes both the
        // attachment and the client's record.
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
        // A ship at z 200 lies beyond 192 blocks, so even after 41 ticks the client has not been
        // told of it.
        assertFalse(frozen().containsKey(ship.getId()), "192 blocks at most");

        // Brought near, the ship must be resent within one 20-tick period.
        moveTo(ship, 5);
        for (int waited = 0; !frozen().containsKey(ship.getId()); waited++) {
            assertTrue(waited < 20, "re-sent every 20 ticks");
            TestGame.tick(1);
        }
        // Over 40 ticks old, told as 40: the client's clock has moved on by the tick it handled it in.
        long age = TestGame.GAME.clientLevel().method_8510() - frozen().get(ship.getId()).getSince();
        assertTrue(age == 40 || age == 41, "age " + age);

        // Moved out of range again and then thawed, the thaw still reaches the client.
        moveTo(ship, 200);
        ship.setStatic(false);
        TestGame.tick(1);
        assertFalse(frozen().containsKey(ship.getId()));
    }

    @Test
    void useOnAShipGrabsItTheHoldFollowsTheViewAndLettingGoReleasesIt() {
        me.method_6122(class_1268.field_5808, new class_1799(ClockworkItems.GRAVITRON.get()));
        class_2338 ground = new class_2338(0, 63, 0);
        LEVEL.method_8652(ground, class_2246.field_10340.method_9564(), 3);
        // Using it on a plain world block is not handled and sends nothing.
        assertEquals(class_1269.field_5811, use(ground));
        LEVEL.method_8652(ground, class_2246.field_10124.method_9564(), 3);
        LoadedServerShip ship = blockShip(0, 70, 6);
        class_243 face = northFace(blockOf(ship));
        Vector3d anchor = new Vector3d(face.field_1352, face.field_1351, face.field_1350);
        // Standing eye height: 64 plus 1.62.
        Vector3d eyes = new Vector3d(0, 65.62, 0);
        // The hold distance is from the eyes to the grabbed face point in world space.
        double distance = ship.getShipToWorld().transformPosition(anchor, new Vector3d()).distance(eyes);
        TestGame.tick(1);
        assertTrue(RECEIVED.isEmpty(), "the ground is left alone");

        assertEquals(class_1269.field_21466, use(blockOf(ship)));
        TestGame.tick(1);
        GravitronAnimationPacket grab = RECEIVED.get(0);
        assertEquals(GravitronAction.GRAB, grab.getAction());
        assertEquals(ship.getId(), grab.getShipId());
        assertEquals(face, grab.getAnchor());
        // The grab of a one-stone ship reports a load of 0.01.
        assertEquals(0.01f, grab.getLoad(), 1e-6f);
        assertFalse(grab.getSupercharged());

        // The player looks up and to the side: the grabbed point goes where they look, as far as it was.
        me.setLookAngle(new class_243(1, 1, 1));
        TestGame.tick(40);
        Vector3dc held = ship.getShipToWorld().transformPosition(anchor, new Vector3d());
        // The target lies along the normalized view direction (1, 1, 1), at the original distance
        // from the eyes.
        Vector3d target = new Vector3d(1, 1, 1).normalize(distance).add(eyes);
        assertTrue(held.distance(target) < 0.1, held + " " + target);

        // Letting go of the item sends RELEASE, and five ticks later the freed ship is falling
        // faster than 1 downward.
        me.method_6075();
        TestGame.tick(1);
        assertEquals(GravitronAction.RELEASE, RECEIVED.get(RECEIVED.size() - 1).getAction());
        TestGame.tick(5);
        assertTrue(ship.getVelocity().y() < -1, ship.getVelocity().toString());
    }

    @Test
    void switchingAwayFromTheGravitronLetsTheShipGo() {
        me.method_6122(class_1268.field_5808, new class_1799(ClockworkItems.GRAVITRON.get()));
        LoadedServerShip ship = blockShip(0, 70, 6);
        use(blockOf(ship));
        TestGame.tick(1);
        // Emptying the hand releases the ship within two ticks.
        me.method_6122(class_1268.field_5808, class_1799.field_8037);
        TestGame.tick(2);
        assertEquals(GravitronAction.RELEASE, RECEIVED.get(RECEIVED.size() - 1).getAction());
        TestGame.tick(5);
        assertTrue(ship.getVelocity().y() < -1, ship.getVelocity().toString());
    }

    @Test
    void sneakingUseFreezesTheShipWhereItIsAndASecondThawsIt() {
        me.method_6122(class_1268.field_5808, new class_1799(ClockworkItems.CREATIVE_GRAVITRON.get()));
        // Sneaking turns the use into a freeze.
        me.method_5660(true);
        LoadedServerShip ship = blockShip(0, 75, 8);
        Vector3dc at = new Vector3d(ship.getTransform().getPositionInWorld());
        use(blockOf(ship));
        TestGame.tick(20);
        // After 20 ticks the stone ship has not moved, though it would otherwise fall.
        assertEquals(at, ship.getTransform().getPositionInWorld());
        assertEquals(northFace(blockOf(ship)), frozen().get(ship.getId()).getAnchor());
        assertEquals(GravitronAction.FREEZE, RECEIVED.get(0).getAction());
        assertTrue(RECEIVED.get(0).getSupercharged());

        // A second sneaking use thaws the ship, and it falls again.
        use(blockOf(ship));
        TestGame.tick(5);
        assertFalse(frozen().containsKey(ship.getId()));
        assertEquals(GravitronAction.THAW, RECEIVED.get(1).getAction());
        assertTrue(ship.getVelocity().y() < -1, ship.getVelocity().toString());
    }
}
