/*
 * Places and orients the two small value boxes on one side face of the gimbal bearing, chosen by
 * front, and finds the world direction that face points to. Offsets are built in pixel units for
 * an unturned model, turned by the quarter-turn pair that modelRotation gives for the state's
 * class_2741.field_12525 direction, then scaled to block units. rotate applies the same turns to
 * the pose stack, and getSlotDirection pushes a unit vector through the same point rotation, so
 * position, orientation and direction all agree.
 */
package org.alrolio.clockwork.content.contraptions.phys.gimbal

import com.simibubi.create.foundation.blockEntity.behaviour.ValueBoxTransform
import dev.engine_room.flywheel.lib.transform.TransformStack
import net.minecraft.class_1936
import net.minecraft.class_2338
import net.minecraft.class_2350
import net.minecraft.class_243
import net.minecraft.class_2680
import net.minecraft.class_2741
import net.minecraft.class_4587

class GimbalBearingFrequencySlot(isFirst: Boolean, val front: Int) : ValueBoxTransform.Dual(isFirst) {
    override fun getLocalOffset(level: class_1936, blockPos: class_2338, state: class_2680): class_243 {
        // The two slots sit 3 pixels either side of the face's centre line.
        val offs = if (isFirst) 3.0 else -3.0
        val unrotatedOffset = when (front) {
            // A face plane of 1.99 or 14.01 puts the box just outside the 2-to-14 body; for
            // example, front 1 in the first slot starts at (11, 8, 1.99).
            1 -> class_243(8.0 + offs, 8.0, 1.990000)
            2 -> class_243(14.010000, 8.0, 8.0 + offs)
            3 -> class_243(8.0 - offs, 8.0, 14.010000)
            else -> class_243(1.990000, 8.0, 8.0 - offs)
        }

        val rotations = modelRotation(state.method_11654(class_2741.field_12525))
        // With one X quarter turn, (11, 8, 1.99) becomes (11, 14.01, 8), and times 0.0625 that is
        // (0.6875, 0.875625, 0.5) in block units.
        return unrotatedOffset.rotateAroundBlockCenter(rotations.xQuarterTurns, rotations.yQuarterTurns)
            .method_1021(0.0625)
    }

    override fun rotate(level: class_1936, blockPos: class_2338, state: class_2680, ms: class_4587) {
        val rotations = modelRotation(state.method_11654(class_2741.field_12525))
        // Y is applied before X on the stack, so vertices get the X turn first, matching the point
        // rotation; the last turn adds 0, -90, -180 or +90 degrees for front 1 to 4.
        TransformStack.of(ms)
            .rotateYDegrees(rotations.yQuarterTurns * 90f)
            .rotateXDegrees(rotations.xQuarterTurns * 90f)
            .rotateYDegrees((1 - front) * 90f)
    }

    override fun getScale(): Float {
        return 0.250f
    }

    companion object {
        fun getSlotDirection(state: class_2680, front: Int): class_2350 {
            val unrotatedDir = when (front) {
                1 -> class_2350.field_11043
                2 -> class_2350.field_11034
                3 -> class_2350.field_11035
                else -> class_2350.field_11039
            }

            val rotations = modelRotation(state.method_11654(class_2741.field_12525))

            // The rotation only works on points about (8, 8, 8), so the direction becomes a point
            // one pixel from the centre, is turned, and is taken back off the centre; for example,
            // (1, 0, 0) becomes (9, 8, 8), stays (9, 8, 8) after one X turn, becomes (8, 8, 7)
            // after one Y turn, and gives (0, 0, -1).
            val unrotatedPos = class_243(
                8.0 + unrotatedDir.method_10148(),
                8.0 + unrotatedDir.method_10164(),
                8.0 + unrotatedDir.method_10165()
            )

            val transformedDirVec = unrotatedPos.rotateAroundBlockCenter(
                rotations.xQuarterTurns,
                rotations.yQuarterTurns
            ).method_1020(class_243(8.0, 8.0, 8.0))

            return class_2350.method_10142(
                transformedDirVec.field_1352,
                transformedDirVec.field_1351,
                transformedDirVec.field_1350
            )
        }

        private data class ModelRotation(val xQuarterTurns: Int, val yQuarterTurns: Int)

        // Quarter turns around X, then Y, for each facing
        private fun modelRotation(facing: class_2350): ModelRotation {
            /**
             * field_11036 is the identity, field_11033 flips with two X turns, and the other four
             * share one X turn and differ only in Y turns from 0 to 3.
             */
            return when (facing) {
                class_2350.field_11036 -> ModelRotation(
                    xQuarterTurns = 0,
                    yQuarterTurns = 0
                )

                class_2350.field_11033 -> ModelRotation(
                    xQuarterTurns = 2,
                    yQuarterTurns = 0
                )

                class_2350.field_11043 -> ModelRotation(
                    xQuarterTurns = 1,
                    yQuarterTurns = 0
                )

                class_2350.field_11035 -> ModelRotation(
                    xQuarterTurns = 1,
                    yQuarterTurns = 2
                )

                class_2350.field_11039 -> ModelRotation(
                    xQuarterTurns = 1,
                    yQuarterTurns = 3
                )

                class_2350.field_11034 -> ModelRotation(
                    xQuarterTurns = 1,
                    yQuarterTurns = 1
                )
            }
        }

        private fun class_243.rotateAroundBlockCenter(xQuarterTurns: Int, yQuarterTurns: Int): class_243 {
            var vec = this
            // Each X quarter turn maps (x, y, z) to (x, 16 - z, y) and leaves the centre (8, 8, 8)
            // fixed.
            repeat(xQuarterTurns) {
                vec = class_243(vec.field_1352, 16.0 - vec.field_1350, vec.field_1351)
            }

            // Each Y quarter turn maps (x, y, z) to (z, y, 16 - x), again about the block centre.
            repeat(yQuarterTurns) {
                vec = class_243(vec.field_1350, vec.field_1351, 16.0 - vec.field_1352)
            }

            return vec
        }
    }
}
