// Stand-in for Create: a block texture and the connected sheet that replaces it.
package com.simibubi.create.foundation.block.connected;

import net.minecraft.resources.ResourceLocation;

public class CTSpriteShiftEntry {

    private final CTType type;
    private final ResourceLocation original;
    private final ResourceLocation target;

    public CTSpriteShiftEntry(CTType type, ResourceLocation original, ResourceLocation target) {
        this.type = type;
        this.original = original;
        this.target = target;
    }

    public CTType getType() {
        return type;
    }

    public ResourceLocation getOriginalResourceLocation() {
        return original;
    }

    public ResourceLocation getTargetResourceLocation() {
        return target;
    }

    /**
     * Where {@code localU} (0 to 1 across a tile) lies on the connected sheet, in tile {@code index}
     * (counted along rows). The stand-in has no texture atlas: the coordinates span the sheet alone.
     */
    public float getTargetU(float localU, int index) {
        int size = type.getSheetSize();
        return (index % size + localU) / size;
    }

    /** As {@link #getTargetU}, down the sheet. */
    public float getTargetV(float localV, int index) {
        int size = type.getSheetSize();
        return (index / size + localV) / size;
    }
}
