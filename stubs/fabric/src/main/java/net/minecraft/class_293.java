// Stand-in for Minecraft: a vertex format (VertexFormat), the attributes each vertex carries, in order.
package net.minecraft;

import java.util.List;

public class class_293 {

    private final List<String> elements;

    public class_293(List<String> elements) {
        this.elements = List.copyOf(elements);
    }

    @Override
    public String toString() {
        return "VertexFormat" + elements;
    }
}
