// Stand-in for Minecraft: the pixels of one texture sprite (SpriteContents).
package net.minecraft;

public class class_7764 {

    private final class_2960 name;
    private final class_1011 field_40539;

    public class_7764(class_2960 name, class_1011 image) {
        this.name = name;
        this.field_40539 = image;
    }

    public class_2960 method_45816() {
        return name;
    }

    public int method_45807() {
        // Read from the whole image here, whereas Minecraft's SpriteContents reports the size of
        // one animation frame.
        return field_40539.method_4307();
    }

    public int method_45815() {
        return field_40539.method_4323();
    }
}
