/*
 * Draws the solver's beam each frame. The beam is cast from the block entity's world position
 * along its facing, clipped at the first hit, and rendered as a scrolling tube, with an impact
 * burst when something was hit. On a client ship, positions stay in world space and the pose stack
 * is counter-rotated by the ship's render rotation.
 */
package org.alrolio.clockwork.content.curiosities.solver

import com.simibubi.create.foundation.blockEntity.renderer.SmartBlockEntityRenderer
import net.minecraft.class_243
import net.minecraft.class_310
import net.minecraft.class_4587
import net.minecraft.class_4597
import net.minecraft.class_5614
import org.joml.Quaterniond
import org.joml.Vector3d
import org.alrolio.clockwork.ClockworkRenderTypes
import org.alrolio.clockwork.util.beam.BeamRenderer
import org.alrolio.core.api.ships.ClientShip
import org.alrolio.mod.common.getLoadedShipManagingPos
import org.alrolio.mod.common.util.toDoubles
import org.alrolio.mod.common.util.toFloat
import org.alrolio.mod.common.util.toJOML
import org.alrolio.mod.common.util.toMinecraft

class SolverRenderer(context: class_5614.class_5615) : SmartBlockEntityRenderer<SolverBlockEntity>(context) {

    /**
     * Both overrides return true for every block entity and camera position, so neither check can
     * skip this renderer.
     */
    override fun method_3563(blockEntity: SolverBlockEntity): Boolean = true
    override fun method_33892(blockEntity: SolverBlockEntity, cameraPos: class_243): Boolean = true
    override fun renderSafe(
        be: SolverBlockEntity?,
        partialTicks: Float,
        ms: class_4587,
        buffer: class_4597,
        light: Int,
        overlay: Int
    ) {
        if (be == null) return
        val level = be.method_10997() ?: return

        // Beam runs up to 64 blocks along the facing, ending early at the first hit.
        val startWorld = be.worldPos
        // Normalized so the beam length below is in blocks.
        val dirWorld = be.worldFacing.method_1029()
        val desiredEndWorld = startWorld.method_1019(dirWorld.method_1021(SolverBlockEntity.BEAM_LENGTH))
        val hit = be.raycastBeam(level, startWorld, desiredEndWorld, null)
        // Without a hit the beam keeps its full length, so from (0, 70, 0) facing +X it ends at
        // (64, 70, 0).
        val endWorld = hit?.method_17784() ?: desiredEndWorld

        val shipOn = level.getLoadedShipManagingPos(be.method_11016())
        var blockOriginWorld = class_243.method_24954(be.method_11016())
        var hitNormalWorld = hit?.method_17780()?.method_10163()?.toDoubles() ?: class_243.field_1353
        if (shipOn != null) {
            blockOriginWorld = (shipOn as ClientShip).renderTransform.shipToWorld
                .transformPosition(blockOriginWorld.toJOML(), Vector3d()).toMinecraft()
            hitNormalWorld = shipOn.renderTransform.rotation.transform(hitNormalWorld.toJOML()).toMinecraft()
        }

        // Start and end become offsets from the block origin, which is passed alongside them to
        // the beam renderer.
        val start = startWorld.method_1020(blockOriginWorld)
        val end = endWorld.method_1020(blockOriginWorld)
        // partialTicks / 20 turns the tick fraction into seconds, so half a tick adds 0.025.
        val time = be.clientTime + partialTicks / 20f

        val vc = buffer.getBuffer(ClockworkRenderTypes.BEAM)
        ms.method_22903()
        if (shipOn != null) {
            // Ship-mounted: cancel the ship rotation, since start and end are world-space offsets.
            val invRot = (shipOn as ClientShip).renderTransform.rotation.invert(Quaterniond()).toFloat()
            ms.method_22907(invRot)
        }
        val cam = class_310.method_1551().field_1773.method_19418().method_19326()
        // Strip count is 12 per block with a floor of 32: a 10-block beam gets 120 strips, a
        // 2-block beam gets 32.
        val strips = maxOf(32, (start.method_1022(end) * 12.0).toInt())
        BeamRenderer.renderBeamTube(
            ms, vc, cam, blockOriginWorld, start, end, 1f, -1,
            strips, 4, 0.15f,
            alpha = 1f, scrollSpeed = -4f, time = time,
            emitScale = 1f,
            seed = be.beamSeed)
        if (hit != null) {
            // The burst's seed is the beam seed XORed with a constant, so it differs from the
            // tube's seed.
            BeamRenderer.renderImpactBurst(
                ms, vc, cam, blockOriginWorld, end, hitNormalWorld,
                be.beamSeed xor 0xBADC0FFEEL.toULong(), time, 14, 1.45f, 0.12f, -1)
        }
        ms.method_22909()

        // The base renderer runs after the pop, so it sees the pose without the counter-rotation.
        super.renderSafe(be, partialTicks, ms, buffer, light, overlay)
    }
}
