package org.alrolio.clockwork.content.logistics.gas.duct;

import net.minecraft.util.StringRepresentable;

/** One face's connection state. */
public enum DuctConnectionType implements StringRepresentable {
    /**
     * These serialized names are stored in block states. Renaming one changes how existing worlds
     * read it.
     */
    SIDE("true"),          // connected, passes gas
    FORCED_OFF("forced"),  // blocked off
    NONE("false"),         // not connected and not forced off
    LEAK("leak");          // broken face, can be sealed back to NONE

    private final String name;

    DuctConnectionType(String name) {
        this.name = name;
    }

    @Override
    public String getSerializedName() {
        return name;
    }
}
