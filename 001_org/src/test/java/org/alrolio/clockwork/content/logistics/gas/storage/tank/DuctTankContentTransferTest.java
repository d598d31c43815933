package org.alrolio.clockwork.content.logistics.gas.storage.tank;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.alrolio.kelvin.impl.registry.GasTypeRegistry.AIR;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.alrolio.kelvin.api.DuctNetwork;
import org.alrolio.kelvin.api.DuctNode;
import org.alrolio.kelvin.api.DuctNodePos;
import org.alrolio.kelvin.api.GasType;
import org.alrolio.kelvin.api.NodeInfo;
import org.alrolio.kelvin.api.nodes.PipeDuctNode;
import org.alrolio.kelvin.api.nodes.TankDuctNode;
import org.junit.jupiter.api.Test;

import net.minecraft.class_2338;
import net.minecraft.class_2960;

/** O38: tank contents captured with their member blocks are shared out over the nodes the members end up in. */
class DuctTankContentTransferTest {

    private final DuctNetwork<DuctNode> network = new DuctNetwork<>();

    private static DuctNodePos pos(int x) {
        return new DuctNodePos(x, 0, 0, new class_2960("test", "tanks"));
    }

    private static List<class_2338> blocks(int... xs) {
        return Arrays.stream(xs).mapToObj(x -> new class_2338(x, 0, 0)).toList();
    }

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
        transfer.capture(pos(0), blocks(0, 1, 2, 3));
        assertTrue(transfer.hasCaptured(new class_2338(3, 0, 0)));

        network.removeNode(pos(0));
        NodeInfo big = tank(0, 3.0, 0.0, 0.0);
        network.addNode(pos(3), new PipeDuctNode(pos(3), 1.0, 1e7, 1200.0, 44.9));
        NodeInfo small = network.getNodeInfo().get(pos(3));
        small.getCurrentGasMasses().put(new GasType(new class_2960("test", "other"), "Other", AIR.getIconLocation(), 0.04, 1.6), 50.0);
        transfer.restore(block -> block.method_10263() < 3 ? pos(0) : pos(3));

        assertEquals(3.0, big.getCurrentGasMasses().get(AIR), 1e-12);
        assertEquals(7.5e5, big.getCurrentEnergy(), 1e-6);
        double temperature = 7.5e5 / (100.0 + 3.0 * AIR.getSpecificHeat());
        assertEquals(temperature, big.getCurrentTemperature(), 1e-9);
        assertEquals(0.4 * 3.0 * AIR.getSpecificHeat() * temperature / 3.0 / 3.0, big.getCurrentPressure(), 1e-6);
        assertEquals(big.getCurrentPressure(), big.getPreviousPressure());
        assertEquals(Map.of(AIR, 1.0), small.getCurrentGasMasses());
        assertEquals(2.5e5, small.getCurrentEnergy(), 1e-6);
    }

    @Test
    void aTankSharingACapturedMemberIsSkippedAndMembersWithoutANodeDropTheirShare() {
        tank(0, 2.0, 2.0, 1000.0);
        tank(5, 2.0, 5.0, 1000.0);
        DuctTankContentTransfer transfer = new DuctTankContentTransfer(network);
        transfer.capture(pos(0), blocks(0, 1));
        transfer.capture(pos(5), blocks(1, 5));
        assertFalse(transfer.hasCaptured(new class_2338(5, 0, 0)));

        transfer.restore(block -> block.method_10263() == 0 || block.method_10263() == 5 ? pos(0) : null);

        assertEquals(Map.of(AIR, 1.0), network.getNodeInfo().get(pos(0)).getCurrentGasMasses());
        assertEquals(500.0, network.getNodeInfo().get(pos(0)).getCurrentEnergy(), 1e-9);
    }
}
