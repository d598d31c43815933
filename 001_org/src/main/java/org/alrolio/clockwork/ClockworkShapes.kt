package org.alrolio.clockwork

import net.minecraft.class_2248
import net.minecraft.class_2350
import net.minecraft.class_259
import net.minecraft.class_265

/**
 * Outline shapes of the mod's blocks, turned once per direction when the class loads.
 */
object ClockworkShapes {

    /**
     * Keyed by the opposite of the shaft's FACING. The boxes are given for the key UP, an end that
     * faces DOWN: the stub reaches the connecting face at y = 0 and the joint head sits on the far
     * side, where the link leaves the block.
     */
    val UNIVERSAL_SHAFT: Map<class_2350, class_265> = forDirectional(
        doubleArrayOf(6.0, 0.0, 6.0, 10.0, 8.0, 10.0),
        doubleArrayOf(4.0, 8.0, 4.0, 12.0, 14.0, 12.0)
    )

    /**
     * Each box is x1, y1, z1, x2, y2, z2 in pixels, pointing UP. The y span is laid along each
     * direction (mirrored for the negative ones); x and z become the two cross axes. The boxes
     * are centred across, so the cross axes may be taken in either order.
     */
    private fun forDirectional(vararg boxes: DoubleArray): Map<class_2350, class_265> =
        class_2350.values().associateWith { direction ->
            boxes.map { b ->
                val positive = direction.method_10148() + direction.method_10164() + direction.method_10165() > 0
                val from = if (positive) b[1] else 16.0 - b[4]
                val to = if (positive) b[4] else 16.0 - b[1]
                when (direction.method_10166()) {
                    class_2350.class_2351.field_11048 -> class_2248.method_9541(from, b[0], b[2], to, b[3], b[5])
                    class_2350.class_2351.field_11052 -> class_2248.method_9541(b[0], from, b[2], b[3], to, b[5])
                    class_2350.class_2351.field_11051 -> class_2248.method_9541(b[0], b[2], from, b[3], b[5], to)
                }
            }.reduce(class_259::method_1084)
        }
}
