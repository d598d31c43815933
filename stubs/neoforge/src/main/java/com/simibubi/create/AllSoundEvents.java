// Stand-in for Create: Create's sounds and how they are played.
package com.simibubi.create;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class AllSoundEvents {

    public static final SoundEntry WRENCH_ROTATE = new SoundEntry("wrench_rotate", SoundSource.BLOCKS);
    public static final SoundEntry WRENCH_REMOVE = new SoundEntry("wrench_remove", SoundSource.PLAYERS);
    public static final SoundEntry STEAM = new SoundEntry("steam", SoundSource.NEUTRAL);

    public static class SoundEntry {
        private final SoundEvent event;
        private final SoundSource category;

        SoundEntry(String name, SoundSource category) {
            this.event = SoundEvent.createVariableRangeEvent(ResourceLocation.fromNamespaceAndPath("create", name));
            this.category = category;
        }

        public SoundEvent getMainEvent() {
            return event;
        }

        public void playOnServer(Level world, Vec3i pos) {
            playOnServer(world, pos, 1, 1);
        }

        /** Played for everyone near pos, from the server. */
        public void playOnServer(Level world, Vec3i pos, float volume, float pitch) {
            world.playSound(null, new BlockPos(pos), event, category, volume, pitch);
        }

        /** Played at a point; {@code fade} asks for the volume to fall off with distance. */
        public void playAt(Level world, Vec3 pos, float volume, float pitch, boolean fade) {
            world.playLocalSound(BlockPos.containing(pos), event, category, volume, pitch, fade);
        }
    }
}
