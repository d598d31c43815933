// Stand-in for Minecraft: a typed parameter of a loot context (LootContextParam).
package net.minecraft;

public class class_169<T> {

    private final String name;

    public class_169(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
