// Stand-in for Ponder: the colours that scene overlays are drawn in.
package net.createmod.ponder.api;

public enum PonderPalette {
    WHITE(0xFFFFFFFF),
    RED(0xFFFF0000),
    GREEN(0xFF00FF00),
    BLUE(0xFF0000FF);

    private final int color;

    PonderPalette(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }
}
