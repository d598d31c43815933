// Stand-in for Create: icons on Create's 16-pixel icon sheet (placed in a plain row here).
package com.simibubi.create.foundation.gui;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;

public class AllIcons {

    public static final ResourceLocation ICON_ATLAS = ResourceLocation.fromNamespaceAndPath("create", "textures/gui/icons.png");
    public static final int ICON_ATLAS_SIZE = 256;

    /**
     * Create's sheet holds other icons at these cells, so this stub draws different pictures for
     * them.
     */
    public static final AllIcons I_REFRESH = new AllIcons(0, 0);
    public static final AllIcons I_CONFIG_LOCKED = new AllIcons(1, 0);
    public static final AllIcons I_CONFIG_UNLOCKED = new AllIcons(2, 0);

    private final int iconX;
    private final int iconY;

    public AllIcons(int x, int y) {
        this.iconX = x * 16;
        this.iconY = y * 16;
    }

    public void render(GuiGraphics graphics, int x, int y) {
        graphics.blit(ICON_ATLAS, x, y, 0, iconX, iconY, 16, 16, ICON_ATLAS_SIZE, ICON_ATLAS_SIZE);
    }
}
