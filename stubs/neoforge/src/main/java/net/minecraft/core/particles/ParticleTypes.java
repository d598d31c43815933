// Stand-in for Minecraft: the vanilla particles the mod spawns.
package net.minecraft.core.particles;

public final class ParticleTypes {

    /**
     * Not registered here; Minecraft adds each to its particle type registry.
     */
    public static final SimpleParticleType CLOUD = new SimpleParticleType("cloud");
    public static final SimpleParticleType WHITE_SMOKE = new SimpleParticleType("white_smoke");
    public static final SimpleParticleType SMALL_FLAME = new SimpleParticleType("small_flame");
    public static final SimpleParticleType FLAME = new SimpleParticleType("flame");
    public static final SimpleParticleType DRAGON_BREATH = new SimpleParticleType("dragon_breath");
    public static final SimpleParticleType ITEM_SLIME = new SimpleParticleType("item_slime");

    private ParticleTypes() {
    }
}
