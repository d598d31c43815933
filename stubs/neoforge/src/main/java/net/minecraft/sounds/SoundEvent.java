// Stand-in for Minecraft: a sound, named by id.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public record SoundEvent(ResourceLocation location, float range) {

    public static SoundEvent createVariableRangeEvent(ResourceLocation location) {
        // Fixed at 16; Minecraft scales it with volume.
        return new SoundEvent(location, 16.0F);
    }

    public static SoundEvent createFixedRangeEvent(ResourceLocation location, float range) {
        return new SoundEvent(location, range);
    }

    public ResourceLocation getLocation() {
        return location;
    }
}
