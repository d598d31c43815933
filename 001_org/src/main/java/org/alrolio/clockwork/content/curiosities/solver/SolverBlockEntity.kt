package org.alrolio.clockwork.content.curiosities.solver

import com.simibubi.create.foundation.blockEntity.SmartBlockEntity
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour

import kotlin.math.abs
import kotlin.math.floor
import kotlin.math.max
import kotlin.math.min

import net.minecraft.class_1937
import net.minecraft.class_2338
import net.minecraft.class_2350
import net.minecraft.class_243
import net.minecraft.class_2487
import net.minecraft.class_2591
import net.minecraft.class_2680
import net.minecraft.class_2741
import net.minecraft.class_3218
import net.minecraft.class_3965

import org.alrolio.mod.common.getShipManagingPos
import org.alrolio.mod.common.util.toDoubles
import org.alrolio.mod.common.util.toJOML
import org.alrolio.mod.common.util.toMinecraft

/**
 * Fires a destruction beam along the block's FACING. Every server tick the beam is cast up to
 * [BEAM_LENGTH] blocks; the first block it strikes crumbles at a rate set by its explosion
 * resistance and breaks once its progress is full. On a ship the beam leaves in world space,
 * through the ship's pose. Clients cast the same beam to draw it.
 */
class SolverBlockEntity(type: class_2591<*>, pos: class_2338, state: class_2680) : SmartBlockEntity(type, pos, state) {

    /** Breaking progress on the block the beam strikes, in [0, 1]. */
    private var destroyProgress = 0f

    /** The block the beam burned on the last server tick, or null if none is known yet. */
    private var lastTarget: class_2338? = null

    /** Seconds counted on the client, to scroll the drawn beam. */
    var clientTime = 0f
        private set

    override fun addBehaviours(behaviours: MutableList<BlockEntityBehaviour>) {
    }

    private val localFacing: class_2350
        get() = method_11010().method_11654(class_2741.field_12525)

    /** Where the beam leaves: the middle of the front face, in world space. */
    val worldPos: class_243
        get() {
            val local = method_11016().method_46558().method_1019(localFacing.method_10163().toDoubles().method_1021(0.5))
            val ship = method_10997()?.getShipManagingPos(method_11016()) ?: return local
            return ship.shipToWorld.transformPosition(local.toJOML()).toMinecraft()
        }

    /** The beam's direction in world space, turned with the ship that carries the block. */
    val worldFacing: class_243
        get() {
            val local = localFacing.method_10163().toDoubles()
            val ship = method_10997()?.getShipManagingPos(method_11016()) ?: return local
            return ship.shipToWorld.transformDirection(local.toJOML()).toMinecraft()
        }

    /** Fixed per position, so the drawn beam keeps its pattern from frame to frame. */
    val beamSeed: ULong
        get() {
            // The finaliser of splitmix64 spreads neighbouring positions apart.
            var z = method_11016().method_10063().toULong() + 0x9E3779B97F4A7C15uL
            z = (z xor (z shr 30)) * 0xBF58476D1CE4E5B9uL
            z = (z xor (z shr 27)) * 0x94D049BB133111EBuL
            return z xor (z shr 31)
        }

    override fun tick() {
        super.tick()
        val level = method_10997() ?: return
        if (level.field_9236) {
            clientTime += 1f / 20f
            return
        }
        if (level !is class_3218) return

        val start = worldPos
        val hit = raycastBeam(level, start, start.method_1019(worldFacing.method_1029().method_1021(BEAM_LENGTH)), null)
        if (hit == null) {
            if (destroyProgress != 0f) {
                destroyProgress = 0f
                method_5431()
            }
            return
        }
        val target = hit.method_17777()
        if (lastTarget != null && target != lastTarget) destroyProgress = 0f
        lastTarget = target
        // Tougher blocks take longer: the gain per tick is 2 / resistance, kept within 0.2 and 2,
        // so any block breaks within five ticks and a resistance of 1 or less in one.
        val resistance = max(level.method_8320(target).method_26204().method_9520(), 0.01f)
        destroyProgress = min(1f, destroyProgress + (2f / resistance).coerceIn(0.2f, 2f))
        if (destroyProgress >= 1f) {
            level.method_22352(target, true)
            // The next block in the beam's path starts from nothing.
            destroyProgress = 0f
        }
        method_5431()
    }

    /**
     * The first block whose collision shape the segment from [from] to [to] enters, or null. The
     * blocks are walked in the order the segment crosses them; [ignore], when given, is passed
     * through.
     */
    fun raycastBeam(level: class_1937, from: class_243, to: class_243, ignore: class_2338?): class_3965? {
        val delta = to.method_1020(from)
        val length = delta.method_1033()
        if (length < 1.0E-9) return null
        val dir = delta.method_1021(1.0 / length)
        val d = doubleArrayOf(dir.field_1352, dir.field_1351, dir.field_1350)
        val o = doubleArrayOf(from.field_1352, from.field_1351, from.field_1350)
        // The first cell is taken a hair along the ray, so a start on a face belongs to the block
        // in front of it, not the one behind.
        val cell = IntArray(3) { floor(o[it] + d[it] * 1.0E-6).toInt() }
        val step = IntArray(3) { if (d[it] > 0) 1 else -1 }
        val tMax = DoubleArray(3) {
            when {
                d[it] > 0 -> (cell[it] + 1 - o[it]) / d[it]
                d[it] < 0 -> (cell[it] - o[it]) / d[it]
                else -> Double.POSITIVE_INFINITY
            }
        }
        val tDelta = DoubleArray(3) { if (d[it] != 0.0) abs(1.0 / d[it]) else Double.POSITIVE_INFINITY }
        while (true) {
            val pos = class_2338(cell[0], cell[1], cell[2])
            if (pos != ignore) clipBlock(level, pos, o, d, length)?.let { return it }
            val axis = if (tMax[0] <= tMax[1] && tMax[0] <= tMax[2]) 0 else if (tMax[1] <= tMax[2]) 1 else 2
            if (tMax[axis] > length) return null
            cell[axis] += step[axis]
            tMax[axis] += tDelta[axis]
        }
    }

    /** Where the ray enters the block's collision boxes within [length], through the slab test. */
    private fun clipBlock(level: class_1937, pos: class_2338, o: DoubleArray, d: DoubleArray, length: Double): class_3965? {
        val state = level.method_8320(pos)
        if (state.method_26215()) return null
        var best: class_3965? = null
        var bestT = Double.POSITIVE_INFINITY
        for (box in state.method_26220(level, pos).method_1090()) {
            val min = doubleArrayOf(box.field_1323 + pos.method_10263(), box.field_1322 + pos.method_10264(), box.field_1321 + pos.method_10260())
            val max = doubleArrayOf(box.field_1320 + pos.method_10263(), box.field_1325 + pos.method_10264(), box.field_1324 + pos.method_10260())
            var near = 0.0
            var far = length
            var face = -1
            var missed = false
            for (i in 0..2) {
                if (d[i] == 0.0) {
                    if (o[i] < min[i] || o[i] > max[i]) missed = true
                    continue
                }
                val t1 = (min[i] - o[i]) / d[i]
                val t2 = (max[i] - o[i]) / d[i]
                val enter = min(t1, t2)
                if (enter > near) {
                    near = enter
                    face = i
                }
                far = min(far, max(t1, t2))
            }
            if (missed || near > far || near >= bestT) continue
            bestT = near
            val at = class_243(o[0] + d[0] * near, o[1] + d[1] * near, o[2] + d[2] * near)
            // The face struck looks back against the ray; a start inside the box counts as
            // striking the face the ray runs most against.
            val side = if (face < 0) class_2350.method_10142(-d[0], -d[1], -d[2])
            else class_2350.method_10169(class_2350.class_2351.values()[face], d[face] < 0)
            best = class_3965(at, side, pos, face < 0)
        }
        return best
    }

    override fun write(tag: class_2487, clientPacket: Boolean) {
        super.write(tag, clientPacket)
        tag.method_10548("DestroyProgress", destroyProgress)
    }

    override fun read(tag: class_2487, clientPacket: Boolean) {
        super.read(tag, clientPacket)
        destroyProgress = tag.method_10583("DestroyProgress")
    }

    companion object {
        /** How far the beam reaches, in blocks; the renderer draws the same length. */
        const val BEAM_LENGTH = 64.0
    }
}
