// Stand-in for the older ship mod (org.alrolio.mod): vector and rotation conversions for Kotlin callers.
package org.alrolio.mod.common.util

import net.minecraft.class_2382
import net.minecraft.class_243
import org.joml.Quaterniondc
import org.joml.Quaternionf
import org.joml.Vector3d
import org.joml.Vector3dc

fun class_2382.toDoubles(): class_243 =
    class_243(method_10263().toDouble(), method_10264().toDouble(), method_10260().toDouble())

fun Quaterniondc.toFloat(): Quaternionf = Quaternionf(x().toFloat(), y().toFloat(), z().toFloat(), w().toFloat())

fun class_243.toJOML(): Vector3d = Vector3d(field_1352, field_1351, field_1350)

fun Vector3dc.toMinecraft(): class_243 = class_243(x(), y(), z())
