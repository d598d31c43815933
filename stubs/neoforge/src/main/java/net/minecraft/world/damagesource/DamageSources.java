// Stand-in for Minecraft: the damage sources a level hands out.
package net.minecraft.world.damagesource;

public class DamageSources {

    private final DamageSource hotFloor = new DamageSource("hotFloor", true);
    private final DamageSource generic = new DamageSource("generic", false);

    public DamageSource hotFloor() {
        return hotFloor;
    }

    public DamageSource generic() {
        return generic;
    }
}
