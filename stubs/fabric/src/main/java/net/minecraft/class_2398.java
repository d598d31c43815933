// Stand-in for Minecraft: the vanilla particle kinds the mod names (ParticleTypes).
package net.minecraft;

public final class class_2398 {

    public static final class_2396<class_2388> field_11217 = new class_2396<>("block");
    public static final class_2400 field_11216 = new class_2400("explosion_emitter");
    public static final class_2400 field_11237 = new class_2400("large_smoke");
    public static final class_2400 field_11240 = new class_2400("lava");
    public static final class_2400 field_11251 = new class_2400("smoke");

    private class_2398() {
    }
}
