// Stand-in for Minecraft: a typed registry key (ResourceKey), such as a dimension's.
package net.minecraft;

public final class class_5321<T> {

    private final class_2960 registry;
    private final class_2960 location;

    private class_5321(class_2960 registry, class_2960 location) {
        this.registry = registry;
        this.location = location;
    }

    /**
     * Each call makes a new key; Minecraft interns keys so equal ones are the same object, while
     * here only equals matches them.
     */
    public static <T> class_5321<T> method_29179(class_5321<?> registry, class_2960 location) {
        return new class_5321<>(registry.location, location);
    }

    public static <T> class_5321<T> method_29180(class_2960 registryName) {
        return new class_5321<>(new class_2960("minecraft", "root"), registryName);
    }

    public class_2960 method_29177() {
        return location;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof class_5321<?> k && k.registry.equals(registry) && k.location.equals(location);
    }

    @Override
    public int hashCode() {
        return registry.hashCode() * 31 + location.hashCode();
    }

    @Override
    public String toString() {
        return "ResourceKey[" + registry + " / " + location + "]";
    }
}
