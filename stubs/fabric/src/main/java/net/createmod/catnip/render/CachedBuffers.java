// Stand-in for Catnip: one shared buffer per model and state, as the renderers fetch them each frame.
package net.createmod.catnip.render;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import dev.engine_room.flywheel.lib.model.baked.PartialModel;
import net.minecraft.class_2680;

public final class CachedBuffers {

    /** Buffers are shared: transforms put on one stay until it is drawn or reset. */
    private static final Map<List<Object>, SuperByteBuffer> CACHE = new ConcurrentHashMap<>();

    private CachedBuffers() {
    }

    /** The block model of a state. */
    public static SuperByteBuffer block(class_2680 state) {
        return CACHE.computeIfAbsent(List.of("block", state), key -> new SuperByteBuffer("block:" + state));
    }

    public static SuperByteBuffer partial(PartialModel partial, class_2680 state) {
        return CACHE.computeIfAbsent(List.of(partial, state), key -> new SuperByteBuffer(partial.toString()));
    }
}
