/*
 * Checks every ClockworkSounds entry's main event against the sound registry. It then plays
 * WAND_START in a fresh level and reads back the sound the level recorded.
 */
package org.alrolio.clockwork;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;

import net.minecraft.class_1937;
import net.minecraft.class_243;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3414;
import net.minecraft.class_3419;
import net.minecraft.class_7923;

/** O6 the mod's sound events: registered apart, played as block sounds where asked. */
class SoundsTest {

    @Test
    void eachSoundHasARegisteredEventOfItsOwnAndPlaysWhereAsked() {
        Set<class_2960> ids = new HashSet<>();
        // Each event must be the very object the registry returns for its id. ids.add returns
        // false on a repeated id, so two entries sharing an event id fail here.
        for (ClockworkSounds.SoundEntry entry : ClockworkSounds.INSTANCE.entries()) {
            class_3414 event = entry.getMainEvent();
            assertSame(event, class_7923.field_41172.method_10223(event.method_14833()));
            assertTrue(ids.add(event.method_14833()));
        }

        class_3218 level = TestGame.level();
        class_3222 player = TestGame.player(level, "Listener");
        ClockworkSounds.WAND_START.play(level, player, new class_243(1, 2, 3), 0.8f, 0.85f);
        // Only the last recorded sound is compared: the listener, position, category
        // class_3419.field_15245, volume 0.8 and pitch 0.85 must all match the play call.
        List<class_1937.PlayedSound> played = level.getPlayedSounds();
        assertEquals(new class_1937.PlayedSound(player, 1, 2, 3, ClockworkSounds.WAND_START.getMainEvent(), class_3419.field_15245,
                0.8f, 0.85f), played.get(played.size() - 1));
    }
}
