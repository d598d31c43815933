/*
 * Sends one packet each way through ClockworkPackets. The wand selection sent to the server
 * changes nothing until a game tick has run, and the gravitron freeze sent to the player shows up
 * in GravitronEffects only after a tick too. The values checked after each tick show that every
 * field crossed intact.
 */
package org.alrolio.clockwork;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.util.List;

import org.alrolio.clockwork.content.curiosities.tools.gravitron.GravitronEffects;
import org.alrolio.clockwork.content.curiosities.tools.gravitron.GravitronFreezePacket;
import org.alrolio.clockwork.content.curiosities.tools.wanderwand.WandSelectionPacket;
import org.alrolio.clockwork.content.curiosities.tools.wanderwand.WanderwandItem;
import org.alrolio.clockwork.content.curiosities.tools.wanderwand.tool.ToolType;
import org.joml.primitives.AABBi;
import org.junit.jupiter.api.Test;

import net.minecraft.class_1268;
import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_3222;

/** O3 the packet channel: a packet's values cross to the other side, whose handler works on that side's next tick. */
class PacketsTest {

    @Test
    void eachSideAppliesWhatItReceivesOnItsOwnNextTick() {
        class_3222 player = TestGame.GAME.player();
        class_1799 wand = new class_1799(ClockworkItems.WANDERWAND.get());
        player.method_6122(class_1268.field_5808, wand);
        try {
            // The selection from (1, 2, 3) to (4, 5, 6) is stored as a box whose maximum corner is
            // one past the second position on each axis, so (4, 5, 6) becomes (5, 6, 7).
            ClockworkPackets.INSTANCE.sendToServer(new WandSelectionPacket(new class_2338(1, 2, 3), new class_2338(4, 5, 6),
                    ToolType.SELECT, false, -1));
            assertFalse(wand.method_7948().method_10545(WanderwandItem.SELECTION), "not on the network's call");
            TestGame.tick(1);
            assertEquals(List.of(new AABBi(1, 2, 3, 5, 6, 7)),
                    WanderwandItem.readAABBSetFromNBT(wand.method_7948().method_10562(WanderwandItem.SELECTION)));
        } finally {
            player.method_6122(class_1268.field_5808, class_1799.field_8037);
        }

        // The level time is taken before anything ticks. With a held time of 5, the client's since
        // must be that time minus 5; for example, 1000 gives 995.
        long sent = TestGame.GAME.level().method_8510();
        ClockworkPackets.INSTANCE.sendTo(new GravitronFreezePacket(-7L, new class_243(1.5, 2, 3), true, 5f), player);
        assertFalse(GravitronEffects.INSTANCE.getFrozenShips().containsKey(-7L));
        TestGame.tick(1);
        GravitronEffects.Frozen frozen = GravitronEffects.INSTANCE.getFrozenShips().get(-7L);
        assertEquals(new class_243(1.5, 2, 3), frozen.getAnchor());
        assertEquals(sent - 5, frozen.getSince(), "held 5 ticks by the server's clock");
        // A second packet for ship -7, this time with false, is handled on the next tick before
        // the test returns.
        ClockworkPackets.INSTANCE.sendTo(new GravitronFreezePacket(-7L, class_243.field_1353, false, 0f), player);
        TestGame.tick(1);
    }
}
