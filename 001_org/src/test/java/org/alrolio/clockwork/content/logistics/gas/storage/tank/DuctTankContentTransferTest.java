/*
 * Tests DuctTankContentTransfer on a bare DuctNetwork, and then through block placement in a test
 * level. capture records a tank node's gas masses and energy along with its member blocks. restore
 * takes a function from each block to the node it now belongs to and gives each node its members'
 * equal shares, then recomputes temperature and pressure. The tank and pos helpers build tank
 * nodes along x in a test dimension and set their current contents. The last test shows the same
 * sharing when a placed duct tank merges two tanks and breaking a block splits them again.
 */
package org.alrolio.clockwork.content.logistics.gas.storage.tank;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.alrolio.kelvin.impl.registry.GasTypeRegistry.AIR;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.alrolio.clockwork.ClockworkBlocks;
import org.alrolio.clockwork.ClockworkMod;
import org.alrolio.clockwork.TestGame;
import org.alrolio.kelvin.api.DuctNetwork;
import org.alrolio.kelvin.api.DuctNode;
import org.alrolio.kelvin.api.DuctNodePos;
import org.alrolio.kelvin.api.GasType;
import org.alrolio.kelvin.api.NodeInfo;
import org.alrolio.kelvin.api.nodes.PipeDuctNode;
import org.alrolio.kelvin.api.nodes.TankDuctNode;
import org.alrolio.kelvin.util.KelvinExtensions;
import org.junit.jupiter.api.Test;

import net.minecraft.class_1268;
import net.minecraft.class_1799;
import net.minecraft.class_1838;
import net.minecraft.class_1935;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3965;

/**
 * O38: tank contents captured with their member blocks are shared out over the nodes the members end up in, as
 * duct tank blocks that a player places and breaks re-form their tanks.
 */
class DuctTankContentTransferTest {

    private final DuctNetwork<DuctNode> network = new DuctNetwork<>();

    private static DuctNodePos pos(int x) {
        return new DuctNodePos(x, 0, 0, new class_2960("test", "tanks"));
    }

    private static List<class_2338> blocks(int... xs) {
        return Arrays.stream(xs).mapToObj(x -> new class_2338(x, 0, 0)).toList();
    }

    /**
     * The 100.0 passed to the node is the constant term in the temperature formula the first test
     * checks.
     */
    private NodeInfo tank(int x, double size, double air, double energy) {
        network.addNode(pos(x), new TankDuctNode(pos(x), size, 1e7, 1200.0, 100.0, size));
        NodeInfo info = network.getNodeInfo().get(pos(x));
        info.getCurrentGasMasses().put(AIR, air);
        info.setCurrentEnergy(energy);
        return info;
    }

    @Test
    void eachNewNodeGetsItsMembersShareWithTemperatureAndPressureWorkedOutAgain() {
        tank(0, 4.0, 4.0, 1.0e6);
        DuctTankContentTransfer transfer = new DuctTankContentTransfer(network);
        // Four members share 4.0 of Air and 1.0e6 of energy, so each block carries 1.0 of Air and
        // 2.5e5 of energy.
        transfer.capture(pos(0), blocks(0, 1, 2, 3));
        assertTrue(transfer.hasCaptured(new class_2338(3, 0, 0)));

        network.removeNode(pos(0));
        NodeInfo big = tank(0, 3.0, 0.0, 0.0);
        network.addNode(pos(3), new PipeDuctNode(pos(3), 1.0, 1e7, 1200.0, 44.9));
        NodeInfo small = network.getNodeInfo().get(pos(3));
        small.getCurrentGasMasses().put(new GasType(new class_2960("test", "other"), "Other", AIR.getIconLocation(), 0.04, 1.6), 50.0);
        // Blocks 0 to 2 map to the size-3 tank and block 3 to the pipe. The tank gets 3.0 of Air
        // and 7.5e5 of energy; the pipe gets 1.0 and 2.5e5.
        transfer.restore(block -> block.method_10263() < 3 ? pos(0) : pos(3));

        assertEquals(3.0, big.getCurrentGasMasses().get(AIR), 1e-12);
        assertEquals(7.5e5, big.getCurrentEnergy(), 1e-6);
        // The temperature is energy / (100 + mass × specific heat). The pressure formula below
        // also divides by the tank size of 3.
        double temperature = 7.5e5 / (100.0 + 3.0 * AIR.getSpecificHeat());
        assertEquals(temperature, big.getCurrentTemperature(), 1e-9);
        assertEquals(0.4 * 3.0 * AIR.getSpecificHeat() * temperature / 3.0 / 3.0, big.getCurrentPressure(), 1e-6);
        // The previous pressure is set to match the new one, so a restored node starts with no
        // pressure change.
        assertEquals(big.getCurrentPressure(), big.getPreviousPressure());
        // The pipe's 50.0 of the other gas is gone. Restoring replaces a node's contents; it does
        // not add to them.
        assertEquals(Map.of(AIR, 1.0), small.getCurrentGasMasses());
        assertEquals(2.5e5, small.getCurrentEnergy(), 1e-6);
    }

    @Test
    void aTankSharingACapturedMemberIsSkippedAndMembersWithoutANodeDropTheirShare() {
        tank(0, 2.0, 2.0, 1000.0);
        tank(5, 2.0, 5.0, 1000.0);
        DuctTankContentTransfer transfer = new DuctTankContentTransfer(network);
        transfer.capture(pos(0), blocks(0, 1));
        // Block 1 already belongs to the first capture, so the whole second tank is skipped and
        // its block 5 stays uncaptured.
        transfer.capture(pos(5), blocks(1, 5));
        assertFalse(transfer.hasCaptured(new class_2338(5, 0, 0)));

        // Block 1 maps to no node, so its half of tank 0 is dropped. Block 0 brings 1.0 of Air and
        // 500 of energy. Block 5 adds nothing, since it was never captured.
        transfer.restore(block -> block.method_10263() == 0 || block.method_10263() == 5 ? pos(0) : null);

        assertEquals(Map.of(AIR, 1.0), network.getNodeInfo().get(pos(0)).getCurrentGasMasses());
        assertEquals(500.0, network.getNodeInfo().get(pos(0)).getCurrentEnergy(), 1e-9);
    }

    /** The player places the item's block against the given face of the block at pos. */
    private static void place(class_3222 player, class_1935 item, class_2338 pos, class_2350 face) {
        player.method_6122(class_1268.field_5808, new class_1799(item));
        player.method_5998(class_1268.field_5808).method_7909().method_7884(new class_1838(player, class_1268.field_5808,
                new class_3965(pos.method_46558(), face, pos, false)));
    }

    @Test
    void aPlacedTankBlockMergesTwoTanksAndBreakingItSplitsTheirGasByBlocks() {
        class_3218 level = TestGame.level();
        class_3222 player = TestGame.player(level, "Tanker");
        class_2338 low = new class_2338(0, 64, 0);
        class_2338 high = low.method_10069(0, 2, 0);
        level.method_8501(low.method_10074(), class_2246.field_10340.method_9564());
        level.method_8501(high.method_10084(), class_2246.field_10340.method_9564());
        // Tanks go at low and at high with a one-block gap between them. The duct goes one east of
        // high.
        place(player, ClockworkBlocks.DUCT_TANK, low.method_10074(), class_2350.field_11036);
        place(player, ClockworkBlocks.DUCT_TANK, high.method_10084(), class_2350.field_11033);
        place(player, ClockworkBlocks.DUCT, high, class_2350.field_11034);
        DuctNetwork<DuctNode> kelvin = ClockworkMod.getKelvin(level);
        class_2960 dimension = level.method_27983().method_29177();
        DuctNodePos lowNode = KelvinExtensions.INSTANCE.toDuctNodePos(low, dimension);
        DuctNodePos highNode = KelvinExtensions.INSTANCE.toDuctNodePos(high, dimension);
        DuctNodePos duct = KelvinExtensions.INSTANCE.toDuctNodePos(high.method_10069(1, 0, 0), dimension);
        kelvin.getNodeInfo().get(lowNode).getCurrentGasMasses().put(AIR, 2.0);
        kelvin.getNodeInfo().get(lowNode).setCurrentEnergy(4.0e5);
        kelvin.getNodeInfo().get(highNode).getCurrentGasMasses().put(AIR, 1.0);
        kelvin.getNodeInfo().get(highNode).setCurrentEnergy(2.0e5);

        // Filling the gap makes one size-3 tank held at lowNode. Contents add up to 2.0 + 1.0 =
        // 3.0 of Air and 4e5 + 2e5 = 6e5 of energy, and the duct's edge moves to the merged node.
        place(player, ClockworkBlocks.DUCT_TANK, low, class_2350.field_11036);
        assertNull(kelvin.getNodeAt(highNode));
        assertEquals(3.0, ((TankDuctNode) kelvin.getNodeAt(lowNode)).getSize());
        assertEquals(Map.of(AIR, 3.0), kelvin.getNodeInfo().get(lowNode).getCurrentGasMasses());
        assertEquals(6.0e5, kelvin.getNodeInfo().get(lowNode).getCurrentEnergy(), 1e-6);
        assertNotNull(kelvin.getEdgeBetween(duct, lowNode), "the duct beside the top block joins the merged tank");

        // Breaking the middle block splits 3.0 of Air and 6e5 of energy over three blocks. The two
        // remaining size-1 tanks keep 1.0 and 2e5 each, and the broken block's share is lost.
        level.method_22352(low.method_10084(), true);
        for (DuctNodePos node : List.of(lowNode, highNode)) {
            assertEquals(1.0, ((TankDuctNode) kelvin.getNodeAt(node)).getSize());
            assertEquals(1.0, kelvin.getNodeInfo().get(node).getCurrentGasMasses().get(AIR), 1e-12);
            assertEquals(2.0e5, kelvin.getNodeInfo().get(node).getCurrentEnergy(), 1e-6);
        }
        assertNotNull(kelvin.getEdgeBetween(duct, highNode));
    }
}
