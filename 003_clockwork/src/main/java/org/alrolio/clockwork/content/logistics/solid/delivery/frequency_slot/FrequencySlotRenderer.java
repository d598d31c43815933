/*
 * Draws a delivery chute's frequency item in a value box on the client, after the base renderer's
 * own pass. It returns early in any of these cases: the chute has no FrequencySlotBehaviour, there
 * is no level or player, the player's main hand holds a wrench, no frequency is set, the behaviour
 * declines to render, or the camera is beyond Create's filter item render distance. Otherwise the
 * slot transforms the pose and the item is drawn inside a pushed pose.
 */
package org.alrolio.clockwork.content.logistics.solid.delivery.frequency_slot;

import com.mojang.blaze3d.vertex.PoseStack;
import com.simibubi.create.AllItems;
import com.simibubi.create.foundation.blockEntity.behaviour.ValueBoxRenderer;
import com.simibubi.create.foundation.blockEntity.renderer.SmartBlockEntityRenderer;
import com.simibubi.create.infrastructure.config.AllConfigs;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

import org.alrolio.clockwork.content.logistics.solid.delivery.chute.DeliveryChuteBlockEntity;

/**
 * Shows the chute's configured frequency item inside a value box. It is
 * hidden while the player holds a wrench and beyond Create's filter item
 * render distance.
 */
public class FrequencySlotRenderer extends SmartBlockEntityRenderer<DeliveryChuteBlockEntity> {

    public FrequencySlotRenderer(BlockEntityRendererProvider.Context context) {
        super(context);
    }

    @Override
    protected void renderSafe(DeliveryChuteBlockEntity be, float partialTicks, PoseStack ms,
            MultiBufferSource buffer, int light, int overlay) {
        super.renderSafe(be, partialTicks, ms, buffer, light, overlay);

        // Null when the chute has no behaviour of this type attached.
        FrequencySlotBehaviour behaviour = be.getBehaviour(FrequencySlotBehaviour.TYPE);
        if (behaviour == null || be.getLevel() == null) {
            return;
        }
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null) {
            return;
        }
        // Hidden while the player holds a wrench.
        if (AllItems.WRENCH.isIn(mc.player.getMainHandItem())) {
            return;
        }
        ItemStack frequency = behaviour.getFrequency();
        if (frequency.isEmpty() || !behaviour.shouldRender()) {
            return;
        }
        // Compares squared distances from the block's centre to skip a square root. With a limit
        // of 10, a camera 8 and 6 blocks off gives 64 + 36 = 100, which is not greater than 100,
        // so the item is still drawn.
        double maxDistance = AllConfigs.client().filterItemRenderDistance.getF();
        Vec3 camera = mc.gameRenderer.getMainCamera().getPosition();
        double dx = camera.x - (be.getBlockPos().getX() + 0.5);
        double dy = camera.y - (be.getBlockPos().getY() + 0.5);
        double dz = camera.z - (be.getBlockPos().getZ() + 0.5);
        if (dx * dx + dy * dy + dz * dz > maxDistance * maxDistance) {
            return;
        }

        // The push and pop keep the slot's transform from affecting anything rendered after this.
        ms.pushPose();
        // Moves the pose to the slot's position for this block and state, so the value box lands
        // where the slot is.
        behaviour.getSlot().transform(be.getLevel(), be.getBlockPos(), be.getBlockState(), ms);
        ValueBoxRenderer.renderItemIntoValueBox(frequency, ms, buffer, light, overlay);
        ms.popPose();
    }
}
