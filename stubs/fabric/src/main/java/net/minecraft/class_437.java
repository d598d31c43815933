// Stand-in for Minecraft: a screen (Screen): a title, widgets and input, without a window.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public abstract class class_437 implements class_4068, class_364 {

    private static boolean controlDown;
    private static boolean shiftDown;

    protected final class_2561 field_22785;
    protected class_310 field_22787;
    protected class_327 field_22793;
    public int field_22789;
    public int field_22790;
    private final List<class_364> children = new ArrayList<>();
    private final List<class_4068> renderables = new ArrayList<>();

    protected class_437(class_2561 title) {
        this.field_22785 = title;
    }

    public class_2561 method_25440() {
        return field_22785;
    }

    /** Sets the screen up for the client and size, then runs init (widgets are added anew). */
    public final void method_25423(class_310 minecraft, int width, int height) {
        this.field_22787 = minecraft;
        this.field_22793 = minecraft.field_1772;
        this.field_22789 = width;
        this.field_22790 = height;
        children.clear();
        renderables.clear();
        method_25426();
    }

    protected void method_25426() {
    }

    public void method_25419() {
        field_22787.method_1507(null);
    }

    public void method_25432() {
    }

    protected <T extends class_364 & class_4068> T method_37063(T widget) {
        children.add(widget);
        renderables.add(widget);
        return widget;
    }

    protected void method_37066(class_364 widget) {
        children.remove(widget);
        renderables.remove(widget);
    }

    public List<class_364> method_25396() {
        return children;
    }

    @Override
    public void method_25394(class_332 graphics, int mouseX, int mouseY, float partialTicks) {
        for (class_4068 r : renderables) r.method_25394(graphics, mouseX, mouseY, partialTicks);
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // Unlike Minecraft, the child that takes the click is not made focused or set dragging.
        for (class_364 child : children) if (child.method_25402(mouseX, mouseY, button)) return true;
        return false;
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double delta) {
        // Every child under the mouse is tried in turn, unlike Minecraft, which offers the scroll
        // only to the first such child.
        for (class_364 child : children) if (child.method_25405(mouseX, mouseY) && child.method_25401(mouseX, mouseY, delta)) return true;
        return false;
    }

    /**
     * Reads the flags from setModifiers, not the keyboard as Minecraft does; both are false until
     * set.
     */
    public static boolean method_25441() {
        return controlDown;
    }

    public static boolean method_25442() {
        return shiftDown;
    }

    /** The modifier keys held, as the keyboard would report them. */
    public static void setModifiers(boolean control, boolean shift) {
        controlDown = control;
        shiftDown = shift;
    }
}
