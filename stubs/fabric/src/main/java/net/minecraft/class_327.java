// Stand-in for Minecraft: the text font (Font): every character 6 pixels wide, lines 9 high.
package net.minecraft;

public class class_327 {

    public final int field_2000 = 9;

    public int method_1727(String text) {
        return text.length() * 6;
    }

    public int method_27525(class_2561 text) {
        return method_1727(text.getString());
    }
}
