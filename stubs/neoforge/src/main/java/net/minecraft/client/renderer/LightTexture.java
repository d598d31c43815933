// Stand-in for Minecraft: packing of block and sky light into one light-map coordinate.
package net.minecraft.client.renderer;

public final class LightTexture {

    /** Full block light and full sky light. */
    public static final int FULL_BRIGHT = pack(15, 15);

    private LightTexture() {
    }

    public static int pack(int blockLight, int skyLight) {
        return blockLight << 4 | skyLight << 20;
    }
}
