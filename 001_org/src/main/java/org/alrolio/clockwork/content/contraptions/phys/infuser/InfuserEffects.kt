/*
 * Keeps client-side animation state for physics infusers and draws their energy effects each
 * frame. track is fed block entities; it keeps at most four scenes, keyed by block position and
 * animation start tick. On each call it refreshes the scene's copies of the animation and regions
 * and starts a windup sound once. render prunes scenes, ticks and draws each scene's surfaces
 * under a vertex budget they all share, then layers strokes and sparks around a moving core up to
 * impact and a burst for 18 ticks after it. Both entry points drop every scene when the client
 * level changes, and positions go through a ship's render transform when one manages the block.
 */
package org.alrolio.clockwork.content.contraptions.phys.infuser

import net.minecraft.class_2338
import net.minecraft.class_243
import net.minecraft.class_310
import net.minecraft.class_4587
import net.minecraft.class_4588
import net.minecraft.class_4597
import net.minecraft.class_638
import org.joml.Matrix4f
import org.joml.Vector3d
import org.alrolio.clockwork.ClockworkRenderTypes
import org.alrolio.clockwork.content.curiosities.tools.wanderwand.WanderwandItem
import org.alrolio.clockwork.util.EaseHelper
import org.alrolio.clockwork.util.render.RenderUtil
import org.alrolio.clockwork.util.render.SurfaceEffectPass
import org.alrolio.mod.common.getLoadedShipManagingPos
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.exp
import kotlin.math.floor
import kotlin.math.max
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt

internal object InfuserEffects {
    /**
     * Including the start tick means a restarted animation at the same block gets a fresh scene
     * instead of reusing the old one's surfaces.
     */
    private data class Key(val pos: class_2338, val start: Long)

    private class Scene(
        var be: PhysicsInfuserBlockEntity,
        level: class_638
    ) {
        /**
         * The non-null assertion holds because scenes are only built in track after its sequence
         * null check.
         */
        var animation = be.sequence!!.copy()
        var regions = be.regions.map { it.copy() }
        /**
         * Surfaces are built once from the selection; later region copies reach them only through
         * the tick and render arguments.
         */
        val surfaces = InfuserSurfaces(
            WanderwandItem.readAABBSetFromNBT(be.selection),
            regions
        )
        /**
         * Starts at the block center in world space; render keeps it following the block until
         * impact, then leaves it fixed.
         */
        var center = level.worldPoint(be.method_11016(), class_243.method_24953(be.method_11016()))
        var windup: InfuserWindupSound? = null
    }

    /**
     * The level the current scenes belong to, compared by identity so a new level instance resets
     * everything.
     */
    private var world: class_638? = null
    /**
     * Insertion order matters: render walks scenes in this order, so older scenes use the surface
     * budget first.
     */
    private val scenes = linkedMapOf<Key, Scene>()

    fun clear() {
        // Sounds are cancelled before the map is emptied so none keep playing without an owning
        // scene.
        scenes.values.forEach { it.windup?.cancel() }
        scenes.clear()
        world = null
    }

    fun track(be: PhysicsInfuserBlockEntity) {
        val level = be.method_10997() as? class_638 ?: return
        if (world !== level) {
            clear()
            world = level
        }
        val animation = be.sequence ?: return
        // A finished animation never creates or refreshes a scene.
        if (animation.age(level.method_8510()) >= animation.finished.toFloat()) return
        val key = Key(be.method_11016(), animation.startedAt)
        val scene = scenes.getOrPut(key) {
            // Pruning only happens when a new key is inserted, so the size check below counts live
            // scenes only.
            scenes.entries.removeIf { (_, scene) -> scene.animation.age(level.method_8510()) >= scene.animation.finished.toFloat() }
            // At most four scenes: a closer infuser replaces the farthest one, otherwise it is skipped.
            if (scenes.size >= 4) {
                val camera = class_310.method_1551().field_1773.method_19418().method_19326()
                val farthest = scenes.maxBy { (_, scene) -> scene.center.method_1025(camera) }
                val center = level.worldPoint(be.method_11016(), class_243.method_24953(be.method_11016()))
                // The new infuser must be strictly closer than the farthest scene; on a tie, the
                // return below leaves track without adding anything.
                if (center.method_1025(camera) < farthest.value.center.method_1025(camera)) {
                    scenes.remove(farthest.key)?.windup?.cancel()
                } else return
            }
            Scene(be, level)
        }
        // The same key can come back with a different block entity instance; its old windup is
        // cancelled so a new one can start for the current instance.
        if (scene.be !== be) {
            scene.windup?.cancel()
            scene.windup = null
            scene.be = be
        }
        scene.animation = animation.copy()
        scene.regions = be.regions.map { it.copy() }
        val age = animation.age(level.method_8510())
        // Starts the windup once per scene: not skipped, past 48 ticks on first use or 16
        // otherwise, and before impact. With firstUse and impact 80, it starts on a call with age
        // between 48 and 80.
        if (
            scene.windup == null &&
            animation.skippedAt < 0 &&
            age >= (if (animation.firstUse) 48f else 16f) &&
            age < animation.impact
        ) {
            // The sound is kept on the scene so it is not started twice and can be cancelled by
            // clear or by pruning.
            InfuserWindupSound(be).also {
                class_310.method_1551().method_1483().method_4873(it)
                scene.windup = it
            }
        }
    }

    fun pose(
        be: PhysicsInfuserBlockEntity,
        age: Float,
        animation: InfuserSequence? = be.sequence,
        regions: List<InfuserRegion> = be.regions
    ): InfuserVisuals.CorePose {
        if (animation == null) return InfuserVisuals.CorePose()
        val level = be.method_10997() as? class_638 ?: return InfuserVisuals.CorePose()
        // Region seeds are treated as world positions and moved into ship space, the same frame as
        // the block position used for the origin.
        val transform = level.getLoadedShipManagingPos(be.method_11016())?.renderTransform?.worldToShip
        val origin = class_243.method_24953(be.method_11016()).method_1031(0.0, animation.lift(age).toDouble(), 0.0)
        val directions = regions.map { region ->
            val point =
                Vector3d(region.seed.method_10263() + 0.5, region.seed.method_10264() + 0.5, region.seed.method_10260() + 0.5)
            // transformPosition writes into point in place, which is why its return value is not
            // used.
            transform?.transformPosition(point)
            // Each direction is a unit vector from the lifted block center toward a region seed
            // center.
            class_243(point.x, point.y, point.z).method_1020(origin).method_1029()
        }
        return InfuserVisuals.sample(animation, age, directions)
    }

    private fun core(scene: Scene, level: class_638, age: Float): class_243 {
        // Sampled with the scene's copies, not the block entity's live fields, so drawing matches
        // the tracked snapshot.
        val motion = pose(scene.be, age, scene.animation, scene.regions)
        // The core sits 0.65 above the block floor plus the lift, shifted by the pose offset, then
        // mapped to world space.
        return level.worldPoint(
            scene.be.method_11016(),
            class_243.method_24954(scene.be.method_11016())
                .method_1031(0.5, 0.65 + scene.animation.lift(age), 0.5)
                .method_1019(motion.offset)
        )
    }

    fun render(ms: class_4587, buffers: class_4597.class_4598, camera: class_243, partial: Float) {
        val level = class_310.method_1551().field_1687
        // Without a client level nothing can be drawn, so all state and sounds are dropped.
        if (level == null) {
            clear()
            return
        }
        if (world !== level) {
            clear()
            world = level
        }
        // Removes scenes past their finished age, and scenes whose block entity answers
        // method_11015 with true before impact; after impact the effect plays out regardless.
        scenes.entries.removeIf { (_, scene) ->
            val age = scene.animation.age(level.method_8510())
            age > scene.animation.finished || (scene.be.method_11015() && age < scene.animation.impact)
        }
        // The vertex budget is shared across scenes in insertion order; once it reaches zero,
        // later scenes skip surfaces but still get energy effects.
        var surfaceBudget = 8192
        for (scene in scenes.values) {
            val animation = scene.animation
            // The partial-tick age keeps motion smooth between ticks.
            val age = animation.age(level.method_8510(), partial)
            if (age < 0f) continue
            val base = level.worldPoint(scene.be.method_11016(), class_243.method_24953(scene.be.method_11016()))
            // Squared distance check: scenes more than 160 blocks from the camera are skipped this
            // frame.
            if (base.method_1025(camera) > 160.0 * 160.0) continue
            if (age < animation.impact) scene.center = base
            // Surfaces tick every frame even when the budget leaves them undrawn.
            scene.surfaces.tick(level, scene.regions, class_2338.method_49638(scene.center))
            if (surfaceBudget > 0) {
                surfaceBudget -= scene.surfaces.render(
                    level,
                    ms,
                    buffers,
                    camera,
                    scene.regions,
                    animation,
                    age,
                    scene.center,
                    surfaceBudget
                )
            }
            // Ends the surface batch before the energy buffer is requested, so both passes don't
            // interleave in one batch.
            SurfaceEffectPass.endBatch(buffers)
            val vc = ClockworkRenderTypes.energyBuffer(buffers)
            val matrix = ms.method_23760().method_23761()
            val pen = EnergyPen(vc, matrix, camera)
            val core = core(scene, level, age)
            val after = age - animation.impact
            // Before impact the core shows crackle, trail, beams and gathering motes plus a
            // central spark. The spark goes from size 0.25 and alpha 0.2 at no compression to size
            // 0.9 and alpha 1 at full compression.
            if (after < 0f) {
                crackle(pen, core, age, animation)
                trail(pen, scene, level, age)
                connections(pen, scene, core, age)
                gathering(pen, core, age, animation)
                val compression = EaseHelper.easeInExpo(InfuserVisuals.collapse(animation, age))
                pen.spark(core, 0.25f + compression * 0.65f, 0.2f + compression * 0.8f)
            } else if (after < 18f) {
                // The burst is centred on the core's position at impact time, so it stays put
                // while the pose keeps changing.
                rebound(pen, core(scene, level, animation.impact), after)
            }
        }
    }

    private fun crackle(pen: EnergyPen, core: class_243, age: Float, animation: InfuserSequence) {
        val charge = animation.charge(age)
        // The bolt count grows with charge: at charge 0.5 it is 5 + 3 = 8 bolts.
        repeat(5 + (charge * 7f).toInt()) { bolt ->
            val seed = (age / 2).toLong() * 811 + bolt * 31
            val angle = RenderUtil.rand01(seed) * Math.PI * 2
            // Endpoints lie 0.5 to 1.05 out horizontally and up to 0.8 above or below the core.
            val endpoint = core.method_1031(
                cos(angle) * (0.5 + charge * 0.55),
                (RenderUtil.rand01(seed + 1) - 0.5) * 1.6,
                sin(angle) * (0.5 + charge * 0.55)
            )
            val points = (0..6).map {
                val t = it / 6.0
                // The jitter is scaled by sin(tπ), so both ends stay pinned and the middle point
                // moves up to ±0.2 per axis.
                val offset = sin(t * Math.PI) * 0.4
                core.method_35590(endpoint, t).method_1031(
                    (RenderUtil.rand01(seed + it * 3) - 0.5) * offset,
                    (RenderUtil.rand01(seed + it * 3 + 1) - 0.5) * offset,
                    (RenderUtil.rand01(seed + it * 3 + 2) - 0.5) * offset
                )
            }
            val widths = List(7) { 0.012f + charge * 0.008f }
            // Alpha fades toward the tip and flickers with age mod 2, from 0.9 down toward 0.65.
            val alphas = List(7) { i -> (1f - i / 7f) * (0.9f - (age % 2f) * 0.25f) }
            pen.stroke(points, widths, alphas)
        }
    }

    private fun trail(pen: EnergyPen, scene: Scene, level: class_638, age: Float) {
        // Eleven core positions going back 4.5 ticks in 0.45 steps, clamped at age 0.
        val points = (0..10).map { i -> core(scene, level, max(0f, age - i * 0.45f)) }
        val widths = List(points.size) { i -> 0.08f * (1f - i / points.size.toFloat()) }
        // Widths divide by the size, so the last width stays about 0.007; alphas divide by size −
        // 1, so the last alpha is exactly 0.
        val alphas = List(points.size) { i -> 0.26f * (1f - i / (points.size - 1).toFloat()) }
        pen.stroke(points, widths, alphas)
    }

    private fun connections(pen: EnergyPen, scene: Scene, core: class_243, age: Float) {
        scene.regions.forEachIndexed { index, region ->
            val start = scene.animation.connection(index, scene.regions.size)
            val elapsed = age - start
            if (elapsed < 0f) return@forEachIndexed
            val surface = class_243.method_24953(region.seed)
            // The beam reaches from the core to the seed block center over 3 ticks with an
            // ease-out curve.
            val reach = EaseHelper.easeOutExpo((elapsed / 3f).coerceIn(0f, 1f))
            val end = core.method_35590(surface, reach.toDouble())
            val delta = end.method_1020(core)
            // A zero-length beam is skipped because its direction could not be normalized.
            if (delta.method_1027() < 1.0e-8) return@forEachIndexed
            val direction = delta.method_1029()
            // Uses the x axis as the reference when the beam is nearly vertical, so the cross
            // product does not collapse.
            val side = direction.method_1036(
                if (kotlin.math.abs(direction.field_1351) > 0.9) class_243(1.0, 0.0, 0.0) else class_243(
                    0.0,
                    1.0,
                    0.0
                )
            ).method_1029()
            val up = direction.method_1036(side).method_1029()
            // Two segments per block of length, clamped to 16..48: a 5-block beam gets 16 segments
            // and a 30-block beam gets 48.
            val segments = (delta.method_1033() * 2.0).toInt().coerceIn(16, 48)
            val charge = scene.animation.charge(age)
            // Noise keyframes advance every 1.33 ticks; blend eases between one frame and the next
            // so the wobble moves smoothly.
            val frame = floor(age * 0.75).toLong()
            val blend = InfuserSequence.smooth(((age * 0.75) % 1).toFloat())
            val points = (0..segments).map { i ->
                val t = i / segments.toDouble()
                val taper = sin(t * Math.PI)
                // The taper makes the radius zero at both ends, so the beam meets the core and the
                // seed exactly.
                val radius = taper * (0.09 + charge * 0.24)
                core.method_35590(end, t).method_1019(
                    side.method_1021(
                        radius * (connectionNoise(index, i, frame, blend, 0) + sin(t * 19.0 - age * 0.7) * 0.4)
                    )
                ).method_1019(up.method_1021(radius * connectionNoise(index, i, frame, blend, 1)))
            }
            val widths = (0..segments).map { i ->
                val pulse = InfuserVisuals.beamPulse(elapsed, i / segments.toFloat())
                (0.025f + charge * 0.022f) * (1f + pulse * 1.7f)
            }
            val alphas = (0..segments).map { i ->
                val pulse = InfuserVisuals.beamPulse(elapsed, i / segments.toFloat())
                (0.65f + pulse * 0.35f) * minOf(1f, elapsed * 2f)
            }
            pen.stroke(points, widths, alphas)
            // Impact begins when the beam arrives, 3 ticks after it starts, and lasts 9 ticks. The
            // flash decays as exp(−0.5·impact), about 0.37 after 2 ticks.
            val impact = elapsed - 3f
            if (impact in 0f..9f) {
                val flash = exp(-impact * 0.5f)
                pen.spark(surface, 0.2f + flash * 0.65f, flash)
                val radius = EaseHelper.easeOutExpo((impact / 9f).coerceIn(0f, 1f)) * 1.15
                repeat(8) { spoke ->
                    val theta = spoke * PI / 4 + index
                    val spokeDirection = side.method_1021(cos(theta))
                        .method_1019(up.method_1021(sin(theta)))
                    // Each spoke runs from 0.6 to 1.0 of the radius, thin and clear inside and
                    // wider and visible outside.
                    val spokeLine = listOf(
                        surface.method_1019(spokeDirection.method_1021(radius * 0.6)),
                        surface.method_1019(spokeDirection.method_1021(radius))
                    )
                    pen.stroke(
                        spokeLine,
                        listOf(0.005f, 0.025f),
                        listOf(0f, (1f - impact / 9f) * 0.9f)
                    )
                }
            }
        }
    }

    private fun gathering(pen: EnergyPen, core: class_243, age: Float, animation: InfuserSequence) {
        val charge = animation.charge(age)
        // No motes appear until charge passes 0.12.
        val emergence = InfuserSequence.smooth((charge - 0.12f) / 0.50f)
        if (emergence <= 0f) return
        // After travelEnd the cycle position stops advancing, so motes stop circulating while the
        // collapse takes over.
        val travelEnd = animation.impact - InfuserVisuals.collapseDuration(animation)
        val collapse = InfuserVisuals.collapse(animation, age)
        repeat(64) { index ->
            val unit = InfuserVisuals.gatherCycle(minOf(age, travelEnd), index)
            val emergePhase = sin(unit * PI).toFloat()
            // Motes fade in and out with their cycle, but collapse pushes alpha toward 1 whatever
            // the phase.
            val emergeAlpha = emergePhase + (1f - emergePhase) * collapse
            val alpha = emergence * emergeAlpha
            val point = core.method_1019(InfuserVisuals.gatherPoint(animation, age, index))
            pen.spark(point, 0.018f + charge * 0.025f + collapse * 0.035f, alpha)
            // Only even-indexed motes get trails, halving the stroke count.
            if (index % 2 != 0) return@repeat
            val trail = buildList {
                repeat(11) {
                    val past = age - it * 0.32f
                    // Before travelEnd, trail points from an earlier 52-tick cycle are dropped so
                    // the trail doesn't jump across the cycle wrap. Index·17.13 staggers each
                    // mote's cycle.
                    val sameCycle = floor(((past + index * 17.13f) / 52f).toDouble()).toFloat() ==
                            floor(((minOf(age, travelEnd) + index * 17.13f) / 52f).toDouble()).toFloat()
                    if (past < travelEnd && !sameCycle) return@repeat
                    add(core.method_1019(InfuserVisuals.gatherPoint(animation, past, index)))
                }
            }
            pen.stroke(
                trail,
                List(trail.size) { (0.012f + collapse * 0.035f) * (1f - it / trail.size.toFloat()) },
                List(trail.size) {
                    alpha * ((1f - it / trail.size.toFloat()).pow(2))
                }
            )
        }
    }

    private fun rebound(pen: EnergyPen, center: class_243, after: Float) {
        // Fades quadratically over 18 ticks: after 9 ticks the fade is 0.25.
        val fade = (1f - after / 18f).coerceIn(0f, 1f).pow(2)
        val flash = exp(-after * 0.9f)
        // The central spark grows from 0.35 to 2.15 over the first 3 ticks while its alpha decays
        // as exp(−0.9·after).
        pen.spark(center, 0.35f + EaseHelper.easeOutExpo((after / 3f).coerceIn(0f, 1f)) * 1.8f, flash)
        repeat(40) { index ->
            // golden-angle spiral over the sphere
            val golden = index * 2.399963
            // Heights are spread evenly from 0.975 to −0.975 across the 40 directions.
            val y = 1.0 - (index + 0.5) * 2.0 / 40
            val direction = class_243(
                cos(golden) * sqrt(1.0 - y * y),
                y,
                sin(golden) * sqrt(1.0 - y * y)
            )
            // Speed is fixed per direction by its index, so each ribbon keeps the same pace every
            // frame.
            val speed = 0.65 + RenderUtil.rand01(index * 31L) * 0.6
            // Each ribbon samples the burst radius at delays 0.27 ticks apart; its head is the
            // first point, where a small spark is drawn.
            val ribbon = (0..6).map { i ->
                val delayed = max(0f, after - i * 0.27f)
                center.method_1019(direction.method_1021(InfuserVisuals.burstRadius(delayed) * speed))
            }
            pen.stroke(
                ribbon,
                List(ribbon.size) { i -> (0.055f + flash * 0.06f) * (1f - i / ribbon.size.toFloat()) },
                List(ribbon.size) { i -> fade * (1f - i / (ribbon.size - 1).toFloat()) }
            )
            pen.spark(ribbon.first(), 0.04f * fade, fade)
        }
    }

    /**
     * Returns point unchanged when no loaded ship manages pos; otherwise maps it through the
     * ship's render transform into world space.
     */
    private fun class_638.worldPoint(pos: class_2338, point: class_243) =
        getLoadedShipManagingPos(pos)?.let {
            val world = it.renderTransform.shipToWorld.transformPosition(
                Vector3d(
                    point.field_1352,
                    point.field_1351,
                    point.field_1350
                )
            )
            class_243(world.x, world.y, world.z)
        } ?: point

    private fun connectionNoise(index: Int, i: Int, frame: Long, blend: Float, axis: Int): Double {
        // Distinct multipliers keep seeds for different regions, segments and axes apart, and
        // equal inputs always give the same value.
        val seed = index * 991L + i * 37L + axis * 7919L
        val a = RenderUtil.rand01(seed + frame * 103)
        val b = RenderUtil.rand01(seed + (frame + 1) * 103)
        // Interpolates between this frame's value and the next one's; with rand01 values between 0
        // and 1, the result lies between −1 and 1.
        return (a + (b - a) * blend - 0.5) * 2.0
    }

    /**
     * Bound to one vertex consumer, pose matrix and camera position, and rebuilt for each scene.
     */
    private class EnergyPen(
        val vc: class_4588,
        val matrix: Matrix4f,
        val camera: class_243
    ) {
        /**
         * Draws each path three times: a wide faint glow at 3.2× width, the main body, and a thin
         * bright core at 0.3× width.
         */
        fun stroke(points: List<class_243>, widths: List<Float>, alphas: List<Float>) {
            // Paths with fewer than two points, such as a gathering trail with one sample, are
            // skipped.
            if (points.size < 2) return
            // Points are made camera-relative so the pose matrix can be used as is.
            val relative = points.map { it.method_1020(camera) }
            InfuserRibbon.draw(
                vc,
                matrix,
                relative,
                widths.map { it * 3.2f },
                alphas.map { it * 0.19f },
                0.60f,
                0.34f,
                0.86f
            )
            InfuserRibbon.draw(
                vc,
                matrix,
                relative,
                widths,
                alphas.map { it * 0.80f },
                0.765f,
                0.627f,
                0.89f
            )
            InfuserRibbon.draw(
                vc,
                matrix,
                relative,
                widths.map { it * 0.30f },
                alphas,
                0.98f,
                0.88f,
                1.0f
            )
        }

        /**
         * Draws a camera-facing disc. The inner ring, up to 0.28 of the size, goes from full to
         * 0.38 opacity, and the outer ring fades to 0 at the edge.
         */
        fun spark(center: class_243, size: Float, alpha: Float) {
            // Nearly invisible or tiny sparks are skipped before any vertices are written.
            if (size <= 0.001f || alpha <= 0.001f) return
            val p = center.method_1020(camera)
            val normal = p.method_1029()
            var right = normal.method_1036(class_243(0.0, 1.0, 0.0)).method_1029()
            // Falls back to the x axis when the camera looks straight along the vertical, where
            // the cross product would be zero.
            if (right.method_1027() < 1.0E-8) right = class_243(1.0, 0.0, 0.0)
            val up = right.method_1036(normal).method_1029().method_1021(size.toDouble())
            right = right.method_1021(size.toDouble())
            // Larger sparks get 16 segments so their edges stay round.
            val segments = if (size > 0.25f) 16 else 8
            val rings = floatArrayOf(0f, 0.28f, 1f)
            val opacity = floatArrayOf(1f, 0.38f, 0f)
            // Each segment of each ring emits one four-vertex quad.
            for (ring in 0 until rings.size - 1) for (i in 0 until segments) {
                val a = Math.PI * 2.0 * i / segments
                val b = Math.PI * 2.0 * (i + 1) / segments
                vertex(p, right, up, alpha, rings[ring], a, opacity[ring])
                vertex(p, right, up, alpha, rings[ring + 1], a, opacity[ring + 1])
                vertex(p, right, up, alpha, rings[ring + 1], b, opacity[ring + 1])
                vertex(p, right, up, alpha, rings[ring], b, opacity[ring])
            }
        }

        private fun vertex(
            p: class_243,
            right: class_243,
            up: class_243,
            alpha: Float,
            radius: Float,
            angle: Double,
            opacity: Float
        ) {
            val pos = p.method_1019(right.method_1021(cos(angle) * radius)).method_1019(up.method_1021(sin(angle) * radius))
            // Every spark vertex uses the same lilac color and the texture center, with alpha
            // clamped to 0..1.
            vc.method_22918(matrix, pos.field_1352.toFloat(), pos.field_1351.toFloat(), pos.field_1350.toFloat())
                .method_22915(0.88f, 0.73f, 1f, (alpha * opacity).coerceIn(0f, 1f))
                .method_22913(0.5f, 0.5f)
                .method_1344()
        }
    }
}
