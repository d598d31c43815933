// Stand-in for Minecraft: a sound with position, volume and pitch (AbstractSoundInstance).
package net.minecraft;

public abstract class class_1102 implements class_1113 {

    protected final class_2960 field_5448;
    protected final class_3419 field_5447;
    protected float field_5442 = 1.0F;
    protected float field_5441 = 1.0F;
    protected double field_5439;
    protected double field_5450;
    protected double field_5449;
    protected boolean field_5446;

    protected class_1102(class_3414 sound, class_3419 source, class_5819 random) {
        this.field_5448 = sound.method_14833();
        this.field_5447 = source;
    }

    @Override
    public class_2960 method_4775() {
        return field_5448;
    }

    @Override
    public class_3419 method_4774() {
        return field_5447;
    }

    /**
     * Volume and pitch come back as set, while Minecraft scales them by the resolved sound's
     * sampled values.
     */
    @Override
    public float method_4781() {
        return field_5442;
    }

    @Override
    public float method_4782() {
        return field_5441;
    }

    @Override
    public double method_4784() {
        return field_5439;
    }

    @Override
    public double method_4779() {
        return field_5450;
    }

    @Override
    public double method_4778() {
        return field_5449;
    }
}
