// Stand-in for Minecraft: a block entity type (BlockEntityType): how to create it, and for which blocks.
package net.minecraft;

import java.util.Set;

import org.jetbrains.annotations.Nullable;

public class class_2591<T extends class_2586> {

    private final class_5559<? extends T> factory;
    private final Set<class_2248> validBlocks;

    public class_2591(class_5559<? extends T> factory, Set<class_2248> validBlocks) {
        this.factory = factory;
        this.validBlocks = validBlocks;
    }

    public @Nullable T method_11032(class_2338 pos, class_2680 state) {
        return factory.create(pos, state);
    }

    public boolean method_20526(class_2680 state) {
        return validBlocks.contains(state.method_26204());
    }

    public @Nullable T method_24182(class_1922 level, class_2338 pos) {
        class_2586 be = level.method_8321(pos);
        @SuppressWarnings("unchecked") T typed = be != null && be.method_11017() == this ? (T) be : null;
        return typed;
    }

    /** Creates a block entity (BlockEntitySupplier). */
    @FunctionalInterface
    public interface class_5559<T extends class_2586> {

        T create(class_2338 pos, class_2680 state);
    }

    /** Builds a type (Builder). */
    public static final class class_2592<T extends class_2586> {

        private final class_5559<? extends T> factory;
        private final Set<class_2248> blocks;

        private class_2592(class_5559<? extends T> factory, Set<class_2248> blocks) {
            this.factory = factory;
            this.blocks = blocks;
        }

        public static <T extends class_2586> class_2592<T> method_20528(class_5559<? extends T> factory, class_2248... blocks) {
            return new class_2592<>(factory, Set.of(blocks));
        }

        public class_2591<T> method_11034(Object dataFixerType) {
            // The argument is dropped, where the game keeps it as the type's data-fixer type.
            return new class_2591<>(factory, blocks);
        }
    }
}
