/*
 * Covers the infuser's one-item wand slot. A plain use puts the held wand into the slot, but only
 * when the player may build, and a sneaking use hands it back to the player. While a run is
 * assembling, the slot refuses every removal path: use, the sided insert and extract checks, and
 * direct stack removal. When the run settles the wand is dropped into the world. Breaking the
 * block also drops the wand.
 */
package org.alrolio.clockwork.content.contraptions.phys.infuser;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.minecraft.class_1268;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

import org.alrolio.clockwork.TestGame;
import org.alrolio.clockwork.content.curiosities.tools.wanderwand.WanderwandItem;

/** O8: the infuser's wand slot. */
class PhysicsInfuserSlotTest {

    private static final class_2338 POS = new class_2338(0, 64, 0);

    @Test
    void useInsertsTheWandAndSneakUseTakesItOut() {
        class_3218 level = TestGame.level();
        class_3222 player = TestGame.player(level, "slot");
        PhysicsInfuserBlockEntity be = Infusers.place(level, POS);
        Infusers.wand(player, null, null);
        // A player who may not build cannot insert, so the use leaves the slot empty.
        player.setMayBuild(false);
        Infusers.use(level, POS, player);
        assertTrue(be.getInventory().get(0).method_7960());

        player.setMayBuild(true);
        Infusers.use(level, POS, player);
        assertInstanceOf(WanderwandItem.class, be.getInventory().get(0).method_7909());
        // Inserting takes the whole stack and leaves the main hand empty.
        assertTrue(player.method_5998(class_1268.field_5808).method_7960());

        player.method_5660(true);
        Infusers.use(level, POS, player);
        assertTrue(be.getInventory().get(0).method_7960());
        // The wand comes back into the first slot of the player's main inventory.
        assertInstanceOf(WanderwandItem.class, player.method_31548().field_7547.get(0).method_7909());
    }

    @Test
    void theWandIsLockedInDuringARunAndPopsOutWhenItSettles() {
        class_3218 level = TestGame.level();
        class_3222 player = TestGame.player(level, "slot-run");
        Infusers.stone(level, new class_2338(3, 64, 0));
        PhysicsInfuserBlockEntity be = Infusers.start(level, POS, player, new class_2338(2, 64, 0), new class_2338(3, 64, 0));
        // From here the run is in progress, and every removal attempt below must leave the wand in
        // place.
        assertTrue(be.getAssembling());

        player.method_5660(true);
        Infusers.use(level, POS, player);
        // From above no slots are exposed, and both the insert check and the extract check are
        // refused.
        assertEquals(0, be.method_5494(class_2350.field_11036).length);
        assertFalse(be.method_5492(0, be.method_5438(0), class_2350.field_11036));
        assertFalse(be.method_5493(0, be.method_5438(0), class_2350.field_11033));
        // Direct removal, whether partial or whole, returns an empty stack instead of the wand.
        assertTrue(be.method_5434(0, 1).method_7960());
        assertTrue(be.method_5441(0).method_7960());
        assertInstanceOf(WanderwandItem.class, be.getInventory().get(0).method_7909());

        // At the settled age the run ends and the wand is dropped as an item in the world, not
        // returned to the player.
        Infusers.tickToAge(be, be.getSequence().getSettled());
        assertFalse(be.getAssembling());
        assertTrue(be.getInventory().get(0).method_7960());
        assertTrue(Infusers.items(level).stream().anyMatch(stack -> stack.method_7909() instanceof WanderwandItem));
    }

    @Test
    void breakingTheBlockDropsTheWand() {
        class_3218 level = TestGame.level();
        class_3222 player = TestGame.player(level, "slot-break");
        Infusers.place(level, POS);
        Infusers.wand(player, null, null);
        Infusers.use(level, POS, player);

        // The false argument asks for no block drop, so the single item found is the wand dropped
        // from the slot.
        level.method_22352(POS, false);
        assertEquals(1, Infusers.items(level).size());
        assertInstanceOf(WanderwandItem.class, Infusers.items(level).get(0).method_7909());
    }
}
