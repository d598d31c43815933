/*
 * Draws a bearing block entity in three stages: the base kinetic render, six cached partial
 * models, and a cube matrix. The pose is turned by the block's class_2741.field_12525 state value.
 * The wings and attacher are then posed from an opening or closing clip, chosen by isRunning. The
 * shaft and attacher are spun by the kinetic angle through RotateShaft. The cube matrix is raised
 * or lowered by the attacher's animated height, which passes through orb_offset within the same
 * renderSafe call. The pose changes sit between method_22903 and method_22909, so they end when
 * the call returns.
 */
package org.alrolio.clockwork.content.contraptions.phys.bearing

import com.simibubi.create.content.kinetics.base.IRotate
import com.simibubi.create.content.kinetics.base.KineticBlockEntityRenderer

import net.createmod.catnip.animation.AnimationTickHolder
import net.createmod.catnip.math.AngleHelper
import net.createmod.catnip.render.CachedBuffers
import net.createmod.catnip.render.SuperByteBuffer
import net.minecraft.class_1921
import net.minecraft.class_2350
import net.minecraft.class_243
import net.minecraft.class_2586
import net.minecraft.class_2680
import net.minecraft.class_2741
import net.minecraft.class_4587
import net.minecraft.class_4588
import net.minecraft.class_4597
import net.minecraft.class_5614
import net.minecraft.class_7179

import org.joml.AxisAngle4f
import org.joml.Quaternionf
import org.joml.Vector3f
import org.alrolio.clockwork.ClockworkPartials
import org.alrolio.clockwork.util.ClockworkAnimationUtils
import org.alrolio.clockwork.util.render.RenderUtil
import org.alrolio.clockwork.util.render.TransformData

 class PhysBearingRenderer(context: class_5614.class_5615) :

    KineticBlockEntityRenderer<PhysBearingBlockEntity>(context) {

        /**
         * Shared by every bearing this renderer draws; it is overwritten in each renderSafe before
         * it is read, so its value only holds within one call.
         */
        var orb_offset = 0.0f

    override fun renderSafe(
        blockEntity: PhysBearingBlockEntity?,
        partialTicks: Float,
        matrices: class_4587,
        buffer: class_4597,
        light: Int,
        overlay: Int
    ) {
        // The base kinetic parts are drawn even when blockEntity is null; everything below is
        // skipped in that case.
        super.renderSafe(
            blockEntity,
            partialTicks,
            matrices,
            buffer,
            light,
            overlay
        )

        if (blockEntity != null) {
            val blockState: class_2680 = blockEntity.method_11010()
            val facing = blockState.method_11654(class_2741.field_12525)

            // Each partial is fetched for this exact blockState and lit before being transformed;
            // later calls change these buffers' transforms, so the order transform-then-renderInto
            // matters.
            val phys_north = CachedBuffers.partial(ClockworkPartials.PHYS_NORTH_WING, blockState).light(light)
            val phys_south = CachedBuffers.partial(ClockworkPartials.PHYS_SOUTH_WING, blockState).light(light)
            val phys_west = CachedBuffers.partial(ClockworkPartials.PHYS_WEST_WING, blockState).light(light)
            val phys_east = CachedBuffers.partial(ClockworkPartials.PHYS_EAST_WING, blockState).light(light)
            val phys_shaft = CachedBuffers.partial(ClockworkPartials.PHYS_SHAFT, blockState).light(light)
            val phys_attacher = CachedBuffers.partial(ClockworkPartials.PHYS_ATTACHER, blockState).light(light)

            matrices.method_22903()
            // Moving to the block centre makes the following rotations pivot there; the matching
            // -0.5 translate after the switch restores the corner origin.
            matrices.method_22904(0.5, 0.5, 0.5)

            // This half-turn about Y comes before every facing case, so each case below is
            // composed on top of it.
            matrices.method_22907(
                Quaternionf().rotateXYZ(
                    0f,  Math.toRadians(-180.0).toFloat(), 0f
                )
            )

            // No else branch, so a facing not listed keeps only the half-turn.
            // class_2350.field_11036 applies a zero-angle rotation, leaving the pose unchanged.
            when (facing) {
                class_2350.field_11035 -> matrices.method_22907(
                    Quaternionf(
                        AxisAngle4f(
                            AngleHelper.rad(270.0), 1f, 0f, 0f
                        )
                    )
                )

                // Two steps in order: 270 degrees about Z, then 90 degrees about Y; swapping them
                // gives a different orientation.
                class_2350.field_11039 -> {
                    matrices.method_22907(
                        Quaternionf(
                            AxisAngle4f(
                                AngleHelper.rad(270.0), 0f, 0f, 1f
                            )
                        )
                    )
                    matrices.method_22907(
                        Quaternionf(
                            AxisAngle4f(
                                AngleHelper.rad(90.0), 0f, 1f, 0f
                            )
                        )
                    )
                }

                class_2350.field_11043 -> {

                    matrices.method_22907(
                        Quaternionf(
                            AxisAngle4f(
                                AngleHelper.rad(90.0), 1f, 0f, 0f
                            )
                        )
                    )
                }

                class_2350.field_11034 -> {
                    matrices.method_22907(
                        Quaternionf(
                            AxisAngle4f(
                                AngleHelper.rad(90.0), 0f, 0f, 1f
                            )
                        )
                    )
                    matrices.method_22907(
                        Quaternionf(
                            AxisAngle4f(
                                AngleHelper.rad(90.0), 0f, 1f, 0f
                            )
                        )
                    )
                }

                class_2350.field_11036 -> {
                    matrices.method_22907(Quaternionf(AxisAngle4f(AngleHelper.rad(0.0), 1f, 0f, 0f)))
                }

                class_2350.field_11033 -> matrices.method_22907(
                    Quaternionf(
                        AxisAngle4f(
                            AngleHelper.rad(180.0), -1f, 0f, 0f
                        )
                    )
                )
            }
            matrices.method_22904(-0.5, -0.5, -0.5)

            // All six partials write into this single consumer.
            val vb: class_4588 = buffer.getBuffer(class_1921.method_23583())
            val block = blockState.method_26204() as IRotate
            val axis = block.getRotationAxis(blockState)
            // The angle is in radians; it is passed to rotateCentered directly and converted with
            // Math.toDegrees for the cube transforms.
            val angle = getAngleForBe(blockEntity, blockEntity.method_11016(), axis)

            var t = blockEntity.getAnimProgress()
            val animationUtils = ClockworkAnimationUtils()
            val clip = if (blockEntity.isRunning) {
                // The !! throws if the clip has not been set.
                PhysBearingAnimations.opening!!
            } else {
                PhysBearingAnimations.closing!!
            }
            // Closing is sampled backwards from LENGTH. For example, if LENGTH were 2 and t 0.5,
            // the closing clip would be read at 1.5.
            val animationProgress = if (blockEntity.isRunning) {
                t
            } else {
                PhysBearingAnimations.LENGTH - t

            }

            // Both branches make identical calls; opening versus closing is decided only by clip
            // and animationProgress above. The vectors are part offsets written as pixels over 16,
            // e.g. 10/16 up for the side wings.
            if (blockEntity.isRunning) {
                animationUtils.applyAnimationToPartial(phys_west, clip, "westWing", class_243(-7.0/16.0, 10.0/16.0, 0.0), animationProgress)
                animationUtils.applyAnimationToPartial(phys_east, clip, "eastWing", class_243(7.0/16.0, 10.0/16.0, 0.0), animationProgress)
                animationUtils.applyAnimationToPartial(phys_north, clip, "southWing", class_243(0.0, 3.0/16.0, -7.0/16.0), animationProgress)
                animationUtils.applyAnimationToPartial(phys_south, clip, "northWing", class_243(0.0, 3.0/16.0, 7.0/16.0), animationProgress)
                animationUtils.applyAnimationToPartial(phys_attacher, clip, "attacher", class_243(0.0, 3.0/16.0, 7.0/16.0), animationProgress)




            } else {
                animationUtils.applyAnimationToPartial(phys_west, clip, "westWing", class_243(-7.0/16.0, 10.0/16.0, 0.0), animationProgress)
                animationUtils.applyAnimationToPartial(phys_east, clip, "eastWing", class_243(7.0/16.0, 10.0/16.0, 0.0), animationProgress)
                animationUtils.applyAnimationToPartial(phys_north, clip, "southWing", class_243(0.0, 3.0/16.0, -7.0/16.0), animationProgress)
                animationUtils.applyAnimationToPartial(phys_south, clip, "northWing", class_243(0.0, 3.0/16.0, 7.0/16.0), animationProgress)
                animationUtils.applyAnimationToPartial(phys_attacher, clip, "attacher", class_243(0.0, 3.0/16.0, 7.0/16.0), animationProgress)

                }



            // The lookup takes the "attacher" entry of the clip and its first channel whose target
            // is field_37886.
            val attacherAnimation = clip.comp_599()["attacher"]
                ?.firstOrNull { it.comp_595() == class_7179.class_7183.field_37886 } // Find the POSITION part

            // Interpolate its keyframes, or fall back to the origin if it is missing
            val attacherPos = attacherAnimation?.let {
                // When the attacher entry or that channel is absent, a zero vector is used, giving
                // orb_offset zero.
                animationUtils.interpolateKeyframes(it.comp_596().toList(), animationProgress)
            } ?: Vector3f()

            // Keyframe y is in pixels, so dividing by 16 gives blocks; an attacher y of 8 gives
            // orb_offset -0.5.
            orb_offset = -(attacherPos.y / 16.0f)


            // Both spin about field_11052 in the already-rotated pose; RotateShaft chooses the
            // sign from the facing.
            RotateShaft(phys_shaft, blockEntity, angle)
            RotateShaft(phys_attacher, blockEntity, angle)

            phys_north.renderInto(matrices, vb)
            phys_south.renderInto(matrices, vb)
            phys_west.renderInto(matrices, vb)
            phys_east.renderInto(matrices, vb)
            phys_attacher.renderInto(matrices, vb)
            phys_shaft.renderInto(matrices, vb)
            // This reads the global partial ticks from AnimationTickHolder minus one rather than
            // the partialTicks parameter.
            val interpolatedAngle: Float = blockEntity.getInterpolatedCoreAngle(
                AnimationTickHolder.getPartialTicks() - 1
            )

            // The pose has already been turned to the facing, so the model's up is FACING for
            // every facing and the orb moves along it with the attacher.
            val offset = Vector3f(0.0f, orb_offset, 0.0f)

            // The inner layer uses the core angle as given, while the middle and outer layers use
            // the shaft angle in degrees on X and Y; angle π/2 gives (90, 90, 0). All three share
            // the same offset.
            var innerData = TransformData(offset, Vector3f(interpolatedAngle, interpolatedAngle, 0f))
            var data = TransformData(
                offset, Vector3f(
                    Math.toDegrees(angle.toDouble()).toFloat(), Math.toDegrees(angle.toDouble()).toFloat(), 0f
                )
            )
            var outerData = TransformData(
                offset, Vector3f(
                    Math.toDegrees(angle.toDouble()).toFloat(), Math.toDegrees(angle.toDouble()).toFloat(), 0f
                )
            )

            RenderUtil.renderCubeMatrix(
                matrices,
                buffer,
                blockState,
                innerData,
                data,
                outerData,
                1.5f,
                light,
                overlay
            )
            // This pops the pose pushed at the start of the null branch; moving it outside that
            // branch would unbalance the stack when blockEntity is null.
            matrices.method_22909()
        }

    }

    /**
     * Reads the facing from the block entity's state. It rotates the partial about field_11052 by
     * angle for field_11036, field_11035 and field_11034, and by -angle for any other facing; an
     * angle of 0.3 with field_11033 becomes -0.3. It only changes the partial's transform, so it
     * must run before renderInto.
     */
    fun RotateShaft(partial : SuperByteBuffer, be : class_2586, angle : Float)
    {
        val facing = be.method_11010().method_11654(class_2741.field_12525)
        if (facing == class_2350.field_11036 || facing == class_2350.field_11035 || facing == class_2350.field_11034) {
            partial
                .rotateCentered(
                    angle,
                    class_2350.class_2351.field_11052
                )
        } else {
            partial
                .rotateCentered(
                    -angle,
                    class_2350.class_2351.field_11052
                )
        }

    }


}
