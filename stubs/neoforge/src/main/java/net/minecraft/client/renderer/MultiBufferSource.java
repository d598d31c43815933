// Stand-in for Minecraft: hands out one vertex buffer per render layer; the buffer source records each flushed batch.
package net.minecraft.client.renderer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.VertexConsumer;

public interface MultiBufferSource {

    VertexConsumer getBuffer(RenderType type);

    /** Keeps an open buffer per layer until {@link #endBatch}, which records it as one draw. */
    class BufferSource implements MultiBufferSource {

        private final Map<RenderType, BufferBuilder> open = new LinkedHashMap<>();
        private final List<Batch> drawn = new ArrayList<>();

        @Override
        public VertexConsumer getBuffer(RenderType type) {
            return open.computeIfAbsent(type, t -> new BufferBuilder());
        }

        public void endBatch(RenderType type) {
            BufferBuilder builder = open.remove(type);
            if (builder != null && !builder.vertices().isEmpty()) {
                drawn.add(new Batch(type, builder.vertices()));
            }
        }

        public void endBatch() {
            for (RenderType type : new ArrayList<>(open.keySet())) {
                endBatch(type);
            }
        }

        /** Every batch flushed so far, in order. */
        public List<Batch> drawn() {
            return Collections.unmodifiableList(drawn);
        }
    }

    record Batch(RenderType type, List<BufferBuilder.Vertex> vertices) {
    }
}
