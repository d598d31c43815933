// Stand-in for Create: something a display link can read lines of text from.
package com.simibubi.create.api.behaviour.display;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import com.simibubi.create.content.redstone.displayLink.DisplayLinkContext;
import com.simibubi.create.content.redstone.displayLink.target.DisplayTargetStats;
import com.tterrag.registrate.builders.BlockBuilder;
import com.tterrag.registrate.util.entry.RegistryEntry;
import com.tterrag.registrate.util.nullness.NonNullUnaryOperator;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.level.block.Block;

public abstract class DisplaySource {

    /**
     * The sources a block offers to display links, in the order they were added. Kept as entries: the
     * source registry may fill after the block registry.
     */
    public static final Map<Block, List<RegistryEntry<DisplaySource, ? extends DisplaySource>>> BY_BLOCK =
        new ConcurrentHashMap<>();

    /** The lines to show. */
    public abstract List<MutableComponent> provideText(DisplayLinkContext context, DisplayTargetStats stats);

    public Component getName() {
        return Component.literal(getClass().getSimpleName());
    }

    /** For a block builder: once the block is registered, it offers the source. */
    public static <B extends Block, P> NonNullUnaryOperator<BlockBuilder<B, P>> displaySource(
        RegistryEntry<DisplaySource, ? extends DisplaySource> source) {
        return builder -> builder.onRegister(block ->
            BY_BLOCK.computeIfAbsent(block, key -> new CopyOnWriteArrayList<>()).add(source));
    }
}
