// Stand-in for Minecraft: where draw calls get a buffer per render type (MultiBufferSource), and the immediate
// source that ends batches (BufferSource).
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.ArrayList;

public interface class_4597 {

    class_4588 getBuffer(class_1921 type);

    /** Keeps one buffer per render type; ending a batch moves its vertices to the drawn list. */
    class class_4598 implements class_4597 {

        private final Map<class_1921, class_287> open = new LinkedHashMap<>();
        private final Map<class_1921, List<class_287.Vertex>> drawn = new LinkedHashMap<>();

        @Override
        public class_4588 getBuffer(class_1921 type) {
            return open.computeIfAbsent(type, t -> new class_287());
        }

        public void method_22994(class_1921 type) {
            class_287 buffer = open.remove(type);
            if (buffer != null) drawn.computeIfAbsent(type, t -> new ArrayList<>()).addAll(buffer.getVertices());
        }

        public void method_22993() {
            for (class_1921 type : List.copyOf(open.keySet())) method_22994(type);
        }

        /** What was drawn, by render type. */
        public Map<class_1921, List<class_287.Vertex>> getDrawn() {
            return drawn;
        }
    }
}
