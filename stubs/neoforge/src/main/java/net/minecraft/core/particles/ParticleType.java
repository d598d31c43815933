// Stand-in for Minecraft: a kind of particle.
package net.minecraft.core.particles;

public class ParticleType<T extends ParticleOptions> {

    private final String name;

    /**
     * Minecraft's ParticleType takes an override-limiter flag, not a name.
     */
    public ParticleType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return "ParticleType{" + name + "}";
    }
}
