// Stand-in for Minecraft: a kind of particle (ParticleType), by name.
package net.minecraft;

public class class_2396<T extends class_2394> {

    private final String name;

    public class_2396(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
