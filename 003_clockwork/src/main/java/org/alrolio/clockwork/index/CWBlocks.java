package org.alrolio.clockwork.index;

import com.simibubi.create.foundation.data.SharedProperties;
import com.tterrag.registrate.util.entry.BlockEntry;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.block.Block;

import org.alrolio.clockwork.ClockworkMod;
import org.alrolio.clockwork.ClockworkRegistrate;
import org.alrolio.clockwork.content.curiosities.WanderliteOreBlock;

/**
 * The material blocks that belong to no content index: the creative tab icons and the stones that
 * MeteorGenerator builds meteors from. Each registers with its item in the tab it stands for.
 */
public final class CWBlocks {
    private static final ClockworkRegistrate REGISTRATE = ClockworkMod.REGISTRATE;

    public static final BlockEntry<Block> WANDERLITE_BLOCK = REGISTRATE.block("wanderlite_block", Block::new)
            .initialProperties(SharedProperties::stone)
            .tag(BlockTags.MINEABLE_WITH_PICKAXE)
            .item()
            .tab(CWCreativeTabs.baseKey())
            .build()
            .register();

    public static final BlockEntry<Block> BALLOON_CASING = REGISTRATE.block("balloon_casing", Block::new)
            .initialProperties(SharedProperties::wooden)
            .tag(BlockTags.MINEABLE_WITH_AXE)
            .item()
            .tab(CWCreativeTabs.physicalitiesKey())
            .build()
            .register();

    /** See-through, so it gets the cutout layer and no occlusion. */
    public static final BlockEntry<Block> WANDERGLASS = REGISTRATE.block("wanderglass", Block::new)
            .initialProperties(SharedProperties::softMetal)
            .properties(p -> p.noOcclusion())
            .addLayer(() -> RenderType::cutout)
            .tag(BlockTags.MINEABLE_WITH_PICKAXE)
            .item()
            .tab(CWCreativeTabs.gassesKey())
            .build()
            .register();

    public static final BlockEntry<Block> NYX = REGISTRATE.block("nyx", Block::new)
            .initialProperties(SharedProperties::stone)
            .tag(BlockTags.MINEABLE_WITH_PICKAXE)
            .item()
            .tab(CWCreativeTabs.baseKey())
            .build()
            .register();

    public static final BlockEntry<Block> CHARGED_NYX = REGISTRATE.block("charged_nyx", Block::new)
            .initialProperties(SharedProperties::stone)
            .tag(BlockTags.MINEABLE_WITH_PICKAXE)
            .item()
            .tab(CWCreativeTabs.baseKey())
            .build()
            .register();

    /**
     * The ore that wakes its cluster into a sub-level when touched; meteors are built with it at
     * their densest.
     */
    public static final BlockEntry<WanderliteOreBlock> WANDERLITE_NYX_ORE =
            REGISTRATE.block("wanderlite_nyx_ore", WanderliteOreBlock::new)
                    .initialProperties(SharedProperties::stone)
                    .tag(BlockTags.MINEABLE_WITH_PICKAXE)
                    .item()
                    .tab(CWCreativeTabs.baseKey())
                    .build()
                    .register();

    private CWBlocks() {
    }

    /**
     * Left empty on purpose: calling it loads this class, which runs the static block registrations
     * above.
     */
    public static void register() {
    }
}
