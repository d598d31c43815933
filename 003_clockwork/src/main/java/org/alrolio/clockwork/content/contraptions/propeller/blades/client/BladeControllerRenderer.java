package org.alrolio.clockwork.content.contraptions.propeller.blades.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.simibubi.create.foundation.blockEntity.renderer.SmartBlockEntityRenderer;

import dev.engine_room.flywheel.lib.model.baked.PartialModel;

import java.util.List;

import net.createmod.catnip.math.AngleHelper;
import net.createmod.catnip.render.CachedBuffers;
import net.createmod.catnip.render.SuperByteBuffer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.alrolio.clockwork.content.contraptions.propeller.blades.BladeControllerBlock;
import org.alrolio.clockwork.content.contraptions.propeller.blades.BladeControllerBlockEntity;
import org.alrolio.clockwork.content.contraptions.propeller.blades.BladeData;
import org.alrolio.clockwork.content.contraptions.propeller.blades.BladePartials;
import org.alrolio.clockwork.content.contraptions.propeller.blades.item.BladeItems;

/**
 * Renders the controller's blades from synced records: for each blade a base, a stretched
 * extension and a tip, spaced evenly around the controller's facing axis.
 */
public class BladeControllerRenderer extends SmartBlockEntityRenderer<BladeControllerBlockEntity> {

    /** Block centre, the pivot of the blade pitch rotation. */
    private static final Vec3 PIVOT = new Vec3(0.5, 0.5, 0.5);

    /** Shift applied to every blade part along its long axis. */
    private static final float BLADE_OFFSET = -0.3F;

    public BladeControllerRenderer(final BlockEntityRendererProvider.Context context) {
        super(context);
    }

    @Override
    protected void renderSafe(final BladeControllerBlockEntity be, final float partialTicks,
                              final PoseStack ms, final MultiBufferSource buffer, final int light, final int overlay) {
        final List<BladeData> blades = be.bladeData();
        final BlockState state = be.getBlockState();
        // Both checks must come before any use. An empty list would make the slot step 360/0, and
        // reading FACING from another block's state throws.
        if (blades.isEmpty() || !(state.getBlock() instanceof BladeControllerBlock)) return;

        final Direction facing = state.getValue(BladeControllerBlock.FACING);
        final VertexConsumer vb = buffer.getBuffer(RenderType.cutout());

        // N blades evenly spaced around the local axis
        final float step = 360f / blades.size();
        // Example: three blades get slot angles of 0, 120 and 240 degrees.
        for (int i = 0; i < blades.size(); i++) {
            renderBlade(blades.get(i), step * i, facing, state, ms, vb, light);
        }
    }

    private static void renderBlade(final BladeData blade, final float slotAngleDegrees,
                                    final Direction facing, final BlockState state, final PoseStack ms,
                                    final VertexConsumer vb, final int light) {
        final boolean wide = blade.wide();
        final float segments = (float) blade.length();
        final float pitchDegrees = (float) blade.angleDegrees();

        // Transforms accumulate in call order. Orientation is therefore set first, and the later z
        // translates and scale work in the rotated frame.
        final SuperByteBuffer base = oriented(pristine(
                wide ? BladePartials.WIDEBLADE_BASE : BladePartials.BLADE_BASE, state), facing, slotAngleDegrees,
                pitchDegrees);
        final SuperByteBuffer extension = oriented(pristine(
                wide ? BladePartials.WIDEBLADE_EXTENSION : BladePartials.BLADE_EXTENSION, state), facing,
                slotAngleDegrees, pitchDegrees);
        final SuperByteBuffer tip = oriented(pristine(
                wide ? BladePartials.WIDEBLADE_TIP : BladePartials.BLADE_TIP, state), facing, slotAngleDegrees,
                pitchDegrees);

        // stretch the single shared extension model to the blade length and move the tip along
        extension.translate(0, 0, (segments - 1f) * 0.3f);
        // Example: at length 3 the extension moves 0.6 and is then stretched 3×. The tip moves 1.0
        // and then -2.0, a net -1.0. At length 1 neither part moves.
        extension.scale(1f, 1f, segments);
        tip.translate(0, 0, (segments - 1f) * 0.5f);
        tip.translate(0, 0, 1f - segments);

        // shift all three parts by the common offset and draw them
        base.translate(0, 0, BLADE_OFFSET).light(light).renderInto(ms, vb);
        extension.translate(0, 0, BLADE_OFFSET).light(light).renderInto(ms, vb);
        tip.translate(0, 0, BLADE_OFFSET).light(light).renderInto(ms, vb);
    }

    /** CachedBuffers' buffers are shared per-partial — reset before any transform. */
    private static SuperByteBuffer pristine(final PartialModel model, final BlockState state) {
        // Blades of the same width share these buffers. Each part is therefore rendered inside
        // renderBlade before the next blade resets and reuses it.
        return CachedBuffers.partial(model, state).reset();
    }

    /** Orient a blade part to point out of the controller's face at the given slot angle,
     *  pitched about the block centre. */
    private static SuperByteBuffer oriented(final SuperByteBuffer buf, final Direction facing,
                                            final float slotAngleDegrees, final float pitchDegrees) {
        // Vertical facings need no yaw. Only horizontal facings turn about UP.
        if (facing.getAxis().isHorizontal()) {
            buf.rotateCentered(AngleHelper.rad(AngleHelper.horizontalAngle(facing.getOpposite())), Direction.UP);
        }
        buf.rotateCentered(AngleHelper.rad(-90 - AngleHelper.verticalAngle(facing)), Direction.EAST);
        // the slot angle about the now-aligned local axis
        buf.rotateCentered(AngleHelper.rad(slotAngleDegrees), Direction.UP);
        // Pitch comes after the slot turn and rotates about z through the block centre, so it acts
        // in each blade's slot-rotated frame.
        buf.translate(PIVOT).rotateZDegrees(pitchDegrees).translateBack(PIVOT);
        return buf;
    }

    /**
     * Each side is inflated by half the longest possible blade plus one block. For example, a max
     * length of 8 gives a box 11 blocks across.
     */
    @Override
    public AABB getRenderBoundingBox(final BladeControllerBlockEntity be) {
        // the swept disc dwarfs the 1x1x1 block: cull against the reachable blade length
        return new AABB(be.getBlockPos()).inflate(0.5 * BladeItems.maxLength() + 1);
    }

}
