// Stand-in for Minecraft: a plain one-shot sound (SimpleSoundInstance).
package net.minecraft;

public class class_1109 extends class_1102 {

    public class_1109(class_3414 sound, class_3419 source, float volume, float pitch, double x, double y, double z) {
        super(sound, source, class_5819.method_43047());
        this.field_5442 = volume;
        this.field_5441 = pitch;
        this.field_5439 = x;
        this.field_5450 = y;
        this.field_5449 = z;
    }

    /** A sound for the user interface, heard at no position. */
    public static class_1109 method_4758(class_3414 sound, float pitch) {
        return new class_1109(sound, class_3419.field_15250, 0.25F, pitch, 0, 0, 0);
    }
}
