// Stand-in for Create: icons on Create's 16-pixel icon sheet (placed in a plain row here).
package com.simibubi.create.foundation.gui;

import net.minecraft.class_2960;
import net.minecraft.class_332;

public class AllIcons {

    public static final class_2960 ICON_ATLAS = new class_2960("create", "textures/gui/icons.png");
    public static final int ICON_ATLAS_SIZE = 256;

    public static final AllIcons I_CONFIRM = new AllIcons(0, 0);
    public static final AllIcons I_WHITELIST = new AllIcons(1, 0);
    public static final AllIcons I_BLACKLIST = new AllIcons(2, 0);

    private final int iconX;
    private final int iconY;

    public AllIcons(int x, int y) {
        this.iconX = x * 16;
        this.iconY = y * 16;
    }

    public void render(class_332 graphics, int x, int y) {
        graphics.method_25290(ICON_ATLAS, x, y, iconX, iconY, 16, 16, ICON_ATLAS_SIZE, ICON_ATLAS_SIZE);
    }
}
