// Stand-in for Create: the options of Create's air particle: its size and how it drags.
package com.simibubi.create.foundation.particle;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;

public class AirParticleData implements ParticleOptions {

    public static final ParticleType<AirParticleData> TYPE = new ParticleType<>("create:air");

    private final float scale;
    private final float drag;

    public AirParticleData(float scale, float drag) {
        this.scale = scale;
        this.drag = drag;
    }

    public float getScale() {
        return scale;
    }

    public float getDrag() {
        return drag;
    }

    @Override
    public ParticleType<?> getType() {
        return TYPE;
    }
}
