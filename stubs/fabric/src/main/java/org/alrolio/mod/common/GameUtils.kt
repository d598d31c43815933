// Stand-in for the older ship mod (org.alrolio.mod): the ship world of each level and the lookups of ships by position.
package org.alrolio.mod.common

import java.lang.ref.WeakReference
import java.util.WeakHashMap
import net.minecraft.class_1937
import net.minecraft.class_2246
import net.minecraft.class_2338
import net.minecraft.class_243
import net.minecraft.class_2680
import net.minecraft.class_3218
import net.minecraft.class_638
import org.alrolio.core.api.ships.ClientShip
import org.alrolio.core.api.ships.LoadedServerShip
import org.alrolio.core.api.ships.Ship
import org.alrolio.core.api.ships.ShipyardClaim
import org.alrolio.core.api.world.ClientShips
import org.alrolio.core.api.world.ServerShips
import org.alrolio.core.api.world.Ships
import org.alrolio.mod.api.AlroLio
import org.joml.Vector3d
import org.joml.primitives.AABBic

private val serverWorlds = WeakHashMap<class_3218, ServerShips>()
private val clientWorlds = WeakHashMap<class_638, ClientShips>()

/** Blocks that never become part of a ship. */
private val assemblyBlacklist = setOf(class_2246.field_9987)

val class_3218.shipObjectWorld: ServerShips
    @JvmName("serverShipObjectWorld") get() = getShipObjectWorld(this)

/** Terrain is every non-air block outside the shipyard. The level is held weakly, so its ships go with it. */
fun getShipObjectWorld(level: class_3218): ServerShips = synchronized(serverWorlds) {
    serverWorlds.getOrPut(level) {
        val terrain = WeakReference(level)
        ServerShips(level.dimensionId) { x, y, z ->
            !ShipyardClaim.isInShipyard(x, z) && terrain.get()?.method_8320(class_2338(x, y, z))?.method_26215() == false
        }
    }
}

val class_1937.shipObjectWorld: Ships
    get() = when (this) {
        is class_3218 -> shipObjectWorld
        is class_638 -> getShipObjectWorld(this)
        else -> throw IllegalArgumentException("No ship world for $this")
    }

fun getShipObjectWorld(level: class_638): ClientShips =
    synchronized(clientWorlds) { clientWorlds.getOrPut(level) { ClientShips() } }

val class_3218.dimensionId: String
    get() = AlroLio.getDimensionIdNonnull(this)

fun class_3218.getLoadedShipManagingPos(pos: class_2338): LoadedServerShip? =
    shipObjectWorld.loadedShips.getByBlock(pos.method_10263(), pos.method_10260())

fun class_638.getLoadedShipManagingPos(pos: class_2338): ClientShip? =
    getShipObjectWorld(this).loadedShips.getByBlock(pos.method_10263(), pos.method_10260())

fun class_1937.getLoadedShipManagingPos(pos: class_2338): Ship? =
    shipObjectWorld.loadedShips.getByBlock(pos.method_10263(), pos.method_10260())

/** On a server this also finds ships that load on the next tick. */
fun class_1937.getShipManagingPos(pos: class_2338): Ship? =
    if (this is class_3218) shipObjectWorld.getShipManagingBlock(pos.method_10263(), pos.method_10260())
    else getLoadedShipManagingPos(pos)

fun class_1937.isBlockInShipyard(pos: class_2338): Boolean = ShipyardClaim.isInShipyard(pos.method_10263(), pos.method_10260())

fun class_2680.inAssemblyBlacklist(): Boolean = method_26215() || method_26204() in assemblyBlacklist

/** The block's centre in the world: through its ship's pose when a ship holds it. */
fun class_3218.toWorldCoordinates(pos: class_2338): class_243 {
    val point = Vector3d(pos.method_10263() + 0.5, pos.method_10264() + 0.5, pos.method_10260() + 0.5)
    getShipManagingPos(pos)?.shipToWorld?.transformPosition(point)
    return class_243(point.x, point.y, point.z)
}

/** Every block position in the box, max exclusive. */
inline fun forEach(aabb: AABBic, action: (Int, Int, Int) -> Unit) {
    for (x in aabb.minX() until aabb.maxX()) {
        for (y in aabb.minY() until aabb.maxY()) {
            for (z in aabb.minZ() until aabb.maxZ()) {
                action(x, y, z)
            }
        }
    }
}

/**
 * Keeps a ship's record of its blocks in step with the level: the level calls this whenever a block changes,
 * as the real game's chunk hook would.
 */
fun shipBlockChanged(level: class_3218, pos: class_2338, state: class_2680) {
    val ship = level.shipObjectWorld.getShipManagingBlock(pos.method_10263(), pos.method_10260()) ?: return
    if (state.method_26215()) ship.removeBlock(pos.method_10263(), pos.method_10264(), pos.method_10260())
    else ship.addBlock(pos.method_10263(), pos.method_10264(), pos.method_10260())
}
