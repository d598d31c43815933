// Stand-in for Create: a scroll input that steps through named options.
package com.simibubi.create.foundation.gui.widget;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2561;

public class SelectionScrollInput extends ScrollInput {

    protected final List<class_2561> options = new ArrayList<>();

    public SelectionScrollInput(int x, int y, int width, int height) {
        super(x, y, width, height);
    }

    public ScrollInput forOptions(List<? extends class_2561> options) {
        this.options.clear();
        this.options.addAll(options);
        return withRange(0, options.size());
    }

    /** The selected option becomes the widget's message. */
    @Override
    public ScrollInput setState(int state) {
        super.setState(state);
        if (!options.isEmpty()) {
            method_25355(options.get(this.state));
        }
        return this;
    }
}
