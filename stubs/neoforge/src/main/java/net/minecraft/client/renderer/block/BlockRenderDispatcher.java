// Stand-in for Minecraft: draws a block's baked model where it stands, as the chunk renderer does for each
// block of a level. Models are the blank placeholder, passed through the wrapper registered for their block
// (the model swap a mod hands the model bake); no meshes, textures or face culling.
package net.minecraft.client.renderer.block;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;
import java.util.function.Supplier;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public class BlockRenderDispatcher {

    private static final Map<Block, Supplier<? extends Function<BakedModel, ? extends BakedModel>>> WRAPPERS =
            new ConcurrentHashMap<>();

    /** Wraps the block's models from now on; the wrapper is fetched only when a model is made, on the client. */
    public static void wrapModel(Block block, Supplier<? extends Function<BakedModel, ? extends BakedModel>> wrapper) {
        WRAPPERS.put(block, wrapper);
    }

    public BakedModel getBlockModel(BlockState state) {
        BakedModel model = new BakedModel("block:" + state);
        Supplier<? extends Function<BakedModel, ? extends BakedModel>> wrapper = WRAPPERS.get(state.getBlock());
        return wrapper == null ? model : wrapper.get().apply(model);
    }

    /** Draws the block at pos of the level, lit as it stands there; its model is told the level and position. */
    public void renderBatched(BlockState state, BlockPos pos, Level level, PoseStack poseStack, VertexConsumer consumer) {
        PoseStack.Pose pose = poseStack.last();
        getBlockModel(state).renderInto(level, pos, pose.pose(), pose.normal(), consumer, 0xFFFFFFFF,
                LevelRenderer.getLightColor(level, pos), OverlayTexture.NO_OVERLAY);
    }
}
