// Stand-in for Minecraft: a loaded core shader program (ShaderInstance), known by its id. No OpenGL.
package net.minecraft;

public class class_5944 {

    private final class_2960 id;

    public class_5944(class_2960 id) {
        this.id = id;
    }

    public class_2960 getId() {
        return id;
    }

    @Override
    public String toString() {
        return "Shader[" + id + "]";
    }
}
