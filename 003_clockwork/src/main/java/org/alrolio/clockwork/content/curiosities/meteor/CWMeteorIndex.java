/*
 * Registers the asteroid block, which builds a MeteorTestBlock with wooden base properties, no
 * occlusion, the cutout render layer and the pickaxe mining tag, plus a block item in the operator
 * creative tab. Calling register loads the class so the entry is created.
 */
package org.alrolio.clockwork.content.curiosities.meteor;

import com.simibubi.create.foundation.data.SharedProperties;
import com.tterrag.registrate.util.entry.BlockEntry;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.item.CreativeModeTabs;

import org.alrolio.clockwork.ClockworkMod;
import org.alrolio.clockwork.ClockworkRegistrate;

public final class CWMeteorIndex {
    private static final ClockworkRegistrate REGISTRATE = ClockworkMod.REGISTRATE;

    public static final BlockEntry<MeteorTestBlock> ASTEROID_BLOCK =
            REGISTRATE.block("asteroid_block", MeteorTestBlock::new)
                    .initialProperties(SharedProperties::wooden)
                    .properties(p -> p.noOcclusion())
                    .addLayer(() -> RenderType::cutout)
                    .tag(BlockTags.MINEABLE_WITH_PICKAXE)
                    .item()
                    .tab(CreativeModeTabs.OP_BLOCKS)
                    .build()
                    .register();

    private CWMeteorIndex() {
    }

    /**
     * Has no body; the call only forces this class to load.
     */
    public static void register() {
    }
}
