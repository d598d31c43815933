/*
 * Keeps client-side meteor status per ship and draws three effects for active meteors: a pulsing
 * glow copy of their NYX and CHARGED_NYX blocks, a trail model and a heat shield model.
 * setMeteorState marks ships active or spent. Each tick, clientTick rescans the blocks of every
 * loaded active ship and updates its travel direction in meteorStates, and onShipRender and
 * renderMeteor read that state every frame. All the id sets and the state map belong to one client
 * level, and they are cleared the first time setMeteorState or clientTick sees a different level
 * object. Drawing happens in world coordinates offset by the camera position: the glow comes
 * first, then the trail, then a depth pass and a colour pass for the shield.
 */
package org.alrolio.clockwork.content.curiosities.meteor

import net.minecraft.class_1091
import net.minecraft.class_2338
import net.minecraft.class_2350
import net.minecraft.class_2464
import net.minecraft.class_2680
import net.minecraft.class_2960
import net.minecraft.class_310
import net.minecraft.class_4184
import net.minecraft.class_4587
import net.minecraft.class_4588
import net.minecraft.class_4597
import net.minecraft.class_4608
import net.minecraft.class_5819
import net.minecraft.class_638
import net.minecraft.class_777

import org.joml.Matrix4dc
import org.joml.Quaternionf
import org.joml.Vector3d
import org.alrolio.clockwork.ClockworkBlocks
import org.alrolio.clockwork.ClockworkRenderTypes
import org.alrolio.clockwork.ClockworkShaders
import org.alrolio.core.api.bodies.properties.BodyTransform
import org.alrolio.core.api.ships.ClientShip
import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.sin

/**
 * Client-side meteor registry, overlay, trail, and heat-shield renderer.
 */
object MeteorRenderer {
    private val heatShieldModelLocation = class_1091(
        class_2960.method_43902("vs_clockwork", "misc/heat_shield"),
        "",
    )
    private val meteorTrailModelLocation = class_1091(
        class_2960.method_43902("vs_clockwork", "misc/meteor_trail"),
        "",
    )

    /**
     * Per-ship effect state, keyed by ship id. clientTick fills it and prunes it to the loaded
     * active ships, and renderMeteor draws nothing for a ship that has no entry yet.
     */
    val meteorStates = HashMap<Long, MeteorVfxState>()
    /**
     * Ships currently allowed to render meteor effects. An id leaves this set only through
     * setMeteorState(id, false) or a level reset.
     */
    private val activeMeteorIds = HashSet<Long>()
    /**
     * Ids that were deactivated once. setMeteorState refuses to add these to activeMeteorIds again
     * until the level changes.
     */
    private val spentMeteorIds = HashSet<Long>()
    /**
     * Compared by identity in resetForLevel, so any new level object (even one for the same world)
     * wipes all meteor state.
     */
    private var trackedLevel: class_638? = null

    /**
     * Marks a ship as an active or spent meteor on the client; spent meteors are never reactivated.
     */
    fun setMeteorState(shipId: Long, active: Boolean) {
        // With no client level loaded, the call is dropped entirely, so a state sent before a
        // level exists is lost.
        val level = class_310.method_1551().field_1687 ?: return
        // Resetting before the update ensures that ids from a previous level cannot block or leak
        // into this one.
        resetForLevel(level)
        if (active) {
            // Once spent, a ship stays inactive for the rest of this level, even if it is later
            // reported active.
            if (shipId !in spentMeteorIds) {
                activeMeteorIds.add(shipId)
            }
        } else {
            activeMeteorIds.remove(shipId)
            spentMeteorIds.add(shipId)
            // Dropping the effect state here makes the ship stop drawing at once, without waiting
            // for the next clientTick prune.
            meteorStates.remove(shipId)
        }
    }

    private fun resetForLevel(level: class_638) {
        if (trackedLevel === level) {
            return
        }
        trackedLevel = level
        activeMeteorIds.clear()
        spentMeteorIds.clear()
        meteorStates.clear()
    }

    /**
     * Renders the meteor VFX for the ship if it is an active meteor.
     */
    fun onShipRender(
        ship: ClientShip,
        ms: class_4587,
        camera: class_4184,
        bufferSource: class_4597.class_4598,
        pt: Float,
    ) {
        if (ship.id !in activeMeteorIds) {
            return
        }

        renderMeteor(ship, ms, camera, bufferSource, pt)
    }

    /**
     * Ticking method, to update VFX states
     */
    fun clientTick(
        level: class_638,
        ships: Iterable<ClientShip>,
    ) {
        // Keeps the level in sync here as well, so a world switch clears stale ids even if
        // setMeteorState is never called.
        resetForLevel(level)
        val loadedMeteorIds = HashSet<Long>()
        ships.forEach { ship ->
            if (ship.id in activeMeteorIds) {
                loadedMeteorIds.add(ship.id)
                // The entry is created lazily, so its direction history starts empty on the first
                // tick the ship is seen.
                val state = meteorStates.getOrPut(ship.id) { MeteorVfxState() }
                // The block list is rebuilt from the world every tick, at a cost of one block
                // lookup per cell of the ship box (a 10×10×10 box means 1000 lookups). Only the
                // blocks field is kept, so the direction data survives.
                state.blocks = createState(level, ship).blocks
                updateMeteorStateWorld(ship, state)
            }
        }
        // Removes effect state for active ships that were not in this tick's ship list. Their ids
        // stay active, so the state is rebuilt if they load again.
        meteorStates.keys.retainAll(loadedMeteorIds)
    }

    /**
     * Creates the overlay state for the current client ship snapshot.
     */
    private fun createState(
        level: class_638,
        ship: ClientShip,
    ): MeteorVfxState {
        val blocks = ArrayList<MeteorShipBlock>()
        // A ship without a box yields an empty block list, and renderMeteorOverlay then skips it.
        val shipAABB = ship.shipAABB ?: return MeteorVfxState(blocks)
        // One mutable position is reused for every lookup, which is why matches are stored through
        // method_10062 instead of as pos itself.
        val pos = class_2338.class_2339()
        for (x in shipAABB.minX()..shipAABB.maxX()) {
            for (y in shipAABB.minY()..shipAABB.maxY()) {
                for (z in shipAABB.minZ()..shipAABB.maxZ()) {
                    pos.method_10103(x, y, z)
                    val blockState = level.method_8320(pos)
                    // Only the two meteor block types count, and only when their render shape
                    // equals class_2464.field_11458. Other ship blocks get no glow, and they also
                    // never hide a glow face.
                    if (isMeteorMaterial(blockState) && blockState.method_26217() == class_2464.field_11458) {
                        val immutablePos = pos.method_10062()
                        blocks.add(
                            MeteorShipBlock(
                                pos = immutablePos,
                                state = blockState,
                            ),
                        )
                    }
                }
            }
        }
        return MeteorVfxState(blocks)
    }

    /**
     * Compares Block instances taken from each default state, so every block state of NYX or
     * CHARGED_NYX matches.
     */
    private fun isMeteorMaterial(state: class_2680): Boolean =
        state.method_26204() == ClockworkBlocks.NYX.defaultState.method_26204() ||
            state.method_26204() == ClockworkBlocks.CHARGED_NYX.defaultState.method_26204()

    /**
     * Draws the meteor-only VFX layers in the fixed order:
     * glow overlay, trail, heat shield.
     */
    fun renderMeteor(
        ship: ClientShip,
        ms: class_4587,
        camera: class_4184,
        bufferSource: class_4597.class_4598,
        pt: Float,
    ) {
        // This repeats the onShipRender check because renderMeteor is public and can be called
        // directly.
        if (ship.id !in activeMeteorIds) {
            meteorStates.remove(ship.id)
            return
        }

        val mc = class_310.method_1551()
        val level = mc.field_1687 ?: return
        // Nothing is drawn until clientTick has created state for this ship.
        val state = meteorStates[ship.id] ?: return
        // The frame transform is interpolated with pt, so the effects follow the ship smoothly
        // between ticks.
        val transform = interpolateTransform(ship, pt)
        val shipBounds = ship.shipAABB ?: return
        val localCenter = shipBounds.center(Vector3d())
        val center = transform.toWorld.transformPosition(localCenter, Vector3d())
        val animationTime = level.method_8510().toDouble() + pt.toDouble()
        val pulse = 1.1 + abs(sin(animationTime * 0.25)) * 0.5
        val renderBounds = ship.renderAABB
        val camPos = camera.method_19326()
        val dx = center.x - camPos.field_1352
        val dy = center.y - camPos.field_1351
        val dz = center.z - camPos.field_1350
        val dist2 = dx * dx + dy * dy + dz * dz
        // Distance culling compares squared values: a center 300 blocks from the camera gives
        // dist2 = 90000, which is above 65536, so nothing is drawn.
        if (dist2 > 256.0.pow(2.0)) {
            return
        }
        ms.method_22903()
        // All later positions are world coordinates, so shifting by the negative camera position
        // turns them into camera-relative ones. The push and pop around this block keep the shift
        // from leaking to the caller.
        ms.method_22904(-camPos.field_1352, -camPos.field_1351, -camPos.field_1350)
        // Only the Y component of the ZXY Euler decomposition is used, so the shield turns with
        // the ship's heading but ignores its pitch and roll.
        val yaw = transform.rotation.getEulerAnglesZXY(Vector3d()).y.toFloat()
        val halfExtents = renderBounds.extent(Vector3d())
        val halfExtentsShip = shipBounds.extent(Vector3d())
        renderMeteorOverlay(ms, bufferSource, state, transform, center, localCenter, animationTime)
        renderMeteorTrail(ms, bufferSource, ship, state, center, pt)
        // Each shield half-size weights the render box twice as much as the ship box, with a
        // minimum of 0.5. For example, a render half-extent of 6 and a ship half-extent of 3 give
        // (12 + 3) / 3 = 5.
        renderHeatShield(ms, bufferSource, center.x, center.y, center.z,
            ((2 * halfExtents.x() + halfExtentsShip.x()) / 3.0).coerceAtLeast(0.5),
            ((2 * halfExtents.y() + halfExtentsShip.y()) / 3.0).coerceAtLeast(.5),
            ((2 * halfExtents.z() + halfExtentsShip.z()) / 3.0).coerceAtLeast(.5),
            yaw
        )
        ms.method_22909()
    }

    /**
     * Falls back to renderTransform when the ship has no transform provider or the provider
     * returns null.
     */
    private fun interpolateTransform(
        ship: ClientShip,
        partialTick: Float,
    ): BodyTransform =
        ship.transformProvider
            ?.provideNextRenderTransform(ship.prevTickTransform, ship.transform, partialTick)
            ?: ship.renderTransform

    /**
     * Renders the exposed faces of the meteor blocks again with the glow shader and makes them pulse
     */
    private fun renderMeteorOverlay(
        ms: class_4587,
        bufferSource: class_4597.class_4598,
        state: MeteorVfxState,
        transform: BodyTransform,
        center: Vector3d,
        localCenter: Vector3d,
        animationTime: Double,
    ) {
        // Nothing is drawn if the glow shader is unavailable or the ship has no meteor blocks.
        if (ClockworkShaders.meteorGlow() == null || state.blocks.isEmpty()) {
            return
        }

        val mc = class_310.method_1551()
        val vertexConsumer = bufferSource.getBuffer(ClockworkRenderTypes.METEOR_GLOW)
        // A set of positions makes the neighbour test below a hash lookup instead of a scan of the
        // block list.
        val blockPositions = state.blocks.mapTo(HashSet()) { it.pos }
        val shipToWorld = transform.toWorld
        val pose = ms.method_23760()
        ms.method_22903()
        for (block in state.blocks) {
            val model = mc.method_1541().method_3349(block.state)
            // Models that report true from method_4713 contribute no quads.
            if (model.method_4713()) {
                continue
            }
            val random = class_5819.method_43049(42L)

            for (direction in class_2350.values()) {
                // A face is skipped only when the neighbouring cell holds another meteor block, so
                // faces that touch non-meteor ship blocks are still drawn.
                if (block.pos.method_10093(direction) in blockPositions) {
                    continue
                }
                // Re-seeding with 42 before each quad query makes random-dependent models return
                // the same quads in every direction and on every frame.
                random.method_43052(42L)
                for (quad in model.method_4707(block.state, direction, random)) {
                    renderMeteorOverlayQuad(
                        vertexConsumer,
                        pose,
                        shipToWorld,
                        block.pos,
                        quad,
                        quad.method_3358(),
                        center,
                        localCenter,
                        animationTime,
                    )
                }
            }

            random.method_43052(42L)
            // The null direction returns the quads not tied to any face, and these are drawn
            // whether or not the block has neighbours.
            for (quad in model.method_4707(block.state, null, random)) {
                renderMeteorOverlayQuad(
                    vertexConsumer,
                    pose,
                    shipToWorld,
                    block.pos,
                    quad,
                    quad.method_3358(),
                    center,
                    localCenter,
                    animationTime,
                )
            }
        }
        ms.method_22909()
        // Ends the glow batch right away, before the trail and shield buffers are requested.
        bufferSource.method_22994(ClockworkRenderTypes.METEOR_GLOW)
    }

    private fun renderMeteorOverlayQuad(
        vertexConsumer: class_4588,
        pose: class_4587.class_4665,
        shipToWorld: Matrix4dc,
        blockPos: class_2338,
        quad: class_777,
        face: class_2350,
        center: Vector3d,
        localCenter: Vector3d,
        animationTime: Double,
    ) {
        val vertices = quad.method_3357()
        val quadCenter = Vector3d()
        // Vertex data uses eight ints per vertex. The first three ints are position floats stored
        // as raw bits, and ints 4 and 5 are read below as texture coordinates.
        val vertexCount = vertices.size / 8
        for (vertexIndex in 0 until vertexCount) {
            val offset = vertexIndex * 8
            quadCenter.add(
                blockPos.method_10263().toDouble() + java.lang.Float.intBitsToFloat(vertices[offset]),
                blockPos.method_10264().toDouble() + java.lang.Float.intBitsToFloat(vertices[offset + 1]),
                blockPos.method_10260().toDouble() + java.lang.Float.intBitsToFloat(vertices[offset + 2]),
            )
        }
        // quadCenter is the average vertex position in ship-local space. sub then overwrites it in
        // place with the offset from localCenter.
        quadCenter.div(vertexCount.toDouble())

        val relativeQuadPosition = quadCenter.sub(localCenter)
        // The phase grows with distance from the ship center along each axis, so the pulse moves
        // across the surface as a wave instead of beating in unison.
        val spatialPhase = relativeQuadPosition.x * 0.73 +
            relativeQuadPosition.y * 1.17 +
            relativeQuadPosition.z * 1.91
        // |sin + cos| never exceeds √2, so pulse stays between 1.0 and about 1.031.
        val pulse = 1.0 + abs(sin(animationTime * 0.12 + spatialPhase) + cos(animationTime * 0.12 + spatialPhase)) * 0.022
        val normal = shipToWorld.transformDirection(
            Vector3d(
                face.method_10148().toDouble(),
                face.method_10164().toDouble(),
                face.method_10165().toDouble(),
            ),
            Vector3d(),
        ).normalize()
        // Each vertex is moved 0.005 along the world-space face normal, which keeps it from
        // z-fighting with the block beneath. It is then scaled away from the world center by
        // pulse: a vertex 2 blocks from center at pulse 1.02 moves out by 0.04.
        repeat(vertexCount) { vertexIndex ->
            val offset = vertexIndex * 8
            val worldPos = shipToWorld.transformPosition(
                Vector3d(
                    blockPos.method_10263().toDouble() + java.lang.Float.intBitsToFloat(vertices[offset]),
                    blockPos.method_10264().toDouble() + java.lang.Float.intBitsToFloat(vertices[offset + 1]),
                    blockPos.method_10260().toDouble() + java.lang.Float.intBitsToFloat(vertices[offset + 2]),
                ),
                Vector3d(),
            )
                .add(Vector3d(normal).mul(0.005))
                .sub(center)
                .mul(pulse)
                .add(center)
            // Colour is fully white, the light value is fixed (so world lighting is ignored), and
            // the normal is passed through the pose's normal matrix.
            vertexConsumer.method_22918(
                pose.method_23761(),
                worldPos.x.toFloat(),
                worldPos.y.toFloat(),
                worldPos.z.toFloat(),
            ).method_22915(1.0f, 1.0f, 1.0f, 1.0f)
                .method_22913(java.lang.Float.intBitsToFloat(vertices[offset + 4]), java.lang.Float.intBitsToFloat(vertices[offset + 5]))
                .method_22922(class_4608.field_21444)
                .method_22916(15728880)
                .method_23763(pose.method_23762(), normal.x.toFloat(), normal.y.toFloat(), normal.z.toFloat())
                .method_1344()
        }
    }

    /**
     * Advances lightweight world-aligned movement state for the meteor trail.
     */
    private fun updateMeteorStateWorld(
        ship: ClientShip,
        state: MeteorVfxState,
    ) {
        // Uses the world-space box center, which is the same point later compared with
        // lastPosition.
        val center = ship.worldAABB.center(Vector3d())
        val velocity = ship.velocity
        val speed = velocity.length()
        val direction =
            when {
                // Velocity is preferred. When the ship is nearly still, the direction comes from
                // the change in position since the last tick, and with no earlier position it is
                // the zero vector.
                speed > 1.0e-6 -> velocity.normalize(Vector3d())
                state.hasLastPosition -> Vector3d(center).sub(state.lastPosition).normalize()
                else -> Vector3d()
            }
        // A direction whose squared length is not above 1e-6 leaves both stored directions
        // unchanged, so the trail keeps its last heading when the ship stops.
        if (direction.lengthSquared() > 1.0e-6) {
            if (state.hasDirection) {
                state.previousDirection.set(state.direction)
            } else {
                // On the first valid direction, previous is set equal to current, so the first
                // blend does not swing in from zero.
                state.previousDirection.set(direction)
                state.hasDirection = true
            }
            state.direction.set(direction)
        }

        state.lastPosition.set(center)
        state.hasLastPosition = true
    }

    /**
     * Draws the trail model behind the ship, aligned with its interpolated travel direction.
     */
    private fun renderMeteorTrail(
        ms: class_4587,
        bufferSource: class_4597.class_4598,
        ship: ClientShip,
        state: MeteorVfxState,
        center: Vector3d,
        partialTick: Float,
    ) {
        // A zero direction would give rotationTo no target, so the trail is skipped until
        // updateMeteorStateWorld has stored a heading.
        if (ClockworkShaders.meteorTrail() == null || state.direction.lengthSquared() < 1.0e-6) {
            return
        }
        val shipAABB = ship.shipAABB ?: return
        val shipExtents = shipAABB.extent(Vector3d()) ?: return
        val renderAABB = ship.renderAABB
        val extents = renderAABB.extent(Vector3d())
        // Radius is the average of the two box half-diagonals, with a minimum of 0.5. For example,
        // lengths 4 and 2 give radius 3, width 5.25 and length 18.
        val radius = ((extents.length() + shipExtents.length()) / 2.0).coerceAtLeast(0.5)
        val width = (radius * 1.75).toFloat()
        val length = (radius * 6.0).toFloat()
        val model = class_310.method_1551().method_1554().method_4742(meteorTrailModelLocation)
        val vertexConsumer = bufferSource.getBuffer(ClockworkRenderTypes.METEOR_PLUME)
        val direction =
            if (state.hasDirection) {
                // Blends last tick's direction toward this tick's using the partial tick, so the
                // trail turns smoothly between ticks. If the blend cancels out, the current
                // direction is used.
                val blended = Vector3d(state.previousDirection).lerp(state.direction, partialTick.toDouble())
                if (blended.lengthSquared() > 1.0e-6) blended.normalize() else Vector3d(state.direction)
            } else {
                Vector3d(state.direction)
            }
        // Maps the model's +Y axis onto the reverse of the travel direction, so the trail extends
        // behind the ship.
        val rotation =
            Quaternionf().rotationTo(
                0.0f,
                1.0f,
                0.0f,
                -direction.x.toFloat(),
                -direction.y.toFloat(),
                -direction.z.toFloat(),
            )
        ms.method_22903()
        ms.method_22904(center.x, center.y, center.z)
        ms.method_22907(rotation)
        ms.method_22905(width, length, width)
        // Applied after scaling, this offset centers the model's unit footprint on the trail axis.
        ms.method_22904(-0.5, 0.0, -0.5)
        class_310.method_1551().method_1541().method_3350().method_3367(
            ms.method_23760(),
            vertexConsumer,
            null,
            model,
            1.0f,
            1.0f,
            1.0f,
            15728880,
            class_4608.field_21444,
        )
        ms.method_22909()
    }

    /**
     * Draws the heat shield model: a depth pass first, then the heat shield pass.
     */
    private fun renderHeatShield(
        ms: class_4587,
        bufferSource: class_4597.class_4598,
        centerX: Double,
        centerY: Double,
        centerZ: Double,
        halfWidth: Double,
        halfHeight: Double,
        halfDepth: Double,
        rot: Float
    ) {
        val model = class_310.method_1551().method_1554().method_4742(heatShieldModelLocation)
        // The model's width in its own units. Dividing by it makes the model span the full
        // requested extent: a halfWidth of 5 gives a scale of 10 / 2.7774325 ≈ 3.6.
        val modelWidth = 2.7774325
        val scaleX = (halfWidth * 2.0 / modelWidth).toFloat()
        val scaleZ = (halfDepth * 2.0 / modelWidth).toFloat()
        val scaleY = (halfHeight * 2.0 / modelWidth).toFloat()
        ms.method_22903()
        // The origin is set at the bottom of the bounds, so the model rises from centerY -
        // halfHeight.
        ms.method_22904(centerX, centerY - halfHeight, centerZ)
        ms.method_22905(scaleX, scaleY, scaleZ)
        // Because the rotation comes after the scale in the stack, vertices are rotated first and
        // then scaled along the world axes.
        ms.method_49278(Quaternionf().rotationY(rot), 0.0f, 0.0f, 0.0f)
        ms.method_22904(-0.5, 0.0, -0.5)
        val depthBuffer = bufferSource.getBuffer(ClockworkRenderTypes.METEOR_SHIELD_DEPTH)
        class_310.method_1551().method_1541().method_3350().method_3367(
            ms.method_23760(),
            depthBuffer,
            null,
            model,
            1.0f,
            1.0f,
            1.0f,
            15728880,
            class_4608.field_21444,
        )
        // The depth batch is ended before the shield buffer is requested, so the depth pass is
        // submitted before the colour pass draws the same geometry.
        bufferSource.method_22994(ClockworkRenderTypes.METEOR_SHIELD_DEPTH)
        val heatShieldRenderType = ClockworkRenderTypes.METEOR_HEAT_SHIELD
        val vertexConsumerheat = bufferSource.getBuffer(heatShieldRenderType)
        class_310.method_1551().method_1541().method_3350().method_3367(
            ms.method_23760(),
            vertexConsumerheat,
            null,
            model,
            1.0f,
            1.0f,
            1.0f,
            15728880,
            class_4608.field_21444,
        )
        // The colour pass is ended here too, so both shield passes are submitted before the pose
        // is restored.
        bufferSource.method_22994(heatShieldRenderType)
        ms.method_22909()
    }
}
