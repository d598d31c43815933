// Stand-in for Create: Create's registrate, which addons extend.
package com.simibubi.create.foundation.data;

import java.util.function.Supplier;

import com.tterrag.registrate.AbstractRegistrate;
import com.tterrag.registrate.util.nullness.NonNullConsumer;
import com.tterrag.registrate.util.nullness.NonNullFunction;

import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.world.level.block.Block;

public class CreateRegistrate extends AbstractRegistrate<CreateRegistrate> {

    protected CreateRegistrate(String modid) {
        super(modid);
    }

    /** Swaps the block's baked model for a wrapped one on the client, where its models are made. */
    public static <T extends Block> NonNullConsumer<? super T> blockModel(
            Supplier<NonNullFunction<BakedModel, ? extends BakedModel>> wrapper) {
        return block -> BlockRenderDispatcher.wrapModel(block, wrapper);
    }
}
