/*
 * Gathers, over several ticks, the block quads that a violet surface effect is drawn on, then
 * draws only those near a moving front. tick flood-fills each region outward from its seed inside
 * the boxes, within a per-tick block budget, and stores what it finds as Surface entries. It also
 * walks a lazily built list of terrain columns around a center, resuming from the same iterator on
 * each call. render places each region with its ship's render transform, or none when there is no
 * ship, and picks a front distance from the animation timing. It emits quads only for blocks whose
 * state still matches the captured one, so render has nothing to draw until tick has filled meshes
 * or terrain.
 */
package org.alrolio.clockwork.content.contraptions.phys.infuser

import net.minecraft.class_2248
import net.minecraft.class_2338
import net.minecraft.class_2350
import net.minecraft.class_243
import net.minecraft.class_2464
import net.minecraft.class_2680
import net.minecraft.class_2902
import net.minecraft.class_310
import net.minecraft.class_4587
import net.minecraft.class_4597
import net.minecraft.class_5819
import net.minecraft.class_638
import net.minecraft.class_777
import org.joml.Matrix4d
import org.joml.Matrix4f
import org.joml.primitives.AABBic
import org.alrolio.clockwork.content.curiosities.tools.wanderwand.WandSelectionMath
import org.alrolio.clockwork.util.render.SurfaceEffectPass
import org.alrolio.core.api.ships.ClientShip
import org.alrolio.mod.common.getShipObjectWorld
import kotlin.math.abs

/** Collects block quads of the infuser regions and the nearby terrain for the surface effect. */
internal class InfuserSurfaces(
    private val boxes: List<AABBic>,
    regions: List<InfuserRegion>,
) {
    /**
     * Holds a block position, the state captured with it, and its quads. Positions are relative to
     * the seed for regions and absolute for terrain, and render skips the entry once the live
     * state differs.
     */
    private data class Surface(val pos: class_2338, val state: class_2680, val quads: List<class_777>)

    /**
     * Flood-fill state for one region. Positions are kept without the region offset. visited makes
     * sure each position is queued at most once, and ship starts at -1 so the first tick always
     * records the current shipId.
     */
    private class Region(val seed: class_2338) {
        val queue = ArrayDeque<class_2338>().apply { add(seed) }
        val visited = hashSetOf(seed)
        val surfaces = mutableListOf<Surface>()
        var count = 0
        var ship = -1L
    }

    /**
     * Matched to the regions lists passed to tick and render by index. Those methods use
     * getOrNull, so regions missing from a shorter list are skipped.
     */
    private val meshes = regions.map { Region(it.seed) }

    // Quad ceiling per region, split from a fixed total.
    private val regionLimit = (INDEXED_QUAD_CEILING / regions.size.coerceAtLeast(1))
        .coerceIn(48, 2_048)
    private val terrain = mutableListOf<Surface>()
    private var terrainCount = 0
    /**
     * Long.MIN_VALUE makes the first call run. After that, repeat calls within the same level time
     * return at once.
     */
    private var lastTick = Long.MIN_VALUE
    private val random = class_5819.method_43047()
    /**
     * Built on first use and kept across ticks, so terrain scanning resumes where the last tick
     * stopped. It is never reset, so a later center has no effect.
     */
    private var terrainScan: Iterator<class_2338>? = null

    fun tick(level: class_638, regions: List<InfuserRegion>, center: class_2338) {
        if (lastTick == level.method_8510()) return
        lastTick = level.method_8510()
        // One budget is shared by all regions in a tick, so early regions can use up all 2048
        // visits before later ones get any.
        var budget = BLOCKS_PER_TICK
        meshes.forEachIndexed { index, mesh ->
            val region = regions.getOrNull(index) ?: return@forEachIndexed
            // On a ship change the fill restarts from the seed, but only while nothing has been
            // found yet. Surfaces that are already collected are kept.
            if (region.shipId != mesh.ship) {
                mesh.ship = region.shipId
                if (mesh.surfaces.isEmpty()) {
                    mesh.queue.clear()
                    mesh.queue.add(mesh.seed)
                    mesh.visited.clear()
                    mesh.visited.add(mesh.seed)
                }
            }
            val offset = region.offset
            if (!level.method_22340(region.seed.method_10081(offset))) return@forEachIndexed
            // Nothing to scan while the seed block is air and nothing was found yet.
            if (mesh.surfaces.isEmpty() && level.method_8320(region.seed.method_10081(offset)).method_26215()) return@forEachIndexed
            // Each dequeued position costs one unit of budget, even if it is unloaded or air. The
            // fill stops at the quad limit, an empty queue, or a visited set past 100000.
            while (budget > 0 && mesh.queue.isNotEmpty() && mesh.count < regionLimit && mesh.visited.size <= 100_000) {
                budget--
                val pos = mesh.queue.removeFirst()
                val actual = pos.method_10081(offset)
                if (!level.method_22340(actual)) continue
                val state = level.method_8320(actual)
                if (state.method_26215()) continue
                // The take clips the result so count never passes regionLimit. For example, with a
                // limit of 2048 and a count of 2040, at most 8 quads are kept.
                val quads = quads(level, actual, state).take(regionLimit - mesh.count)
                if (quads.isNotEmpty()) mesh.surfaces += Surface(pos, state, quads)
                mesh.count += quads.size
                for (direction in class_2350.values()) {
                    val next = pos.method_10093(direction)
                    // Neighbours are queued only if some box contains them, and visited.add
                    // returns false for repeats.
                    if (boxes.any { WandSelectionMath.contains(it, next.method_10263(), next.method_10264(), next.method_10260()) } &&
                        mesh.visited.add(next)
                    ) mesh.queue.add(next)
                }
            }
            // Once the region is full, the fill can't grow any more, so its queue and visited
            // memory are dropped.
            if (mesh.count >= regionLimit) {
                mesh.queue.clear()
                mesh.visited.clear()
            }
        }

        val scan = terrainScan ?: sequence {
            columns.forEach { (dx, dz) ->
                val x = center.method_10263() + dx
                val z = center.method_10260() + dz
                val probe = class_2338(x, center.method_10264(), z)
                if (!level.method_22340(probe)) return@forEach
                // The heightmap value minus one gives the topmost block of the column.
                val top = level.method_8624(class_2902.class_2903.field_13197, x, z) - 1
                // The top blocks of the column, then a band around the center's height.
                for (y in top downTo top - 2) yield(class_2338(x, y, z))
                // Heights within 2 of top are left out here. For center y 64 and top 70, the
                // column yields 70, 69 and 68, then 59 through 67.
                for (y in (center.method_10264() - 5)..(center.method_10264() + 5)) {
                    if (abs(y - top) > 2) yield(class_2338(x, y, z))
                }
            }
        }.iterator().also { terrainScan = it }
        // Terrain gets its own budget of 2048 positions, apart from the region fill.
        budget = BLOCKS_PER_TICK
        while (budget-- > 0 && scan.hasNext() && terrainCount < TERRAIN_QUAD_CEILING) {
            val pos = scan.next()
            val state = level.method_8320(pos)
            if (state.method_26215()) continue
            val quads = quads(level, pos, state).take(TERRAIN_QUAD_CEILING - terrainCount)
            if (quads.isNotEmpty()) terrain += Surface(pos, state, quads)
            terrainCount += quads.size
        }
    }

    // Quads of the faces that would be drawn, plus the unculled ones.
    private fun quads(level: class_638, pos: class_2338, state: class_2680): List<class_777> {
        // States whose render type is not field_11458 get no quads.
        if (state.method_26217() != class_2464.field_11458) return emptyList()
        val model = class_310.method_1551().method_1541().method_3349(state)
        return buildList {
            for (direction in class_2350.values()) {
                // A face is added only when the side check against its neighbour passes. The
                // random source is reseeded from the state's position seed before each model
                // query, so repeated calls return the same quads.
                if (class_2248.method_9607(state, level, pos, direction, pos.method_10093(direction))) {
                    random.method_43052(state.method_26190(pos))
                    addAll(model.method_4707(state, direction, random))
                }
            }
            random.method_43052(state.method_26190(pos))
            addAll(model.method_4707(state, null, random))
        }
    }

    fun render(
        level: class_638,
        ms: class_4587,
        buffers: class_4597,
        camera: class_243,
        regions: List<InfuserRegion>,
        animation: InfuserSequence,
        age: Float,
        center: class_243,
        limit: Int,
    ): Int {
        // The effect time is the level time value modulo 24000 plus the fractional part of age.
        val pass = SurfaceEffectPass(buffers, level.method_8510() % 24_000 + age % 1F)
        var budget = limit
        // Negative until the impact time, and counts ticks after it from then on.
        val after = age - animation.impact
        meshes.forEachIndexed { index, mesh ->
            val region = regions.getOrNull(index) ?: return@forEachIndexed
            val connection = animation.connection(index, meshes.size) + CONNECTION_TICKS
            // Before impact, a region stays hidden until its connection time. After impact,
            // regions without a ship are skipped.
            if (age < connection && after < 0F) return@forEachIndexed
            if (after >= 0F && region.shipId < 0L) return@forEachIndexed
            val ship = region.shipId.takeIf { it >= 0L }?.let {
                // A region whose ship id is set but whose ship is not loaded is skipped rather
                // than drawn untransformed.
                getShipObjectWorld(level).loadedShips.getById(it) as? ClientShip ?: return@forEachIndexed
            }
            val local = region.seed.method_10081(region.offset)
            val matrix = Matrix4d(ship?.renderTransform?.shipToWorld ?: Matrix4d()).translate(
                local.method_10263().toDouble(),
                local.method_10264().toDouble(),
                local.method_10260().toDouble(),
            )
            // The camera is subtracted from the translation column so vertices end up relative to
            // the camera.
            matrix.m30(matrix.m30() - camera.field_1352)
            matrix.m31(matrix.m31() - camera.field_1351)
            matrix.m32(matrix.m32() - camera.field_1350)
            val transform = Matrix4f(ms.method_23760().method_23761()).mul(Matrix4f(matrix))
            // After impact the front grows by 0.85 per tick. Before it, the front wraps within the
            // 28-block pattern, so 10 ticks past connection gives 5.5.
            val front = if (after >= 0F) after * 0.85F
                else (age - connection) * SHEATH_LATERALS_PER_TICK % TRAIL_PATTERN_LENGTH
            // Alpha fades linearly over 85 ticks after impact; for example, 42.5 ticks gives 0.5.
            val alpha = if (after >= 0F) (1F - after / 85F).coerceIn(0F, 1F) else .80F
            if (alpha <= 0F) return@forEachIndexed
            for (surface in mesh.surfaces) {
                val contact = class_243.method_24954(surface.pos.method_10059(region.seed))
                // Only surfaces whose distance from the seed lies within 5.5 blocks of the front
                // are drawn.
                if (abs(contact.method_1033() - front) > 5.5) continue
                if (level.method_8320(surface.pos.method_10081(region.offset)) != surface.state) continue
                for (quad in surface.quads) {
                    // Returning limit reports the whole budget as used.
                    if (budget-- <= 0) return limit
                    surfacePoint(pass, transform, quad, contact, class_243(.5, .5, .5), front, alpha, planar = false)
                }
            }
        }
        // Terrain pulse after impact, measured flat from the center.
        if (after in 0F..100F) {
            val terrainFront = after * .60F
            // Full strength until 65 ticks after impact, then smoothed down to zero at 100.
            val terrainAlpha = (1F - InfuserSequence.smooth((after - 65F) / 35F)) * .90F
            center.method_1020(camera).let { relativeCenter ->
                for (surface in terrain) {
                    val contact = class_243.method_24954(surface.pos).method_1020(camera)
                    // Distance is horizontal only, measured from the center in camera space.
                    val flatDistance = Math.hypot(contact.field_1352 - relativeCenter.field_1352, contact.field_1350 - relativeCenter.field_1350)
                    if (abs(flatDistance - terrainFront) > 5.5) continue
                    if (level.method_8320(surface.pos) != surface.state) continue
                    for (quad in surface.quads) {
                        if (budget-- <= 0) return limit
                        surfacePoint(
                            pass,
                            ms.method_23760().method_23761(),
                            quad,
                            contact,
                            relativeCenter,
                            terrainFront,
                            terrainAlpha,
                            planar = true,
                        )
                    }
                }
            }
        }
        // The number of quads emitted by this call.
        return limit - budget
    }

    private fun surfacePoint(
        pass: SurfaceEffectPass,
        matrix: org.joml.Matrix4f,
        quad: class_777,
        offset: class_243,
        center: class_243,
        front: Float,
        alpha: Float,
        planar: Boolean,
    ) {
        // Vertices are read as four evenly strided blocks of ints. Offsets 0 to 2 are the position
        // and 4 to 5 are the texture coordinates.
        pass.quad(quad, matrix, 4)
        val data = quad.method_3357()
        val stride = data.size / 4
        for (vertex in 0 until 4) {
            val base = vertex * stride
            val point = offset.method_1031(
                Float.fromBits(data[base]).toDouble(),
                Float.fromBits(data[base + 1]).toDouble(),
                Float.fromBits(data[base + 2]).toDouble(),
            )
            // Terrain measures distance in the horizontal plane, while regions use full 3D
            // distance from the block centre.
            val distance = if (planar) {
                Math.hypot(point.field_1352 - center.field_1352, point.field_1350 - center.field_1350)
            } else {
                point.method_1022(center)
            }
            // The last float is the vertex's signed distance past the front, scaled by 1/1.8.
            pass.vertex(
                matrix,
                point.field_1352.toFloat(),
                point.field_1351.toFloat(),
                point.field_1350.toFloat(),
                // Violet tint.
                .765f,
                .627f,
                .89f,
                alpha,
                Float.fromBits(data[base + 4]),
                Float.fromBits(data[base + 5]),
                (distance.toFloat() - front) / 1.8f,
                BRIGHT,
            )
        }
    }

    companion object {
        /**
         * These are the total region quad budget, the terrain quad cap, and the block visits each
         * tick may spend per stage. regionLimit examples: one region gets 6144, clamped to 2048;
         * four get 1536 each; 200 would get 30, raised to 48.
         */
        private const val INDEXED_QUAD_CEILING = 6_144
        private const val TERRAIN_QUAD_CEILING = 16_000
        private const val BLOCKS_PER_TICK = 2_048
        private const val SHEATH_LATERALS_PER_TICK = .55f
        private const val TRAIL_PATTERN_LENGTH = 28f
        private const val CONNECTION_TICKS = 3.0f
        private const val BRIGHT = 15_728_880

        // Column offsets within a radius of 60 blocks, sorted by distance.
        private val columns by lazy {
            (-60..60).flatMap { x -> (-60..60).map { z -> x to z } }
                .filter { (x, z) -> x * x + z * z <= 3_600 }
                .sortedBy { (x, z) -> x * x + z * z }
        }
    }
}
