// Stand-in for Create: Create's sounds and how they are played.
package com.simibubi.create;

import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2960;
import net.minecraft.class_3414;
import net.minecraft.class_3419;

public class AllSoundEvents {

    /**
     * Only these two of Create's many sound entries exist in this stub.
     */
    public static final SoundEntry SCROLL_VALUE = new SoundEntry("scroll_value");
    public static final SoundEntry WRENCH_ROTATE = new SoundEntry("wrench_rotate");

    public static class SoundEntry {
        private final class_3414 event;

        SoundEntry(String name) {
            this.event = class_3414.method_47908(new class_2960("create", name));
        }

        public class_3414 getMainEvent() {
            return event;
        }

        /** Played for everyone near pos, from the server. */
        public void playOnServer(class_1937 world, class_2338 pos, float volume, float pitch) {
            world.method_8396(null, pos, event, class_3419.field_15245, volume, pitch);
        }
    }
}
