/*
 * Checks where the gimbal bearing's two frequency boxes sit, and that a link signal on their
 * frequency pair holds the bearing's joint. The first test asks getSlotDirection for the side face
 * that each front value from 1 to 4 selects, applies each slot's transform to a fresh pose stack,
 * and measures the box normal and the midpoint and spacing of the two box centres. The second
 * assembles a bearing, sets both slot frequencies, adds a hand-made transmitter on the same pair
 * to Create's link network, and watches the joint's locked rotation follow the transmitted
 * strength.
 */
package org.alrolio.clockwork.content.contraptions.phys.gimbal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import com.simibubi.create.Create;
import com.simibubi.create.content.contraptions.bearing.BearingBlock;
import com.simibubi.create.content.redstone.link.IRedstoneLinkable;
import com.simibubi.create.content.redstone.link.LinkBehaviour;
import com.simibubi.create.content.redstone.link.RedstoneLinkNetworkHandler.Frequency;

import net.createmod.catnip.data.Couple;
import net.minecraft.class_1268;
import net.minecraft.class_1799;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3965;
import net.minecraft.class_4587;

import org.alrolio.clockwork.ClockworkBlocks;
import org.alrolio.clockwork.ClockworkItems;
import org.alrolio.clockwork.TestGame;
import org.alrolio.core.api.ships.LoadedServerShip;
import org.alrolio.mod.common.GameUtilsKt;
import org.joml.Matrix4f;
import org.joml.Vector3f;
import org.junit.jupiter.api.Test;

/** O18: the gimbal bearing's two frequency boxes on the face that front selects, turned with FACING; their link. */
class GimbalBearingFrequencySlotTest {

    /**
     * Tolerance for every float comparison on transformed vectors.
     */
    private static final float EPS = 1e-5f;

    @Test
    void boxesSitThreePixelsEitherSideOfTheChosenSideFace() {
        class_3218 level = TestGame.level();
        class_2338 pos = new class_2338(0, 64, 0);
        for (class_2350 facing : class_2350.values()) {
            class_2680 state = ClockworkBlocks.GIMBAL_BEARING.get().method_9564().method_11657(BearingBlock.FACING, facing);
            Set<class_2350> faces = new LinkedHashSet<>();
            // Each front value must pick a face off the facing's axis; the set keeps them in order
            // and must end with four distinct faces.
            for (int front = 1; front <= 4; front++) {
                class_2350 face = GimbalBearingFrequencySlot.Companion.getSlotDirection(state, front);
                assertNotEquals(facing.method_10166(), face.method_10166());
                faces.add(face);
                Vector3f out = new Vector3f(face.method_10148(), face.method_10164(), face.method_10165());
                List<Vector3f> centres = new ArrayList<>();
                for (boolean first : new boolean[]{true, false}) {
                    class_4587 ms = new class_4587();
                    // Each slot's transform works on a new pose stack, so the matrix read is that
                    // slot's alone.
                    new GimbalBearingFrequencySlot(first, front).transform(level, pos, state, ms);
                    Matrix4f box = ms.method_23760().method_23761();
                    // The box looks out of the face it sits on, a quarter of a block across.
                    Vector3f normal = box.transformDirection(new Vector3f(0, 0, -1));
                    // The expected normal has length 0.25 because the pose also scales the box to
                    // a quarter block.
                    assertTrue(normal.equals(new Vector3f(out).mul(0.25f), EPS), facing + " " + front + " " + normal);
                    // The box centre is the local origin carried through the pose.
                    centres.add(box.transformPosition(new Vector3f()));
                }
                // The midpoint of the two centres, measured from the block centre, lies 6.01/16 of
                // a block along the face normal; for face steps (0, 0, -1) that is (0, 0,
                // -0.375625).
                Vector3f middle = new Vector3f(centres.get(0)).add(centres.get(1)).mul(0.5f).sub(0.5f, 0.5f, 0.5f);
                assertTrue(middle.equals(new Vector3f(out).mul(6.01f / 16), EPS), facing + " " + front + " " + middle);
                // The centres are 6/16 apart, three pixels each side, along the one axis that is
                // neither the face normal nor the facing.
                Vector3f apart = new Vector3f(centres.get(0)).sub(centres.get(1));
                assertEquals(6f / 16, apart.length(), EPS);
                assertEquals(0f, apart.dot(out), EPS);
                assertEquals(0f, apart.dot(facing.method_10148(), facing.method_10164(), facing.method_10165()), EPS);
            }
            assertEquals(4, faces.size());
            // For this one facing the order of faces by front value is pinned as well.
            if (facing == class_2350.field_11036) {
                assertEquals(List.of(class_2350.field_11043, class_2350.field_11034, class_2350.field_11035,
                        class_2350.field_11039), new ArrayList<>(faces));
            }
        }
    }

    @Test
    void aLinkSignalOnTheSlotsFrequencyPowersTheBearing() {
        class_3218 level = TestGame.level();
        class_2338 pos = new class_2338(0, 64, 0);
        GimbalBearingBlock block = ClockworkBlocks.GIMBAL_BEARING.get();
        // Set up as in the block test: bearing, stone on the neighbour above, one use and one tick
        // to assemble; the only loaded ship is then taken.
        level.method_8652(pos, block.method_9564().method_11657(BearingBlock.FACING, class_2350.field_11036), 3);
        level.method_8652(pos.method_10084(), class_2246.field_10340.method_9564(), 3);
        block.method_9534(level.method_8320(pos), level, pos, TestGame.player(level, "Linker"), class_1268.field_5808,
                new class_3965(pos.method_46558(), class_2350.field_11036, pos, false));
        TestGame.tick(1);
        GimbalBearingBlockEntity bearing = (GimbalBearingBlockEntity) level.method_8321(pos);
        LoadedServerShip ship = GameUtilsKt.getShipObjectWorld(level).getLoadedShips().iterator().next();

        // The player puts a wand in the first slot and a gravitron in the second.
        LinkBehaviour link = bearing.getBehaviour(LinkBehaviour.TYPE);
        // The hand-made transmitter below builds its network key from the same two items in the
        // same order.
        link.setFrequency(true, new class_1799(ClockworkItems.WANDERWAND.get()));
        link.setFrequency(false, new class_1799(ClockworkItems.GRAVITRON.get()));
        // Held in a one-element array so the anonymous transmitter reads the current value after
        // the test changes it.
        int[] strength = {15};
        // Transmits the array's strength, never listens and always reports itself alive, from 20
        // blocks along x from the bearing.
        IRedstoneLinkable transmitter = new IRedstoneLinkable() {
            public int getTransmittedStrength() {
                return strength[0];
            }

            public void setReceivedStrength(int power) {
            }

            public boolean isListening() {
                return false;
            }

            public boolean isAlive() {
                return true;
            }

            public Couple<Frequency> getNetworkKey() {
                return Couple.create(Frequency.of(new class_1799(ClockworkItems.WANDERWAND.get())),
                        Frequency.of(new class_1799(ClockworkItems.GRAVITRON.get())));
            }

            public class_2338 getLocation() {
                return pos.method_10069(20, 0, 0);
            }
        };
        // After joining the network and one tick, a strength of 15 must lock the joint's rotation.
        Create.REDSTONE_LINK_NETWORK_HANDLER.addToNetwork(level, transmitter);
        TestGame.tick(1);
        assertNotNull(ship.getAttachment(GimbalBearingBlockEntity.Joint.class).getLockedRotation(), "held as by redstone");

        // Dropping to 0 and updating the network releases the lock after one tick.
        strength[0] = 0;
        Create.REDSTONE_LINK_NETWORK_HANDLER.updateNetworkOf(level, transmitter);
        TestGame.tick(1);
        assertNull(ship.getAttachment(GimbalBearingBlockEntity.Joint.class).getLockedRotation());
    }
}
