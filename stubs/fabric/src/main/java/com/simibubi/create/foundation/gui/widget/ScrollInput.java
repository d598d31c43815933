// Stand-in for Create: a field whose whole-number state the mouse wheel steps through a range.
package com.simibubi.create.foundation.gui.widget;

import java.util.function.Consumer;

import net.minecraft.class_2561;

public class ScrollInput extends AbstractSimiWidget {

    protected int min;
    /** Exclusive. */
    protected int max = 1;
    protected int state;
    protected Consumer<Integer> onScroll = value -> {
    };
    protected class_2561 title = class_2561.method_43473();
    protected class_2561 hint;

    public ScrollInput(int x, int y, int width, int height) {
        super(x, y, width, height);
    }

    public ScrollInput withRange(int min, int max) {
        this.min = min;
        this.max = max;
        return setState(state);
    }

    public ScrollInput calling(Consumer<Integer> onScroll) {
        this.onScroll = onScroll;
        return this;
    }

    public ScrollInput titled(class_2561 title) {
        this.title = title;
        updateTooltip();
        return this;
    }

    public ScrollInput addHint(class_2561 hint) {
        this.hint = hint;
        updateTooltip();
        return this;
    }

    /** Sets the state, held within the range; the callback is not run. */
    public ScrollInput setState(int state) {
        this.state = Math.max(min, Math.min(max - 1, state));
        return this;
    }

    public int getState() {
        return state;
    }

    /** One step per event, up the range for a wheel turned up; the callback runs when the state changed. */
    @Override
    public boolean method_25401(double mouseX, double mouseY, double delta) {
        if (delta == 0) {
            return false;
        }
        int prior = state;
        setState(state + (delta > 0 ? 1 : -1));
        if (state == prior) {
            return false;
        }
        onScroll.accept(state);
        return true;
    }

    protected void updateTooltip() {
        toolTip.clear();
        toolTip.add(title);
        if (hint != null) {
            toolTip.add(hint);
        }
    }
}
