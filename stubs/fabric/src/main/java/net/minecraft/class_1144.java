// Stand-in for Minecraft: the client's sound manager (SoundManager): plays, ticks and stops sounds (no audio).
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_1144 {

    private final List<class_1113> playing = new ArrayList<>();
    private final List<class_1113> played = new ArrayList<>();

    public void method_4873(class_1113 sound) {
        playing.add(sound);
        played.add(sound);
    }

    public void method_4870(class_1113 sound) {
        playing.remove(sound);
    }

    public boolean method_4877(class_1113 sound) {
        return playing.contains(sound);
    }

    /** Ticks the ticked sounds and drops those that stopped. */
    public void tick() {
        for (class_1113 sound : List.copyOf(playing)) {
            if (sound instanceof class_1117 ticked) {
                if (!ticked.method_4793()) ticked.method_16896();
                if (ticked.method_4793()) playing.remove(sound);
            }
        }
    }

    public List<class_1113> getPlaying() {
        return playing;
    }

    public List<class_1113> getPlayed() {
        return played;
    }
}
