// Stand-in for Blaze3D: an image in memory (com.mojang.blaze3d.platform.NativeImage), as ABGR ints.
package net.minecraft;

public class class_1011 {

    private final int width;
    private final int height;
    private final int[] pixels;

    /**
     * The clear flag is ignored: the array always starts all zero.
     */
    public class_1011(int width, int height, boolean clear) {
        this.width = width;
        this.height = height;
        this.pixels = new int[width * height];
    }

    public int method_4307() {
        return width;
    }

    public int method_4323() {
        return height;
    }

    public int method_4315(int x, int y) {
        return pixels[y * width + x];
    }

    public void method_4305(int x, int y, int abgr) {
        pixels[y * width + x] = abgr;
    }
}
