/*
 * Checks that a gas mix survives a round trip through the backtank. An item stack holding 0.5 kg
 * of steam at 350 K is placed as a block, and both the network node there and the block's
 * pick-block stack must report the same mass. A bare-hand click then picks the block up onto the
 * player's chest. The worn stack's gas and its tooltip lines are compared with the starting mix.
 */
package org.alrolio.clockwork.content.logistics.gas.backtank;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

import org.alrolio.clockwork.TestGame;
import org.alrolio.clockwork.content.logistics.gas.CWGasIndex;
import org.alrolio.clockwork.content.logistics.gas.GasMix;
import org.alrolio.clockwork.content.logistics.gas.GasNetworks;
import org.alrolio.clockwork.content.logistics.gas.GasTypes;
import org.junit.jupiter.api.Test;

/** The gas backtank (G25): its gas goes from item to block and back, and it is worn on the chest. */
class GasBacktankTest {

    @Test
    void backtankKeepsItsGasFromItemToBlockAndBack() {
        ServerLevel level = TestGame.level();
        ServerPlayer player = TestGame.player(level);
        BlockPos pos = new BlockPos(0, 64, 0);
        GasMix mix = new GasMix();
        mix.addMass(GasTypes.STEAM, 0.5);
        mix.setTemperature(350.0);
        // Placing on the top face at pos must put the whole 0.5 kg into the node there, and the
        // clone stack built from the placed block must carry it as well.
        TestGame.use(player, GasBacktankItem.withGas(CWGasIndex.GAS_BACKTANK.get(), mix), pos, Direction.UP);
        assertEquals(0.5, GasNetworks.nodeAt(level, pos).gasMix().massOf(GasTypes.STEAM), 1.0e-9);
        assertEquals(0.5, GasBacktankItem.readGas(level.getBlockState(pos).getBlock()
                .getCloneItemStack(level, pos, level.getBlockState(pos))).totalMass(), 1.0e-9);

        // Something in the hand: no pickup.
        TestGame.use(player, new ItemStack(CWGasIndex.DUCT.get()), pos, Direction.NORTH);
        // A click while holding a duct must leave the chest slot empty, so only an empty hand
        // triggers the pickup.
        assertTrue(player.getItemBySlot(EquipmentSlot.CHEST).isEmpty());
        TestGame.use(player, ItemStack.EMPTY, pos, Direction.NORTH);
        assertTrue(level.getBlockState(pos).isAir());
        ItemStack worn = GasBacktankItem.getWornBy(player);
        // assertSame rather than assertEquals: getWornBy must return the very stack that sits in
        // the chest slot.
        assertSame(player.getItemBySlot(EquipmentSlot.CHEST), worn);
        GasMix carried = GasBacktankItem.readGas(worn);
        assertEquals(0.5, carried.massOf(GasTypes.STEAM), 1.0e-9);
        assertEquals(350.0, carried.temperature(), 1.0e-9);

        List<Component> lines = new ArrayList<>();
        // The tooltip shows mass to three decimals against a 0.75 kg capacity, then temperature to
        // one decimal; null is passed as the tooltip context.
        worn.getItem().appendHoverText(worn, null, lines, TooltipFlag.NORMAL);
        assertEquals("Gas: 0.500 kg / 0.75 kg", lines.get(0).getString());
        assertEquals("Temperature: 350.0 K", lines.get(1).getString());
    }
}
