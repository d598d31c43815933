// Stand-in for Catnip: one shared buffer per model (and state and facing), as the renderers fetch them each frame.
package net.createmod.catnip.render;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.joml.Matrix4f;

import dev.engine_room.flywheel.lib.model.baked.PartialModel;
import net.minecraft.client.Minecraft;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockState;

public final class CachedBuffers {

    /** Buffers are shared: transforms put on one stay until it is drawn or reset. */
    private static final Map<List<Object>, SuperByteBuffer> CACHE = new ConcurrentHashMap<>();

    private CachedBuffers() {
    }

    /** The block model of a state. */
    public static SuperByteBuffer block(BlockState state) {
        return CACHE.computeIfAbsent(List.of("block", state),
                key -> new SuperByteBuffer(Minecraft.getInstance().getBlockRenderer().getBlockModel(state), new Matrix4f()));
    }

    public static SuperByteBuffer partial(PartialModel partial, BlockState state) {
        return CACHE.computeIfAbsent(List.of(partial, state),
                key -> new SuperByteBuffer(partial.get(), new Matrix4f()));
    }

    /** The partial turned about the block centre so that its up side faces {@code facing}. */
    public static SuperByteBuffer partialFacing(PartialModel partial, BlockState state, Direction facing) {
        return CACHE.computeIfAbsent(List.of(partial, state, facing),
                key -> new SuperByteBuffer(partial.get(), new Matrix4f()
                        .translate(0.5f, 0.5f, 0.5f)
                        .rotate(SuperByteBuffer.towards(facing))
                        .translate(-0.5f, -0.5f, -0.5f)));
    }
}
