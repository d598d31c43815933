// Stand-in for the older ship mod (org.alrolio.mod): vector conversions for Kotlin callers.
package org.alrolio.mod.api

import net.minecraft.class_243
import org.joml.Vector3d
import org.joml.Vector3dc

fun class_243.toJOML(): Vector3d = Vector3d(field_1352, field_1351, field_1350)

fun Vector3dc.toMinecraft(): class_243 = AlroLio.toMinecraft(this)
