// Stand-in for Catnip: a screen with a fixed-size window centred on the GUI, drawn by the subclass.
package net.createmod.catnip.gui;

import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_437;

public abstract class AbstractSimiScreen extends class_437 {

    protected int windowWidth;
    protected int windowHeight;
    protected int guiLeft;
    protected int guiTop;

    protected AbstractSimiScreen(class_2561 title) {
        super(title);
    }

    /** Set before the init that places the window. */
    protected void setWindowSize(int width, int height) {
        windowWidth = width;
        windowHeight = height;
    }

    @Override
    protected void method_25426() {
        guiLeft = (field_22789 - windowWidth) / 2;
        guiTop = (field_22790 - windowHeight) / 2;
    }

    /** The window, then the widgets on top, then the window's foreground (tooltips) over both. */
    @Override
    public void method_25394(class_332 graphics, int mouseX, int mouseY, float partialTicks) {
        renderWindow(graphics, mouseX, mouseY, partialTicks);
        super.method_25394(graphics, mouseX, mouseY, partialTicks);
        renderWindowForeground(graphics, mouseX, mouseY, partialTicks);
    }

    protected abstract void renderWindow(class_332 graphics, int mouseX, int mouseY, float partialTicks);

    protected void renderWindowForeground(class_332 graphics, int mouseX, int mouseY, float partialTicks) {
    }
}
