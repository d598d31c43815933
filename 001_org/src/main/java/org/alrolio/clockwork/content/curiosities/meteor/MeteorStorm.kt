/*
 * Drives meteors built as ship bodies from spawn to impact. assembleMeteor creates a static ship,
 * generates the meteor on it and tags it with a MeteorShipAttachment, or parks it in a
 * per-dimension pending map when the ship is not loaded yet. onCollision only enqueues ship pairs
 * per dimension id, and tick works through pending ships, then that queue, then deferred ground
 * contacts, and every 20 ticks sweeps the loaded ships. A meteor touching the ground body or a
 * static ship plays impact effects and is synced to nearby clients as not moving. Its blocks are
 * then moved into the world, the ship is deleted and debris is scattered around the impact.
 */
package org.alrolio.clockwork.content.curiosities.meteor

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentLinkedQueue
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.floor
import kotlin.math.max
import kotlin.math.pow
import kotlin.math.roundToInt
import kotlin.math.sin
import kotlin.math.sqrt
import net.minecraft.class_2246
import net.minecraft.class_2338
import net.minecraft.class_2382
import net.minecraft.class_2388
import net.minecraft.class_2398
import net.minecraft.class_2902
import net.minecraft.class_3218
import net.minecraft.class_3532
import org.joml.RoundingMode
import org.joml.Vector3d
import org.joml.Vector3i
import org.alrolio.clockwork.ClockworkBlocks
import org.alrolio.clockwork.ClockworkMod
import org.alrolio.clockwork.ClockworkPackets
import org.alrolio.clockwork.ClockworkSounds
import org.alrolio.core.api.attachment.getAttachment
import org.alrolio.core.api.events.CollisionEvent
import org.alrolio.core.api.ships.LoadedServerShip
import org.alrolio.mod.api.AlroLio
import org.alrolio.mod.common.shipObjectWorld
import org.alrolio.mod.common.assembly.ShipAssembler

object MeteorStorm {

    /**
     * Ship pair from one collision event; the order of A and B carries no meaning, since tick
     * tests both ids.
     */
    private data class CollisionShips(val shipIdA: Long, val shipIdB: Long)

    /**
     * Filled by onCollision and keyed by dimension id; each tick polls only its own level's queue
     * until it is empty.
     */
    private val collisionsByDimension = ConcurrentHashMap<String, ConcurrentLinkedQueue<CollisionShips>>()
    /**
     * Meteors whose ship was not loaded when assembleMeteor ran; an entry stays until tick finds
     * the ship loaded.
     */
    private val pendingMeteorShips = ConcurrentHashMap<String, ConcurrentHashMap<Long, PendingMeteor>>()
    /**
     * Ship ids that hit the ground before they were loaded or carried an attachment. The Boolean
     * value is never read, so only the keys matter.
     */
    private val pendingGroundContacts = ConcurrentHashMap<String, ConcurrentHashMap<Long, Boolean>>()

    /**
     * spawnPos is the position the first sync packet is centred on. touchedGround is set when a
     * collision arrives before the ship loads, so the first loaded tick sends the meteor straight
     * to markTouchedGround.
     */
    private data class PendingMeteor(
        val spawnPos: class_2338,
        var touchedGround: Boolean = false
    )

    /**
     * Does no ship lookups; all handling is deferred to tick for the matching dimension.
     */
    fun onCollision(event: CollisionEvent) {
        collisionsByDimension
            .computeIfAbsent(event.dimensionId) { ConcurrentLinkedQueue() }
            .add(CollisionShips(event.shipIdA, event.shipIdB))
    }

    /**
     * Pending ships are settled first, so that the collision phase below finds their attachments
     * on ships that loaded this tick.
     */
    fun tick(level: class_3218) {
        val pendingShips = pendingMeteorShips[AlroLio.getDimensionIdNonnull(level)]
        if (pendingShips != null) {
            val iterator = pendingShips.entries.iterator()
            while (iterator.hasNext()) {
                val (shipId, pendingMeteor) = iterator.next()
                // An unloaded ship skips the remove call below and is retried on the next tick.
                val ship = level.shipObjectWorld.loadedShips.getById(shipId) ?: continue
                ship.isStatic = false // Ensure the ship is dynamic

                if (pendingMeteor.touchedGround) {
                    markTouchedGround(level, shipId, ship)
                } else {
                    ship.setAttachment(MeteorShipAttachment())
                    // Uses the stored spawn position rather than the ship's current world position
                    // to pick nearby players.
                    syncState(
                        level, shipId,
                        pendingMeteor.spawnPos.method_10263().toDouble(),
                        pendingMeteor.spawnPos.method_10264().toDouble(),
                        pendingMeteor.spawnPos.method_10260().toDouble(),
                        moving = true
                    )
                }

                iterator.remove()
            }
            if (pendingShips.isEmpty()) {
                // The two-argument remove drops the dimension entry only if it still maps to this
                // same inner map.
                pendingMeteorShips.remove(AlroLio.getDimensionIdNonnull(level), pendingShips)
            }
        }

        collisionsByDimension[AlroLio.getDimensionIdNonnull(level)]?.let { collisionQueue ->
            while (true) {
                val collision = collisionQueue.poll() ?: break

                // Determine which ship is the meteor
                val meteorShipId = when {
                    level.shipObjectWorld.loadedShips.getById(collision.shipIdA)?.getAttachment<MeteorShipAttachment>() != null -> collision.shipIdA
                    level.shipObjectWorld.loadedShips.getById(collision.shipIdB)?.getAttachment<MeteorShipAttachment>() != null -> collision.shipIdB
                    pendingShips?.containsKey(collision.shipIdA) == true -> collision.shipIdA
                    pendingShips?.containsKey(collision.shipIdB) == true -> collision.shipIdB
                    else -> continue // Neither ship is a meteor
                }

                val otherShipId = if (meteorShipId == collision.shipIdA) collision.shipIdB else collision.shipIdA
                val other = level.shipObjectWorld.loadedShips.getById(otherShipId)
                val groundBodyId = level.shipObjectWorld.dimensionToGroundBodyIdImmutable[AlroLio.getDimensionIdNonnull(level)]
                val hitTerrainBody = groundBodyId != null && otherShipId == groundBodyId

                // Collisions with a loaded dynamic ship are ignored. Hits on the ground body, on a
                // static ship, or on an id that is not loaded go on.
                if (!hitTerrainBody && (other != null && !other.isStatic)) {
                    continue
                }

                val meteorShip = level.shipObjectWorld.loadedShips.getById(meteorShipId)
                // The meteor itself is not loaded, so the contact is remembered instead of handled
                // now.
                if (meteorShip == null) {
                    val pendingMeteor = pendingShips?.get(meteorShipId)
                    if (pendingMeteor != null) {
                        // Ship isn't loaded yet, but it is still waiting in the pending meteors
                        pendingMeteor.touchedGround = true
                        continue
                    }

                    // Queue it up for later
                    queueGroundContact(level, meteorShipId)
                    continue
                }

                val attachment = meteorShip.getAttachment<MeteorShipAttachment>()
                // Without an attachment the ship is not yet tagged, so the contact waits for the
                // pending-contact phase below.
                if (attachment == null) {
                    queueGroundContact(level, meteorShipId)
                    continue
                }

                // Guards against handling a second collision for a meteor already marked as
                // grounded.
                if (!attachment.touchedGround) {
                    markTouchedGround(
                        level = level,
                        shipId = meteorShipId,
                        ship = meteorShip
                    )
                }
            }
        }

        // Process pending ground contacts
        pendingGroundContacts[AlroLio.getDimensionIdNonnull(level)]?.let { pendingContacts ->
            val iterator = pendingContacts.entries.iterator()
            while (iterator.hasNext()) {
                val (shipId, _) = iterator.next()
                // Entries whose ship is still unloaded or untagged skip the remove call and stay
                // queued.
                val ship = level.shipObjectWorld.loadedShips.getById(shipId) ?: continue
                val attachment = ship.getAttachment<MeteorShipAttachment>() ?: continue

                if (!attachment.touchedGround) {
                    markTouchedGround(
                        level = level,
                        shipId = shipId,
                        ship = ship
                    )
                } else {
                    // Already marked as grounded, so only the disassembly step is repeated.
                    disassembleMeteor(level, ship)
                }

                iterator.remove()
            }
            if (pendingContacts.isEmpty()) {
                pendingGroundContacts.remove(AlroLio.getDimensionIdNonnull(level), pendingContacts)
            }
        }

        // Every 20 ticks: disassemble grounded meteors and sync the others to nearby clients
        if (level.method_8510() % 20 == 0L) {
            level.shipObjectWorld.loadedShips.forEach { shipData ->
                val attachment = shipData.getAttachment<MeteorShipAttachment>()
                if (attachment == null) return@forEach
                // markTouchedGround leaves touchedGround true even when disassembly fails, so this
                // sweep retries grounded meteors every 20 ticks until the ship is gone.
                if (attachment.touchedGround) {
                    disassembleMeteor(level, shipData)
                } else {
                    // In this branch touchedGround is false, so moving is always sent as true.
                    syncState(
                        level, shipData.id,
                        shipData.transform.positionInWorld.x(),
                        shipData.transform.positionInWorld.y(),
                        shipData.transform.positionInWorld.z(),
                        moving = !attachment.touchedGround
                    )
                }
            }
        }
    }

    fun assembleMeteor(level: class_3218, at: Vector3i) {
        // Create a ship, then generate the meteor on it.
        val ship = level.shipObjectWorld.createNewShipAtBlock(at, false, 1.0, AlroLio.getDimensionIdNonnull(level))
        // Each model coordinate is truncated toward zero by toInt, so -3.7 becomes -3 and 3.7
        // becomes 3.
        val shipEntranceBlockPos = class_2338(
            class_2382(
                AlroLio.toMinecraft(ship.kinematics.positionInModel).field_1352.toInt(),
                AlroLio.toMinecraft(ship.kinematics.positionInModel).field_1351.toInt(),
                AlroLio.toMinecraft(ship.kinematics.positionInModel).field_1350.toInt()
            )
        )
        ship.isStatic = true

        MeteorGenerator.generate(
            level,
            shipEntranceBlockPos,
            class_3532.method_32750(level.field_9229, 0.035f, 0.045f),
            class_3532.method_32751(level.field_9229, 6, 8),
            class_3532.method_32751(level.field_9229, 2, 5)
        )

        // The ship id is looked up again because createNewShipAtBlock does not guarantee a loaded
        // ship right away.
        val loadedShip = level.shipObjectWorld.loadedShips.getById(ship.id)
        if (loadedShip != null) {
            loadedShip.isStatic = false
            loadedShip.setAttachment(MeteorShipAttachment())
            val worldPosition = ship.transform.positionInWorld
            syncState(
                level, ship.id, worldPosition.x(), worldPosition.y(), worldPosition.z(),
                moving = true
            )
        } else {
            // The pending entry keeps the requested block position, which tick later uses for the
            // first sync.
            pendingMeteorShips.computeIfAbsent(AlroLio.getDimensionIdNonnull(level)) { ConcurrentHashMap() }[ship.id] =
                PendingMeteor(class_2338(at.x, at.y, at.z))
        }
    }

    private fun syncState(level: class_3218, shipId: Long, x: Double, y: Double, z: Double, moving: Boolean) {
        // Nearby players are found within radius 256 of the block position built from the given
        // doubles.
        ClockworkPackets.sendToNear(level, class_2338.method_49637(x, y, z), 256, MeteorShipSyncPacket(shipId, moving))
    }

    private fun queueGroundContact(level: class_3218, shipId: Long) {
        pendingGroundContacts.computeIfAbsent(AlroLio.getDimensionIdNonnull(level)) { ConcurrentHashMap() }[shipId] = true
    }

    private fun markTouchedGround(level: class_3218, shipId: Long, ship: LoadedServerShip) {
        // The attachment is replaced with a new instance instead of being mutated.
        ship.setAttachment(MeteorShipAttachment(touchedGround = true))

        val worldAabb = ship.worldAABB
        // The impact point is the horizontal centre of the world bounds, 0.5 above their lowest y.
        val impactX = worldAabb.center(Vector3d()).x
        val impactY = worldAabb.minY() + 0.5
        val impactZ = worldAabb.center(Vector3d()).z

        playImpactEffect(level, ship, impactX, impactY, impactZ)
        val worldPosition = ship.transform.positionInWorld
        // Clients are told the meteor stopped before disassembly deletes the ship.
        syncState(level, shipId, worldPosition.x(), worldPosition.y(), worldPosition.z(), moving = false)
        disassembleMeteor(level, ship)
    }

    private fun playImpactEffect(level: class_3218, ship: LoadedServerShip, x: Double, y: Double, z: Double) {
        ClockworkSounds.METEOR_IMPACT.play(level, null, x, y, z, 4.0f, 1.0f)
        level.method_14199(class_2398.field_11216, x, y, z, 10, 0.0, 1.0, 0.0, 1.0)

        val worldExtentSize = ship.worldAABB.extent(Vector3d())
        // The spread is clamped per axis, so an extent of 12 gives 5 and an extent of 0.8 gives
        // 1.5.
        val impactSpreadX = worldExtentSize.x.coerceIn(1.5, 5.0)
        val impactSpreadZ = worldExtentSize.z.coerceIn(1.5, 5.0)

        level.method_14199(class_2398.field_11237, x, y, z,
            180, impactSpreadX, 1.0, impactSpreadZ, 0.6)
        level.method_14199(class_2398.field_11240, x, y, z,
            120, impactSpreadX * 0.7, 0.6, impactSpreadZ * 0.7, 1.2)

        // The 48 COBBLED_NYX particles against 12 CHARGED_NYX roughly mirror the block mix that
        // scatterImpactBlocks places.
        level.method_14199(
            class_2388(class_2398.field_11217, ClockworkBlocks.COBBLED_NYX.defaultState),
            x, y, z,
            48, impactSpreadX, 1.2, impactSpreadZ, 0.2
        )
        level.method_14199(
            class_2388(class_2398.field_11217, ClockworkBlocks.CHARGED_NYX.defaultState),
            x, y, z,
            12, impactSpreadX * 0.8, 1.0, impactSpreadZ * 0.8, 0.16
        )
    }

    private fun disassembleMeteor(level: class_3218, ship: LoadedServerShip) {
        val shipBounds = ship.shipAABB

        // With no block bounds nothing can be moved, so the ship is only deleted.
        if (shipBounds == null) {
            ClockworkMod.LOGGER.warn("Meteor ship {} touched the ground without block bounds; removing the empty ship", ship.id)
            if (ShipAssembler.deleteShip(level, ship, false, false) == 0) {
                ClockworkMod.LOGGER.error("Failed to remove empty meteor ship {} after ground contact", ship.id)
            }
            return
        }

        // Scans every position in the ship bounds and keeps those whose state fails method_26215.
        // The copy into a LinkedHashSet keeps scan order for moveBlocksFromTo.
        val existingBlocks = buildSet {
            org.alrolio.mod.common.forEach(shipBounds) { x, y, z ->
                val blockPos = class_2338(x, y, z)
                if (!level.method_8320(blockPos).method_26215()) {
                    add(blockPos)
                }
            }
        }.toCollection(LinkedHashSet())

        if (existingBlocks.isEmpty()) {
            ClockworkMod.LOGGER.warn("Meteor ship {} touched the ground without any blocks; removing the empty ship", ship.id)
            if (ShipAssembler.deleteShip(level, ship, false, false) == 0) {
                ClockworkMod.LOGGER.error("Failed to remove empty meteor ship {} after ground contact", ship.id)
            }
            return
        }

        val (cornerMin, cornerMax) = ShipAssembler.findMinAndMax(existingBlocks)
        // Max corners are inclusive block positions, hence the +1. For min 0 and max 3 the centre
        // is (0+3+1)/2 = 2.0, the middle of blocks 0 to 3.
        val centerOfShipVector = Vector3d(
            (cornerMin.method_10263() + cornerMax.method_10263() + 1) / 2.0,
            (cornerMin.method_10264() + cornerMax.method_10264() + 1) / 2.0,
            (cornerMin.method_10260() + cornerMax.method_10260() + 1) / 2.0,
        )
        val worldImpactPos = ship.transform.shipToWorld.transformPosition(centerOfShipVector, Vector3d())
        val worldExtentSize = ship.worldAABB.extent(Vector3d())
        val meteorRadius = max(worldExtentSize.x, worldExtentSize.z)
        val targetWorldPos = Vector3d(worldImpactPos)
        // The target is lowered by the full world y extent, so the blocks are rebuilt that far
        // below the impact point.
        targetWorldPos.y -= worldExtentSize.y
        // FLOOR rounding sends -0.5 to -1, not 0.
        val targetBuildingPos = Vector3i(targetWorldPos, RoundingMode.FLOOR)

        val result = ShipAssembler.moveBlocksFromTo(level, existingBlocks, ship, null, cornerMin, cornerMax, targetBuildingPos)
        // The ship is kept with its grounded attachment, so the 20-tick sweep in tick tries again.
        if (!result.wasSuccessful) {
            ClockworkMod.LOGGER.error("Failed to disassemble meteor ship {} after ground contact", ship.id)
            return
        }

        // deleteShip returning 0 counts as failure, and scattering is skipped.
        if (ShipAssembler.deleteShip(level, ship, false, false) == 0) {
            ClockworkMod.LOGGER.error("Moved blocks from meteor ship {}, but failed to remove the ship", ship.id)
            return
        }

        scatterImpactBlocks(level, worldImpactPos, meteorRadius)
    }

    private fun scatterImpactBlocks(level: class_3218, impactCenter: Vector3d, meteorRadius: Double) {
        // For a meteorRadius of 5 the scatter radius is 10, and π·100·0.16 ≈ 50.3 gives 50
        // attempts, kept within 40 to 256.
        val scatterRadius = (meteorRadius * 2.0).coerceIn(4.0, 32.0)
        val desiredPlacements = (PI * scatterRadius * scatterRadius * 0.16)
            .toInt()
            .coerceIn(40, 256)
        val placedPositions = HashSet<class_2338>()
        var nyxBlocksPlaced = 0
        val centerX = floor(impactCenter.x).toInt()
        val centerZ = floor(impactCenter.z).toInt()

        repeat(desiredPlacements) {
            val angle = level.field_9229.method_43058() * PI * 2.0
            // Taking the square root of a uniform value spreads attempts evenly over the disc area
            // instead of bunching them at the centre.
            val distance = sqrt(level.field_9229.method_43058()) * scatterRadius
            val normalizedDistance = distance / scatterRadius
            // The chance falls from 0.9 at the centre to 0 at the rim. At half the radius it is
            // 0.9·0.5^1.5 ≈ 0.32.
            val placementChance = 0.9 * (1.0 - normalizedDistance).pow(1.5)

            if (level.field_9229.method_43058() > placementChance) return@repeat

            val blockX = centerX + (cos(angle) * distance).roundToInt()
            val blockZ = centerZ + (sin(angle) * distance).roundToInt()
            // The target is one block below the height that method_8624 reports for that heightmap
            // at this column.
            val surfaceY = level.method_8624(class_2902.class_2903.field_13203, blockX, blockZ) - 1
            val blockPos = class_2338(blockX, surfaceY, blockZ)

            // A repeated column still uses up its attempt, so fewer blocks than desiredPlacements
            // can be placed.
            if (!placedPositions.add(blockPos)) return@repeat

            val existingState = level.method_8320(blockPos)
            // Positions failing method_26216, or holding class_2246.field_9987, are left
            // untouched.
            if (!existingState.method_26216(level, blockPos) || existingState.method_26204() == class_2246.field_9987) return@repeat

            // The first successful placement is always CHARGED_NYX and the second always
            // COBBLED_NYX. After that each block has a 35% chance of being CHARGED_NYX.
            val replacementState = when {
                nyxBlocksPlaced == 0 -> ClockworkBlocks.CHARGED_NYX.defaultState
                nyxBlocksPlaced > 1 && level.field_9229.method_43057() < 0.35f -> ClockworkBlocks.CHARGED_NYX.defaultState
                else -> ClockworkBlocks.COBBLED_NYX.defaultState
            }

            // A failed set does not raise the counter, so the next success can still be the
            // guaranteed CHARGED_NYX.
            if (!level.method_8652(blockPos, replacementState, 3)) return@repeat

            nyxBlocksPlaced++
        }
    }
}
