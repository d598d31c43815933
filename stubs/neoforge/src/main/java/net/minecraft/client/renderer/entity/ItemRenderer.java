// Stand-in for Minecraft: draws item stacks. Item models are placeholders, written into the cutout layer.
package net.minecraft.client.renderer.entity;

import org.jetbrains.annotations.Nullable;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ItemRenderer {

    public void renderStatic(ItemStack stack, ItemDisplayContext displayContext, int packedLight, int packedOverlay,
            PoseStack poseStack, MultiBufferSource buffer, @Nullable Level level, int seed) {
        if (stack.isEmpty()) {
            return;
        }
        PoseStack.Pose pose = poseStack.last();
        new BakedModel("item:" + stack.getItem().getDescriptionId())
                .renderInto(pose.pose(), pose.normal(), buffer.getBuffer(RenderType.cutout()), 0xFFFFFFFF,
                        packedLight, packedOverlay);
    }
}
