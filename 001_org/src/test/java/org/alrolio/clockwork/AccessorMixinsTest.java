/*
 * Checks both accessor interfaces by casting live objects to them. A sprite built around a 16 by
 * 16 image must hand back that very image. The game renderer's field of view must read the value
 * set through setFov when the last argument is true, and 70 when it is false.
 */
package org.alrolio.clockwork;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import org.junit.jupiter.api.Test;

import net.minecraft.class_1011;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_757;
import net.minecraft.class_7764;

import org.alrolio.clockwork.mixin.client.SpriteContentsAccessor;
import org.alrolio.clockwork.mixin.content.gravitron.GameRendererAccessor;

/** O59: the accessor mixins read a sprite's original image and the game renderer's field of view. */
class AccessorMixinsTest {

    @Test
    void theAccessorsAnswerFromTheirTargets() {
        class_1011 image = new class_1011(16, 16, true);
        class_7764 sprite = new class_7764(new class_2960("vs_clockwork", "block/crystal"), image);
        assertSame(image, ((SpriteContentsAccessor) sprite).clockwork$getOriginalImage());

        class_757 gameRenderer = class_310.method_1551().field_1773;
        // The renderer is the single client instance that other tests use as well, so the finally
        // block puts the field of view back to 70 even when an assertion fails.
        gameRenderer.setFov(90.0);
        try {
            GameRendererAccessor fov = (GameRendererAccessor) gameRenderer;
            assertEquals(90.0, fov.clockwork$getFov(gameRenderer.method_19418(), 0.0F, true));
            assertEquals(70.0, fov.clockwork$getFov(gameRenderer.method_19418(), 0.0F, false));
        } finally {
            gameRenderer.setFov(70.0);
        }
    }
}
