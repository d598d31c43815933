// Stand-in for Create: an 18-pixel button that shows an icon.
package com.simibubi.create.foundation.gui.widget;

import com.simibubi.create.foundation.gui.AllIcons;

import net.minecraft.class_2561;
import net.minecraft.class_332;

public class IconButton extends AbstractSimiWidget {

    protected AllIcons icon;

    public IconButton(int x, int y, AllIcons icon) {
        super(x, y, 18, 18);
        this.icon = icon;
    }

    public void setToolTip(class_2561 text) {
        toolTip.clear();
        toolTip.add(text);
    }

    /**
     * Draws only the icon; Create draws a state-dependent button background first.
     */
    @Override
    protected void method_48579(class_332 graphics, int mouseX, int mouseY, float partialTicks) {
        icon.render(graphics, method_46426() + 1, method_46427() + 1);
    }
}
