package org.alrolio.clockwork.content.curiosities.tools.wanderwand;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.alrolio.clockwork.ClockworkItems;
import org.alrolio.clockwork.ClockworkPackets;
import org.alrolio.clockwork.TestGame;
import org.alrolio.clockwork.content.curiosities.tools.wanderwand.tool.ToolType;
import org.alrolio.clockwork.content.curiosities.tools.wanderwand.tool.WanderwandToolBase;
import org.joml.primitives.AABBic;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import net.minecraft.class_1268;
import net.minecraft.class_1799;
import net.minecraft.class_1838;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_3222;
import net.minecraft.class_3965;
import net.minecraft.class_746;

/** O23 wand clicks and tools, O24 jump: clicks from the client's wand and channel, applied by the server. */
class WanderwandServerTest {

    private final class_3222 player = TestGame.GAME.player();
    private final class_746 client = TestGame.GAME.clientPlayer();
    private final class_1799 wand = new class_1799(ClockworkItems.WANDERWAND.get());

    @BeforeEach
    void holdWands() {
        player.method_6122(class_1268.field_5808, wand);
        client.method_6122(class_1268.field_5808, new class_1799(ClockworkItems.WANDERWAND.get()));
        player.method_5814(0.5, 100.0, 0.5);
    }

    @AfterEach
    void putAway() {
        while (WanderwandToolBase.Companion.getCurrent().getType() != ToolType.SELECT) {
            nextTool();
        }
        player.method_6122(class_1268.field_5808, class_1799.field_8037);
        client.method_6122(class_1268.field_5808, class_1799.field_8037);
        player.method_5814(0.0, 0.0, 0.0);
        player.method_18799(class_243.field_1353);
        TestGame.tick(1);
    }

    private void use(int x, int y, int z) {
        class_2338 pos = new class_2338(x, y, z);
        wand().method_7884(new class_1838(client, class_1268.field_5808,
                class_3965.method_17778(class_243.method_24953(pos), class_2350.field_11036, pos)));
    }

    private WanderwandItem wand() {
        return (WanderwandItem) client.method_6047().method_7909();
    }

    /** A sneaking use switches the client's tool to the next one. */
    private void nextTool() {
        client.method_5660(true);
        use(0, 0, 0);
        client.method_5660(false);
    }

    private long selected() {
        class_2487 tag = wand.method_7948();
        List<AABBic> boxes = WanderwandItem.readAABBSetFromNBT(tag.method_10562(WanderwandItem.SELECTION));
        return boxes.stream().mapToLong(WandSelectionMath.INSTANCE::volume).sum();
    }

    private static void leftClick(int x, int y, int z, class_2350 face) {
        ClockworkPackets.INSTANCE.sendToServer(new WandSelectionPacket(new class_2338(x, y, z), null, ToolType.SELECT, true, face.ordinal()));
        TestGame.tick(1);
    }

    @Test
    void selectAndDeselectBoxesFromTwoCorners() {
        assertEquals(ToolType.SELECT, WanderwandToolBase.Companion.getCurrent().getType());
        use(0, 64, 0);
        TestGame.tick(1);
        assertFalse(wand.method_7948().method_10545(WanderwandItem.SELECTION), "one corner sends nothing");
        use(2, 65, 1);
        TestGame.tick(1);
        assertEquals(12, selected());
        assertEquals("minecraft:overworld", wand.method_7948().method_10558(WanderwandItem.DIMENSION));

        nextTool();
        assertEquals(ToolType.DESELECT, WanderwandToolBase.Companion.getCurrent().getType());
        use(1, 64, 0);
        use(1, 65, 1);
        TestGame.tick(1);
        assertEquals(8, selected());
        for (AABBic box : WanderwandItem.readAABBSetFromNBT(wand.method_7948().method_10562(WanderwandItem.SELECTION))) {
            assertFalse(WandSelectionMath.INSTANCE.contains(box, 1, 64, 0), "a cut block stays out");
        }
        use(-5, 60, -5);
        use(5, 70, 5);
        TestGame.tick(1);
        assertFalse(wand.method_7948().method_10545(WanderwandItem.SELECTION), "an empty selection is dropped");
        assertFalse(wand.method_7948().method_10545(WanderwandItem.DIMENSION));

        nextTool();
        nextTool();
        assertEquals(ToolType.SELECT, WanderwandToolBase.Companion.getCurrent().getType());
    }

    @Test
    void selectionFromAnotherLevelIsReplaced() {
        use(0, 64, 0);
        use(1, 64, 0);
        TestGame.tick(1);
        wand.method_7948().method_10582(WanderwandItem.DIMENSION, "test:elsewhere");
        use(5, 64, 5);
        use(5, 64, 5);
        TestGame.tick(1);
        assertEquals(1, selected());
    }

    @Test
    void weldToolKeepsTheLastTwoFaces() {
        nextTool();
        nextTool();
        assertEquals(ToolType.WELD, WanderwandToolBase.Companion.getCurrent().getType());
        use(0, 64, 0);
        use(3, 64, 0);
        TestGame.tick(1);
        class_2487 tag = wand.method_7948();
        assertEquals(new class_2338(0, 64, 0), WandAnchor.Companion.load(tag.method_10562("weldFrom")).getPos());
        assertEquals(new class_2338(3, 64, 0), WandAnchor.Companion.load(tag.method_10562("weldTo")).getPos());
        use(6, 64, 0);
        TestGame.tick(1);
        assertEquals(new class_2338(3, 64, 0), WandAnchor.Companion.load(tag.method_10562("weldFrom")).getPos());
        assertEquals(new class_2338(6, 64, 0), WandAnchor.Companion.load(tag.method_10562("weldTo")).getPos());
    }

    @Test
    void leftClickGrapplesAndJumpLetsGo() {
        leftClick(20, 100, 0, class_2350.field_11039);
        assertTrue(WanderwandServer.isGrappling(player));
        assertTrue(player.method_18798().field_1352 > 0.0, "pulled toward the face");

        class_243 before = player.method_18798();
        ClockworkPackets.INSTANCE.sendToServer(new WandJumpPacket());
        TestGame.tick(1);
        assertFalse(WanderwandServer.isGrappling(player));
        assertEquals(before.field_1351 + 0.6, player.method_18798().field_1351, 1e-9);
    }

    @Test
    void puttingTheWandAwayEndsTheGrapple() {
        leftClick(20, 100, 0, class_2350.field_11039);
        player.method_6122(class_1268.field_5808, class_1799.field_8037);
        TestGame.tick(1);
        assertFalse(WanderwandServer.isGrappling(player));
    }

    @Test
    void secondLeftClickRidesARopeDownToItsEnd() {
        leftClick(0, 110, 0, class_2350.field_11033);
        leftClick(10, 100, 0, class_2350.field_11036);
        assertTrue(WandRopeRiding.isRiding(player));
        assertTrue(wand.method_7948().method_10577(WandRopeRiding.RIDING));
        for (int i = 0; i < 200 && WandRopeRiding.isRiding(player); i++) {
            TestGame.tick(1);
        }
        assertFalse(WandRopeRiding.isRiding(player));
        assertFalse(wand.method_7948().method_10577(WandRopeRiding.RIDING));
        assertEquals(10.5, player.method_23317(), 1e-6);
        assertEquals(101.005 - WandRopeRiding.HANG, player.method_23318(), 1e-6);
    }
}
