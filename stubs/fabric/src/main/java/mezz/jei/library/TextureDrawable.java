// Stand-in for JEI: a drawable that shows one region of a texture at its own size.
package mezz.jei.library;

import mezz.jei.api.gui.drawable.IDrawable;

import net.minecraft.class_2960;
import net.minecraft.class_332;

public final class TextureDrawable implements IDrawable {

    private final class_2960 texture;
    private final int u;
    private final int v;
    private final int width;
    private final int height;

    public TextureDrawable(class_2960 texture, int u, int v, int width, int height) {
        this.texture = texture;
        this.u = u;
        this.v = v;
        this.width = width;
        this.height = height;
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    public void draw(class_332 graphics, int xOffset, int yOffset) {
        // The texture is always taken as 256 by 256 pixels here, where JEI's drawable builder lets
        // a drawable give another texture size.
        graphics.method_25290(texture, xOffset, yOffset, u, v, width, height, 256, 256);
    }
}
