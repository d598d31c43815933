// Stand-in for Minecraft: makes a block entity renderer (BlockEntityRendererProvider) from its Context.
package net.minecraft;

@FunctionalInterface
public interface class_5614<T extends class_2586> {

    class_827<T> create(class_5615 context);

    /** What renderers are made with (BlockEntityRendererProvider.Context). */
    class class_5615 {

        private final class_776 blockRenderDispatcher;
        private final class_327 font;

        public class_5615(class_776 blockRenderDispatcher, class_327 font) {
            this.blockRenderDispatcher = blockRenderDispatcher;
            this.font = font;
        }

        public class_776 method_32141() {
            return blockRenderDispatcher;
        }

        public class_327 method_32143() {
            return font;
        }
    }
}
