/*
 * Records a clicked block face, possibly on a ship, and resolves it to a point in world space.
 * `at` builds an anchor from a click, `save` and `load` pass it through a tag under the keys pos,
 * face and ship, and `world` turns `local()` into world coordinates through the ship's transform
 * whenever `shipId` is not negative.
 */
package org.alrolio.clockwork.content.curiosities.tools.wanderwand

import net.minecraft.class_1937
import net.minecraft.class_2338
import net.minecraft.class_2350
import net.minecraft.class_243
import net.minecraft.class_2487
import org.joml.Vector3d
import org.alrolio.core.api.ships.ClientShip
import org.alrolio.mod.common.getShipManagingPos
import org.alrolio.mod.common.shipObjectWorld

data class WandAnchor(val pos: class_2338, val face: class_2350, val shipId: Long = -1) {
    // Block centre pushed just past the clicked face
    fun local(): class_243 =
        class_243.method_24953(pos).method_1019(class_243.method_24954(face.method_10163()).method_1021(0.505))

    fun world(level: class_1937, render: Boolean = false): class_243? {
        val p = local()
        // A negative `shipId` marks an anchor with no ship, so the local point is already the
        // world point.
        if (shipId < 0) return p
        // Yields null while the ship isn't loaded, so callers must cope with an unresolved anchor.
        val ship = level.shipObjectWorld.loadedShips.getById(shipId) ?: return null
        // With `render` set, a client ship's render transform is used instead of its plain
        // ship-to-world transform.
        val m = if (render && ship is ClientShip) ship.renderTransform.shipToWorld else ship.shipToWorld
        val wp = m.transformPosition(Vector3d(p.field_1352, p.field_1351, p.field_1350))
        return class_243(wp.x, wp.y, wp.z)
    }

    fun save(): class_2487 = class_2487().apply {
        method_10544("pos", pos.method_10063()); method_10569("face", face.ordinal); method_10544("ship", shipId)
    }

    companion object {
        fun at(level: class_1937, pos: class_2338, face: class_2350) = WandAnchor(
            pos.method_10062(), face,
            level.getShipManagingPos(pos)?.id ?: -1
        )
        /**
         * The face ordinal is clamped to 0..5 so a bad tag value cannot index past `values()`.
         */
        fun load(tag: class_2487) = WandAnchor(
            class_2338.method_10092(tag.method_10537("pos")),
            class_2350.values()[tag.method_10550("face").coerceIn(0, 5)],
            tag.method_10537("ship")
        )
    }
}
