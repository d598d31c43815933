// Stand-in for Minecraft: a block (Block).
package net.minecraft;

import org.jetbrains.annotations.Nullable;

public class class_2248 extends class_4970 implements class_1935 {

    private final class_2689<class_2248, class_2680> stateDefinition;
    private class_2680 defaultState;
    class_1792 item = class_1802.field_8162;

    public class_2248(class_2251 properties) {
        super(properties);
        class_2689.class_2690<class_2248, class_2680> builder = new class_2689.class_2690<>(this);
        method_9515(builder);
        stateDefinition = builder.build();
        defaultState = stateDefinition.method_11664();
    }

    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
    }

    public class_2689<class_2248, class_2680> method_9595() {
        return stateDefinition;
    }

    protected final void method_9590(class_2680 state) {
        defaultState = state;
    }

    public final class_2680 method_9564() {
        return defaultState;
    }

    public @Nullable class_2680 method_9605(class_1750 context) {
        return method_9564();
    }

    public void method_9591(class_1937 level, class_2338 pos, class_2680 state, class_1297 entity) {
    }

    public void method_9567(class_1937 level, class_2338 pos, class_2680 state, @Nullable class_1309 placer, class_1799 stack) {
    }

    /**
     * This does nothing in this stub, while Minecraft's version spawns break particles, angers
     * piglins near guarded blocks and emits a block-destroy game event.
     */
    public void method_9576(class_1937 level, class_2338 pos, class_2680 state, class_1657 player) {
    }

    /** The id this block was registered under, or null before registration. */
    public @Nullable class_2960 getId() {
        return class_7923.field_41175.method_10221(this);
    }

    public String method_9539() {
        class_2960 id = getId();
        return id == null ? "block.unregistered" : "block." + id.method_12836() + "." + id.method_12832().replace('/', '.');
    }

    public class_5250 method_9518() {
        return class_2561.method_43471(method_9539());
    }

    @Override
    public class_1792 method_8389() {
        return item;
    }

    /** How well the block stands explosions (getExplosionResistance). */
    public float method_9520() {
        return getProperties().explosionResistance;
    }

    /** A shape from pixel coordinates (0 to 16). */
    public static class_265 method_9541(double x1, double y1, double z1, double x2, double y2, double z2) {
        return class_259.method_1081(x1 / 16, y1 / 16, z1 / 16, x2 / 16, y2 / 16, z2 / 16);
    }

    /** Whether the face towards the neighbour shows: not when the neighbour is a full opaque cube or skips it. */
    public static boolean method_9607(class_2680 state, class_1922 level, class_2338 pos, class_2350 face, class_2338 neighborPos) {
        class_2680 neighbor = level.method_8320(neighborPos);
        if (state.method_26204().method_9522(state, neighbor, face)) return false;
        // This stub only checks whether the neighbour is opaque as a whole, while Minecraft
        // compares the occlusion shapes of the two touching faces, so results against partial
        // blocks can differ.
        return !neighbor.method_26216(level, neighborPos);
    }

    @Override
    public String toString() {
        class_2960 id = getId();
        return "Block{" + (id == null ? getClass().getSimpleName() : id) + "}";
    }
}
