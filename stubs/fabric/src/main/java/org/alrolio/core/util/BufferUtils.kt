// Stand-in for the older ship-physics core (org.alrolio.core): JOML vectors in network buffers.
package org.alrolio.core.util

import net.minecraft.class_2540
import org.joml.Vector3d
import org.joml.Vector3dc

fun class_2540.readVec3d(): Vector3d = Vector3d(readDouble(), readDouble(), readDouble())

fun class_2540.writeVec3d(vector: Vector3dc) {
    writeDouble(vector.x())
    writeDouble(vector.y())
    writeDouble(vector.z())
}
