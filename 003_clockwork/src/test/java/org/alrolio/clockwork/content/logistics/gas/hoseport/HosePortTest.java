/*
 * Tests a pair of hose ports joined and parted with an extendon hose through a test player's item
 * uses. The port at the origin gets 0.5 kg of air, and the one ten blocks east starts empty. Once
 * linked, gas moves to the emptier port while the total mass holds. An empty-hand use unlinks
 * both, stops the flow and refunds the hose. A last case shows a port refusing a universal shaft
 * as its partner.
 */
package org.alrolio.clockwork.content.logistics.gas.hoseport;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;

import org.alrolio.clockwork.TestGame;
import org.alrolio.clockwork.content.kinetics.CWKineticsIndex;
import org.alrolio.clockwork.content.logistics.gas.CWGasIndex;
import org.alrolio.clockwork.content.logistics.gas.GasTypes;
import org.junit.jupiter.api.Test;

/** Two hose ports linked by an extendon hose share their gas, and show the link (job G26). */
class HosePortTest {

    @Test
    void linkedPortsMoveGasToTheEmptierEndAndAUseUnlinksAndRefunds() {
        ServerLevel level = TestGame.level();
        ServerPlayer player = TestGame.player(level);
        BlockPos full = new BlockPos(0, 0, 0);
        BlockPos empty = new BlockPos(10, 0, 0);
        level.setBlockAndUpdate(full, CWGasIndex.HOSE_PORT.get().defaultBlockState());
        level.setBlockAndUpdate(empty, CWGasIndex.HOSE_PORT.get().defaultBlockState());
        HosePortBlockEntity source = (HosePortBlockEntity) level.getBlockEntity(full);
        HosePortBlockEntity sink = (HosePortBlockEntity) level.getBlockEntity(empty);
        source.gasMix().addMass(GasTypes.AIR, 0.5);
        // gasChanged is called after the direct addMass. Two ticks then pass before the baseline
        // total is read.
        source.gasChanged();
        TestGame.tick(level, 2);
        double before = source.gasMix().totalMass();
        assertEquals(0, sink.gasMix().totalMass(), 1.0e-9);

        // The extendon hose links any joints; the first click marks the full port.
        ItemStack hose = CWKineticsIndex.EXTENDON_HOSE.asStack();
        // The first use marks the full port. The second completes the link and spends the single
        // hose.
        TestGame.use(player, hose, full, Direction.UP);
        TestGame.use(player, hose, empty, Direction.UP);
        assertTrue(hose.isEmpty());
        assertTrue(source.isLinked() && sink.isLinked());
        List<Component> goggles = new ArrayList<>();
        source.addToGoggleTooltip(goggles, false);
        // The source's tooltip must name its partner's coordinates, "10, 0, 0".
        assertTrue(goggles.stream().anyMatch(line -> line.getString().contains("10, 0, 0")));
        TestGame.tick(level, 20);
        assertTrue(sink.gasMix().totalMass() > 0.1, "moved " + sink.gasMix().totalMass());
        // The combined mass of both ports must stay equal to the baseline within 1e-6 kg.
        assertEquals(before, source.gasMix().totalMass() + sink.gasMix().totalMass(), 1.0e-6);

        // One empty-hand use on the sink unlinks both ends and gives the player one hose back.
        TestGame.use(player, ItemStack.EMPTY, empty, Direction.UP);
        assertFalse(source.isLinked() || sink.isLinked());
        assertEquals(1, player.getInventory().countItem(CWKineticsIndex.EXTENDON_HOSE.get()));
        double held = sink.gasMix().totalMass();
        TestGame.tick(level, 5);
        // Over five ticks the sink's mass stays unchanged within 1e-9 kg, so no gas flows after
        // unlinking.
        assertEquals(held, sink.gasMix().totalMass(), 1.0e-9);

        // The hose takes any joint, but a port refuses a universal shaft as its partner and no hose is spent.
        BlockPos shaft = new BlockPos(0, 0, 5);
        level.setBlockAndUpdate(shaft, CWKineticsIndex.UNIVERSAL_SHAFT.get().defaultBlockState());
        hose = CWKineticsIndex.EXTENDON_HOSE.asStack();
        TestGame.use(player, hose, full, Direction.UP);
        // The second click on the shaft returns FAIL. The hose count stays at 1, and the port
        // marked by the first click is still unlinked.
        assertEquals(InteractionResult.FAIL, TestGame.use(player, hose, shaft, Direction.UP));
        assertEquals(1, hose.getCount());
        assertFalse(source.isLinked());
    }
}
