// Stand-in for Registrate: builds a block entity type, with the blocks it may stand in and its renderer.
package com.tterrag.registrate.builders;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.Nullable;

import com.tterrag.registrate.AbstractRegistrate;
import com.tterrag.registrate.util.entry.BlockEntityEntry;
import com.tterrag.registrate.util.entry.RegistryEntry;
import com.tterrag.registrate.util.nullness.NonNullFunction;
import com.tterrag.registrate.util.nullness.NonNullSupplier;

import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.registries.DeferredHolder;

/**
 * Collects the blocks a block entity type may stand in, plus an optional renderer. createEntry
 * looks those blocks up and builds the type with a factory that finds the type through its own
 * registry key, because the type object does not exist yet when the lambda is made. register()
 * hands the renderer, if one is set, to the registrate along with the entry it returns.
 */
public class BlockEntityBuilder<T extends BlockEntity, P>
        extends AbstractBuilder<BlockEntityType<?>, BlockEntityType<T>, P, BlockEntityBuilder<T, P>> {

    @FunctionalInterface
    public interface BlockEntityFactory<T extends BlockEntity> {
        T create(BlockEntityType<T> type, BlockPos pos, BlockState state);
    }

    private final BlockEntityFactory<T> factory;
    private final List<NonNullSupplier<? extends Block>> validBlocks = new ArrayList<>();
    @Nullable
    private NonNullSupplier<NonNullFunction<BlockEntityRendererProvider.Context, BlockEntityRenderer<? super T>>> renderer;

    public BlockEntityBuilder(AbstractRegistrate<?> owner, P parent, String name, BlockEntityFactory<T> factory) {
        super(owner, parent, name, Registries.BLOCK_ENTITY_TYPE);
        this.factory = factory;
    }

    @SafeVarargs
    public final BlockEntityBuilder<T, P> validBlocks(NonNullSupplier<? extends Block>... blocks) {
        validBlocks.addAll(List.of(blocks));
        return this;
    }

    /** The outer supplier keeps the client-only renderer class unloaded until the client registers renderers. */
    public BlockEntityBuilder<T, P> renderer(
            NonNullSupplier<NonNullFunction<BlockEntityRendererProvider.Context, BlockEntityRenderer<? super T>>> renderer) {
        this.renderer = renderer;
        return this;
    }

    /** The blocks are looked up when the type is built, after every block is registered. */
    @Override
    protected BlockEntityType<T> createEntry() {
        DeferredHolder<BlockEntityType<?>, BlockEntityType<T>> self =
                DeferredHolder.create(Registries.BLOCK_ENTITY_TYPE, getKey().location());
        Set<Block> blocks = new HashSet<>();
        validBlocks.forEach(block -> blocks.add(block.get()));
        return new BlockEntityType<>((pos, state) -> factory.create(self.get(), pos, state), blocks);
    }

    @Override
    protected RegistryEntry<BlockEntityType<?>, BlockEntityType<T>> createEntryWrapper(ResourceKey<BlockEntityType<?>> key) {
        return new BlockEntityEntry<>(key);
    }

    @Override
    @SuppressWarnings("unchecked")
    public BlockEntityEntry<T> register() {
        BlockEntityEntry<T> entry = (BlockEntityEntry<T>) super.register();
        if (renderer != null) {
            var factory = renderer;
            getOwner().addRenderer(event -> event.registerBlockEntityRenderer(entry.get(),
                    context -> (BlockEntityRenderer<T>) factory.get().apply(context)));
        }
        return entry;
    }
}
