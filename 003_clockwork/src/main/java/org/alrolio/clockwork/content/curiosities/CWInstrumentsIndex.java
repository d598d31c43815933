/*
 * Declares registry entries for three instrument blocks: alt meter, clock and solver. Each gets a
 * block item in a creative tab, a mining tag, a render layer, and a block entity with a renderer;
 * the alt meter also gets a display source. All of this happens in static field initializers,
 * which run in declaration order when the class is first initialized, and calling the empty
 * register method is enough to start that. A field that uses another entry must stay below it,
 * because Java rejects forward references in static initializers.
 */
package org.alrolio.clockwork.content.curiosities;

import com.simibubi.create.api.behaviour.display.DisplaySource;
import com.simibubi.create.api.registry.CreateRegistries;
import com.simibubi.create.foundation.data.SharedProperties;
import com.tterrag.registrate.util.entry.BlockEntityEntry;
import com.tterrag.registrate.util.entry.BlockEntry;
import com.tterrag.registrate.util.entry.RegistryEntry;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.tags.BlockTags;

import org.alrolio.clockwork.ClockworkMod;
import org.alrolio.clockwork.ClockworkRegistrate;
import org.alrolio.clockwork.content.curiosities.altmeter.AltMeterBlock;
import org.alrolio.clockwork.content.curiosities.altmeter.AltMeterBlockEntity;
import org.alrolio.clockwork.content.curiosities.altmeter.AltMeterDisplaySource;
import org.alrolio.clockwork.content.curiosities.altmeter.client.AltMeterRenderer;
import org.alrolio.clockwork.content.curiosities.clock.ClockBlock;
import org.alrolio.clockwork.content.curiosities.clock.ClockBlockEntity;
import org.alrolio.clockwork.content.curiosities.clock.client.ClockRenderer;
import org.alrolio.clockwork.content.curiosities.solver.SolverBlock;
import org.alrolio.clockwork.content.curiosities.solver.SolverBlockEntity;
import org.alrolio.clockwork.content.curiosities.solver.client.SolverRenderer;
import org.alrolio.clockwork.index.CWCreativeTabs;

public final class CWInstrumentsIndex {

    /**
     * Every entry in this class is created through this one shared registrate instance.
     */
    private static final ClockworkRegistrate REGISTRATE = ClockworkMod.REGISTRATE;

    /**
     * Declared before ALT_METER because the block's displaySource transform takes this entry.
     */
    public static final RegistryEntry<DisplaySource, AltMeterDisplaySource> ALT_METER_SOURCE = REGISTRATE.simple(
            "alt_meter",
            CreateRegistries.DISPLAY_SOURCE,
            AltMeterDisplaySource::new
    );

    /**
     * noOcclusion keeps neighbouring faces from being culled behind this block. The render layer
     * is given as a supplier of a supplier, so RenderType is not touched until the layer is
     * resolved.
     */
    public static final BlockEntry<AltMeterBlock> ALT_METER = REGISTRATE.block("alt_meter", AltMeterBlock::new)
            .initialProperties(SharedProperties::stone)
            .properties(p -> p.noOcclusion())
            .addLayer(() -> RenderType::cutout)
            .transform(DisplaySource.displaySource(ALT_METER_SOURCE))
            .tag(BlockTags.MINEABLE_WITH_PICKAXE)
            .item()
            .tab(CWCreativeTabs.physicalitiesKey())
            .build()
            .register();

    /**
     * The block entity is valid only on ALT_METER. The renderer is wrapped in a supplier, so its
     * class is referenced only when the supplier is called.
     */
    public static final BlockEntityEntry<AltMeterBlockEntity> ALT_METER_BE = REGISTRATE
            .blockEntity("alt_meter", AltMeterBlockEntity::new)
            .validBlocks(ALT_METER)
            .renderer(() -> AltMeterRenderer::new)
            .register();

    /**
     * Same pattern as the alt meter, but with wooden initial properties, axe mining and the mipped
     * cutout layer. It is listed in the base tab rather than the physicalities tab.
     */
    public static final BlockEntry<ClockBlock> CLOCK = REGISTRATE.block("clock", ClockBlock::new)
            .initialProperties(SharedProperties::wooden)
            .properties(p -> p.noOcclusion())
            .addLayer(() -> RenderType::cutoutMipped)
            .tag(BlockTags.MINEABLE_WITH_AXE)
            .item()
            .tab(CWCreativeTabs.baseKey())
            .build()
            .register();

    public static final BlockEntityEntry<ClockBlockEntity> CLOCK_BE = REGISTRATE
            .blockEntity("clock", ClockBlockEntity::new)
            .validBlocks(CLOCK)
            .renderer(() -> ClockRenderer::new)
            .register();

    /**
     * Uses netherite-metal initial properties, is mined with a pickaxe and is shown in the base
     * tab.
     */
    public static final BlockEntry<SolverBlock> SOLVER = REGISTRATE.block("solver", SolverBlock::new)
            .initialProperties(SharedProperties::netheriteMetal)
            .properties(p -> p.noOcclusion())
            .addLayer(() -> RenderType::cutout)
            .tag(BlockTags.MINEABLE_WITH_PICKAXE)
            .item()
            .tab(CWCreativeTabs.baseKey())
            .build()
            .register();

    public static final BlockEntityEntry<SolverBlockEntity> SOLVER_BE = REGISTRATE
            .blockEntity("solver", SolverBlockEntity::new)
            .validBlocks(SOLVER)
            .renderer(() -> SolverRenderer::new)
            .register();


    /**
     * Not instantiable; the class only holds static entries.
     */
    private CWInstrumentsIndex() {
    }

    public static void register() {
    }


}
