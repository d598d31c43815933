// Stand-in for Kelvin (org.alrolio.kelvin): conversions between Minecraft, JOML and duct node positions.
package org.alrolio.kelvin.util

import net.minecraft.class_2338
import net.minecraft.class_243
import net.minecraft.class_2960
import org.alrolio.kelvin.api.DuctNodePos
import org.joml.Vector3d
import org.joml.Vector3dc
import org.joml.Vector3i

object KelvinExtensions {

    fun class_2338.toVector3i(): Vector3i = Vector3i(method_10263(), method_10264(), method_10260())

    fun class_243.toVector3d(): Vector3d = Vector3d(field_1352, field_1351, field_1350)

    fun Vector3dc.toDuctNodePos(dimensionId: class_2960): DuctNodePos = DuctNodePos(x(), y(), z(), dimensionId)

    /** A block's node sits at its integer coordinates, the corner rather than the centre. */
    fun toDuctNodePos(pos: class_2338, dimensionId: class_2960): DuctNodePos =
        DuctNodePos(pos.method_10263().toDouble(), pos.method_10264().toDouble(), pos.method_10260().toDouble(), dimensionId)
}
