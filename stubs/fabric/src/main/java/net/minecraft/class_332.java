// Stand-in for Minecraft: GUI drawing (GuiGraphics); keeps what was drawn, in order.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_332 {

    /** One drawing call: what, where, and its text or texture. */
    public record Drawn(String kind, int x, int y, int x2, int y2, int color, String content) {
    }

    private final class_310 minecraft;
    private final class_4587 pose = new class_4587();
    private final List<Drawn> drawn = new ArrayList<>();

    public class_332(class_310 minecraft) {
        this.minecraft = minecraft;
    }

    public class_4587 method_51448() {
        return pose;
    }

    public List<Drawn> getDrawn() {
        return drawn;
    }

    public void method_25294(int x1, int y1, int x2, int y2, int color) {
        // Corners are kept as given; Minecraft swaps them so each minimum is below its maximum
        // before filling.
        drawn.add(new Drawn("fill", x1, y1, x2, y2, color, ""));
    }

    public int method_51439(class_327 font, class_2561 text, int x, int y, int color, boolean shadow) {
        // Positions are recorded without the pose stack's transform, which Minecraft applies when
        // drawing.
        drawn.add(new Drawn("text", x, y, x + font.method_27525(text), y + font.field_2000, color, text.getString()));
        return x + font.method_27525(text);
    }

    public int method_27535(class_327 font, class_2561 text, int x, int y, int color) {
        return method_51439(font, text, x, y, color, true);
    }

    public int method_25303(class_327 font, String text, int x, int y, int color) {
        return method_51439(font, class_2561.method_43470(text), x, y, color, true);
    }

    public void method_27534(class_327 font, class_2561 text, int x, int y, int color) {
        method_51439(font, text, x - font.method_27525(text) / 2, y, color, true);
    }

    public void method_51438(class_327 font, class_2561 text, int x, int y) {
        drawn.add(new Drawn("tooltip", x, y, x + font.method_27525(text), y + font.field_2000, 0, text.getString()));
    }

    public void method_25290(class_2960 texture, int x, int y, float u, float v, int width, int height, int textureWidth,
            int textureHeight) {
        drawn.add(new Drawn("blit", x, y, x + width, y + height, 0, texture.toString()));
    }

    public void method_25302(class_2960 texture, int x, int y, int u, int v, int width, int height) {
        method_25290(texture, x, y, u, v, width, height, 256, 256);
    }

    public void method_51427(class_1799 stack, int x, int y) {
        drawn.add(new Drawn("item", x, y, x + 16, y + 16, 0, stack.toString()));
    }
}
