// Stand-in for Minecraft: coordinates into the overlay (hurt / flash tint) texture.
package net.minecraft.client.renderer.texture;

public final class OverlayTexture {

    /** No flash (u 0) and the untinted row (v 10). */
    public static final int NO_OVERLAY = 10 << 16;

    private OverlayTexture() {
    }
}
