/*
 * Models grid-aligned rotations as a chain of quarter turns about axes, applied to vectors, block
 * offsets and faces. `vector` applies the turns in list order, `offset` and `face` snap its result
 * back to the grid, and `steps` gives the same chain as Create `StructureTransform`s. The
 * companion builds the set of distinct rotations once, lazily, and `choose` picks one of them.
 */
package org.alrolio.clockwork.content.curiosities.tools.wanderwand

import com.simibubi.create.content.contraptions.StructureTransform
import kotlin.math.roundToInt
import net.minecraft.class_2338
import net.minecraft.class_2350
import net.minecraft.class_2415
import net.minecraft.class_243
import net.minecraft.class_2470
import org.joml.Quaterniond
import org.joml.Quaterniondc
import org.joml.Vector3d

class WandGridRotation(private val axes: List<class_2350.class_2351>) {
    val steps get() = axes.map { StructureTransform(class_2338.field_10980, it, class_2470.field_11463, class_2415.field_11302) }
    /**
     * Each turn rebuilds the point as its x, y and z scaled onto three fixed directions turned
     * about that axis; an empty list returns `v` unchanged.
     */
    fun vector(v: class_243): class_243 = axes.fold(v) { p, axis ->
        class_243.method_24954(class_2350.field_11034.method_35833(axis).method_10163()).method_1021(p.field_1352)
            .method_1019(class_243.method_24954(class_2350.field_11036.method_35833(axis).method_10163()).method_1021(p.field_1351))
            .method_1019(class_243.method_24954(class_2350.field_11035.method_35833(axis).method_10163()).method_1021(p.field_1350))
    }
    /**
     * Rounding drops the floating error left by the repeated scaling.
     */
    fun offset(pos: class_2338): class_2338 = vector(class_243.method_24954(pos)).let { class_2338(it.field_1352.roundToInt(), it.field_1351.roundToInt(), it.field_1350.roundToInt()) }
    /**
     * The turned unit vector is snapped back to a direction.
     */
    fun face(face: class_2350): class_2350 = vector(class_243.method_24954(face.method_10163())).let { class_2350.method_10142(it.field_1352, it.field_1351, it.field_1350) }
    /**
     * `all` is a breadth-first search from the identity: only a rotation whose key is new gets one
     * more turn per axis queued, so the search ends once no new keys appear.
     */
    companion object {
        // Every distinct rotation reachable by chaining quarter turns, keyed by where the unit axes end up
        val all by lazy { buildMap { val q = ArrayDeque<WandGridRotation>(); q += WandGridRotation(emptyList()); while (q.isNotEmpty()) { val r = q.removeFirst(); if (putIfAbsent(listOf(class_2338(1, 0, 0), class_2338(0, 1, 0), class_2338(0, 0, 1)).map(r::offset), r) == null) for (a in class_2350.class_2351.values()) q += WandGridRotation(r.axes + a) } }.values.toList() }
        // Among rotations turning `from` against `to`, picks the one closest to the relative ship rotation
        fun choose(from: class_2350, to: class_2350, sourceRotation: Quaterniondc = Quaterniond(), targetRotation: Quaterniondc = Quaterniond()): WandGridRotation {
            // This maps the source ship's frame into the target ship's frame; with both rotations
            // left at the default, it is the identity.
            val relative = Quaterniond(targetRotation).invert().mul(sourceRotation)
            val axes = listOf(class_243(1.0, 0.0, 0.0), class_243(0.0, 1.0, 0.0), class_243(0.0, 0.0, 1.0))
            // Only rotations turning `from` onto the opposite of `to` qualify, and among them the
            // highest summed alignment wins.
            return all.filter { it.face(from) == to.method_10153() }.maxBy { r ->
                axes.sumOf { axis ->
                    val desired = relative.transform(Vector3d(axis.field_1352, axis.field_1351, axis.field_1350))
                    // Dot product of the snapped axis with the desired one; for the identity
                    // relative rotation, the identity rotation scores 1+1+1=3.
                    val actual = r.vector(axis); actual.field_1352 * desired.x + actual.field_1351 * desired.y + actual.field_1350 * desired.z
                }
            }
        }
    }
}
