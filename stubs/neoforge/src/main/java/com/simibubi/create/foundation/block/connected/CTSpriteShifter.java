// Stand-in for Create: the connected-texture entries, one per texture pair.
package com.simibubi.create.foundation.block.connected;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.resources.ResourceLocation;

public class CTSpriteShifter {

    private static final Map<String, CTSpriteShiftEntry> ENTRIES = new ConcurrentHashMap<>();

    /** The entry for the pair, made once and shared after. */
    public static CTSpriteShiftEntry getCT(CTType type, ResourceLocation blockTexture, ResourceLocation connectedTexture) {
        return ENTRIES.computeIfAbsent(type + ":" + blockTexture + "->" + connectedTexture,
            key -> new CTSpriteShiftEntry(type, blockTexture, connectedTexture));
    }
}
