// Stand-in for Create: a widget with a tooltip and a callback run when it is clicked.
package com.simibubi.create.foundation.gui.widget;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_339;

public abstract class AbstractSimiWidget extends class_339 {

    protected final List<class_2561> toolTip = new ArrayList<>();
    protected Runnable onClick = () -> {
    };

    protected AbstractSimiWidget(int x, int y, int width, int height) {
        super(x, y, width, height, class_2561.method_43473());
    }

    public AbstractSimiWidget withCallback(Runnable callback) {
        this.onClick = callback;
        return this;
    }

    public List<class_2561> getToolTip() {
        return toolTip;
    }

    /**
     * The click position is dropped here; Create passes the click coordinates to the callback.
     */
    @Override
    public void method_25348(double mouseX, double mouseY) {
        onClick.run();
    }

    @Override
    protected void method_48579(class_332 graphics, int mouseX, int mouseY, float partialTicks) {
    }
}
