// Stand-in for Minecraft: a particle kind that has no options (SimpleParticleType).
package net.minecraft;

public class class_2400 extends class_2396<class_2400> implements class_2394 {

    public class_2400(String name) {
        super(name);
    }

    @Override
    public class_2396<?> method_10295() {
        return this;
    }
}
