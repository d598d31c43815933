package org.alrolio.clockwork.content.contraptions.client;

import net.createmod.catnip.math.AngleHelper;
import net.createmod.catnip.render.SuperByteBuffer;
import net.minecraft.core.Direction;

/**
 * Shared rotation helpers for the contraption renderers.
 */
public final class ContraptionRenderUtil {

    private ContraptionRenderUtil() {
    }

    /**
     * Point a buffer at {@code facing}, rotating about the block center, so one partial can be
     * reused for every direction.
     */
    public static SuperByteBuffer orientToFacing(final SuperByteBuffer buffer, final Direction facing) {
        // The rotations sit between center and uncenter, so they pivot about the block center
        // rather than the block's corner.
        buffer.center();
        buffer.rotateYDegrees(AngleHelper.horizontalAngle(facing.getOpposite()));
        buffer.rotateXDegrees(-90f - AngleHelper.verticalAngle(facing));
        buffer.uncenter();
        return buffer;
    }

}
