// Stand-in for Minecraft: the game's vertex formats (VertexFormats); only the one the mod names is here.
package net.minecraft;

import java.util.List;

public final class class_290 {

    /** Position, colour, texture, overlay, light and normal: the format entity and block quads are written in. */
    public static final class_293 field_1580 = new class_293(List.of("Position", "Color", "UV0", "UV1", "UV2", "Normal"));

    private class_290() {
    }
}
