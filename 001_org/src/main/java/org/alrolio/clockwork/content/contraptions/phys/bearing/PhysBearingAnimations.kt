package org.alrolio.clockwork.content.contraptions.phys.bearing

import net.minecraft.class_7179
import net.minecraft.class_7184
import net.minecraft.class_7186
import net.minecraft.class_7187

/**
 * The wing clips of the phys bearing, in seconds. Both run from closed (0) to open (1.35); the
 * renderer plays closing backwards, so it folds the wings from open to closed. Opening eases in
 * and out along a spline, closing is linear. Wing angles are in degrees; the attacher moves in
 * pixels, y -4 pushing it out by a quarter block.
 */
object PhysBearingAnimations {
    const val LENGTH = 1.35f
    private const val WING_DEGREES = 70f

    val opening: class_7184? = clip(class_7179.class_7181.field_37885)
    val closing: class_7184? = clip(class_7179.class_7181.field_37884)

    private fun clip(interpolation: class_7179.class_7180): class_7184 = class_7184.class_7185.method_41818(LENGTH)
        // The west and east wings hinge about Z, the north and south wings about X, each folding out
        // away from the centre.
        .method_41820("westWing", wing(interpolation, 0f, 0f, WING_DEGREES))
        .method_41820("eastWing", wing(interpolation, 0f, 0f, -WING_DEGREES))
        .method_41820("northWing", wing(interpolation, WING_DEGREES, 0f, 0f))
        .method_41820("southWing", wing(interpolation, -WING_DEGREES, 0f, 0f))
        .method_41820("attacher", class_7179(class_7179.class_7183.field_37886,
            class_7186(0.0f, class_7187.method_41823(0.0f, 0.0f, 0.0f), interpolation),
            class_7186(LENGTH, class_7187.method_41823(0.0f, -4.0f, 0.0f), interpolation)
        ))
        .method_41821()

    private fun wing(interpolation: class_7179.class_7180, x: Float, y: Float, z: Float) =
        class_7179(class_7179.class_7183.field_37887,
            class_7186(0.0f, class_7187.method_41829(0.0f, 0.0f, 0.0f), interpolation),
            class_7186(LENGTH, class_7187.method_41829(x, y, z), interpolation)
        )
}
