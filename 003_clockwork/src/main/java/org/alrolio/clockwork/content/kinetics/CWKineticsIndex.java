/*
 * Registers the kinetics and physicalities content with Registrate: blocks with their block items,
 * standalone items, block entity types bound to those blocks, and one entity type. Every field is
 * built when the class is initialized, and static initializers run top to bottom, so each block
 * entity entry depends on the block entries declared above it. Client renderers and render layers
 * are handed over as double suppliers, so renderer classes are only touched on the client. The
 * wing and flap blocks share a single block entity type. The seat entity reuses Create's seat
 * builder and renderer, then sets its own tracking range of 5, an update interval of
 * Integer.MAX_VALUE and no velocity updates.
 */
package org.alrolio.clockwork.content.kinetics;

import com.simibubi.create.content.contraptions.actors.seat.SeatEntity;
import com.simibubi.create.foundation.data.SharedProperties;
import com.tterrag.registrate.util.entry.BlockEntityEntry;
import com.tterrag.registrate.util.entry.BlockEntry;
import com.tterrag.registrate.util.entry.EntityEntry;
import com.tterrag.registrate.util.entry.ItemEntry;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.level.block.Blocks;

import org.alrolio.clockwork.ClockworkMod;
import org.alrolio.clockwork.ClockworkRegistrate;
import org.alrolio.clockwork.content.kinetics.resistor.RedstoneResistorBlock;
import org.alrolio.clockwork.content.kinetics.resistor.RedstoneResistorBlockEntity;
import org.alrolio.clockwork.content.kinetics.resistor.client.RedstoneResistorRenderer;
import org.alrolio.clockwork.content.kinetics.sequenced_seat.CommandSeatBlock;
import org.alrolio.clockwork.content.kinetics.sequenced_seat.CommandSeatBlockEntity;
import org.alrolio.clockwork.content.kinetics.sequenced_seat.CommandSeatEntity;
import org.alrolio.clockwork.content.kinetics.sequenced_seat.client.CommandSeatRenderer;
import org.alrolio.clockwork.content.kinetics.universal_shaft.UniversalShaftBlock;
import org.alrolio.clockwork.content.kinetics.universal_shaft.UniversalShaftBlockEntity;
import org.alrolio.clockwork.content.kinetics.universal_shaft.UniversalShaftItem;
import org.alrolio.clockwork.content.kinetics.universal_shaft.client.UniversalShaftRenderer;
import org.alrolio.clockwork.content.physicalities.extendon.ExtendonBlock;
import org.alrolio.clockwork.content.physicalities.extendon.ExtendonBlockEntity;
import org.alrolio.clockwork.content.physicalities.extendon.ExtendonHoseItem;
import org.alrolio.clockwork.content.physicalities.extendon.client.ExtendonRenderer;
import org.alrolio.clockwork.content.physicalities.goo.GooBlock;
import org.alrolio.clockwork.content.physicalities.goo.GooBlockEntity;
import org.alrolio.clockwork.content.physicalities.slicker.SlickerBlock;
import org.alrolio.clockwork.content.physicalities.slicker.SlickerBlockEntity;
import org.alrolio.clockwork.content.physicalities.slicker.client.SlickerRenderer;
import org.alrolio.clockwork.content.physicalities.spinoff_bearing.SpinoffBearingBlock;
import org.alrolio.clockwork.content.physicalities.spinoff_bearing.SpinoffBearingBlockEntity;
import org.alrolio.clockwork.content.physicalities.wing.DyedWingBlockItem;
import org.alrolio.clockwork.content.physicalities.wing.FlapBlock;
import org.alrolio.clockwork.content.physicalities.wing.WingBlock;
import org.alrolio.clockwork.content.physicalities.wing.WingColorBlockEntity;
import org.alrolio.clockwork.content.physicalities.wing.client.WingColorRenderer;
import org.alrolio.clockwork.index.CWCreativeTabs;

/**
 * The string ids passed to block, item, blockEntity and entity become registry names, so renaming
 * one detaches any blocks, items or entities already saved under the old id.
 */
public final class CWKineticsIndex {
    /**
     * Declared first because every initializer below chains off it, and static fields initialize
     * in textual order.
     */
    private static final ClockworkRegistrate REGISTRATE = ClockworkMod.REGISTRATE;

    // universal shaft
    public static final BlockEntry<UniversalShaftBlock> UNIVERSAL_SHAFT = REGISTRATE
        .block("universal_shaft", UniversalShaftBlock::new)
        .initialProperties(SharedProperties::stone)
        .properties(p -> p.noOcclusion())
        .addLayer(() -> RenderType::cutout)
        .tag(BlockTags.MINEABLE_WITH_PICKAXE)
        .item().tab(CWCreativeTabs.baseKey()).build()
        .register();

    /**
     * A standalone item, separate from the block item that .item() creates for the universal shaft
     * block above; the id "universal_shaft_item" keeps the two registry names from colliding.
     */
    public static final ItemEntry<UniversalShaftItem> UNIVERSAL_SHAFT_ITEM = REGISTRATE
        .item("universal_shaft_item", UniversalShaftItem::new)
        .tab(CWCreativeTabs.baseKey())
        .register();

    /**
     * validBlocks binds this block entity type to UNIVERSAL_SHAFT alone, so any later block meant
     * to carry this block entity has to be listed here too.
     */
    public static final BlockEntityEntry<UniversalShaftBlockEntity> UNIVERSAL_SHAFT_BE = REGISTRATE
        .blockEntity("universal_shaft", UniversalShaftBlockEntity::new)
        .validBlocks(UNIVERSAL_SHAFT)
        .renderer(() -> UniversalShaftRenderer::new)
        .register();

    // redstone resistor
    public static final BlockEntry<RedstoneResistorBlock> REDSTONE_RESISTOR = REGISTRATE
        .block("redstone_resistor", RedstoneResistorBlock::new)
        .initialProperties(SharedProperties::stone)
        .properties(p -> p.noOcclusion())
        .tag(BlockTags.MINEABLE_WITH_PICKAXE)
        .item().tab(CWCreativeTabs.baseKey()).build()
        .register();

    /**
     * Follows the same pattern as the shaft: one block, one block entity type, and a client
     * renderer supplied lazily.
     */
    public static final BlockEntityEntry<RedstoneResistorBlockEntity> REDSTONE_RESISTOR_BE = REGISTRATE
        .blockEntity("redstone_resistor", RedstoneResistorBlockEntity::new)
        .validBlocks(REDSTONE_RESISTOR)
        .renderer(() -> RedstoneResistorRenderer::new)
        .register();

    // wing, flap — share one BE type
    public static final BlockEntry<WingBlock> WING = REGISTRATE
        .block("wing", WingBlock::new)
        .properties(p -> p.noOcclusion())
        .addLayer(() -> RenderType::cutoutMipped)
        .tag(BlockTags.MINEABLE_WITH_AXE)
        .item(DyedWingBlockItem::new).tab(CWCreativeTabs.physicalitiesKey()).build()
        .register();

    /**
     * Built the same way as WING, with the DyedWingBlockItem factory, the cutoutMipped layer and
     * the axe tag, so both blocks give items of the same item class.
     */
    public static final BlockEntry<FlapBlock> FLAP = REGISTRATE
        .block("flap", FlapBlock::new)
        .properties(p -> p.noOcclusion())
        .addLayer(() -> RenderType::cutoutMipped)
        .tag(BlockTags.MINEABLE_WITH_AXE)
        .item(DyedWingBlockItem::new).tab(CWCreativeTabs.physicalitiesKey()).build()
        .register();

    /**
     * One block entity type serves both WING and FLAP, so code holding a WingColorBlockEntity may
     * be sitting on either block and must not assume which.
     */
    public static final BlockEntityEntry<WingColorBlockEntity> WING_COLOR_BE = REGISTRATE
        .blockEntity("wing_color", WingColorBlockEntity::new)
        .validBlocks(WING, FLAP)
        .renderer(() -> WingColorRenderer::new)
        .register();

    // goo
    public static final BlockEntry<GooBlock> GOO_BLOCK = REGISTRATE
        .block("goo_block", GooBlock::new)
        .initialProperties(() -> Blocks.HONEY_BLOCK)
        .addLayer(() -> RenderType::translucent)
        .item().tab(CWCreativeTabs.physicalitiesKey()).build()
        .register();

    /**
     * No renderer is attached, so the goo block is drawn only by its block model on the
     * translucent layer. Its starting properties come from the vanilla honey block rather than
     * from Create's shared presets.
     */
    public static final BlockEntityEntry<GooBlockEntity> GOO_BLOCK_BE = REGISTRATE
        .blockEntity("goo_block", GooBlockEntity::new)
        .validBlocks(GOO_BLOCK)
        .register();

    // slicker
    public static final BlockEntry<SlickerBlock> SLICKER = REGISTRATE
        .block("slicker", SlickerBlock::new)
        .initialProperties(SharedProperties::softMetal)
        .properties(p -> p.noOcclusion())
        .addLayer(() -> RenderType::translucent)
        .item().tab(CWCreativeTabs.physicalitiesKey()).build()
        .register();

    /**
     * The slicker block starts from Create's soft metal properties and draws on the translucent
     * layer, while this renderer handles whatever the block entity adds.
     */
    public static final BlockEntityEntry<SlickerBlockEntity> SLICKER_BE = REGISTRATE
        .blockEntity("slicker", SlickerBlockEntity::new)
        .validBlocks(SLICKER)
        .renderer(() -> SlickerRenderer::new)
        .register();

    // extendon
    public static final BlockEntry<ExtendonBlock> EXTENDON = REGISTRATE
        .block("extendon", ExtendonBlock::new)
        .initialProperties(SharedProperties::netheriteMetal)
        .properties(p -> p.noOcclusion())
        .addLayer(() -> RenderType::cutout)
        .tag(BlockTags.MINEABLE_WITH_PICKAXE)
        .item().tab(CWCreativeTabs.gassesKey()).build()
        .register();

    /**
     * A standalone hose item placed in the gasses tab, so it appears under the same creative tab
     * as the extendon block.
     */
    public static final ItemEntry<ExtendonHoseItem> EXTENDON_HOSE = REGISTRATE
        .item("extendon_hose", ExtendonHoseItem::new)
        .tab(CWCreativeTabs.gassesKey())
        .register();

    /**
     * Must stay below EXTENDON, because validBlocks reads that field during class initialization.
     */
    public static final BlockEntityEntry<ExtendonBlockEntity> EXTENDON_BE = REGISTRATE
        .blockEntity("extendon", ExtendonBlockEntity::new)
        .validBlocks(EXTENDON)
        .renderer(() -> ExtendonRenderer::new)
        .register();

    // spinoff bearing
    public static final BlockEntry<SpinoffBearingBlock> SPINOFF_BEARING = REGISTRATE
        .block("spinoff_bearing", SpinoffBearingBlock::new)
        .initialProperties(SharedProperties::netheriteMetal)
        .properties(p -> p.noOcclusion())
        .addLayer(() -> RenderType::cutoutMipped)
        .tag(BlockTags.MINEABLE_WITH_PICKAXE)
        .item().tab(CWCreativeTabs.physicalitiesKey()).build()
        .register();

    /**
     * With no renderer attached, the spinoff bearing shows only its block model.
     */
    public static final BlockEntityEntry<SpinoffBearingBlockEntity> SPINOFF_BEARING_BE = REGISTRATE
        .blockEntity("spinoff_bearing", SpinoffBearingBlockEntity::new)
        .validBlocks(SPINOFF_BEARING)
        .register();

    // command seat
    public static final BlockEntry<CommandSeatBlock> COMMAND_SEAT = REGISTRATE
        .block("command_seat", CommandSeatBlock::new)
        .initialProperties(SharedProperties::softMetal)
        .properties(p -> p.noOcclusion())
        .tag(BlockTags.MINEABLE_WITH_PICKAXE)
        .item().tab(CWCreativeTabs.physicalitiesKey()).build()
        .register();

    /**
     * The seat block and block entity use the id "command_seat", while the seat entity registered
     * next is a separate entity type under "sequenced_seat".
     */
    public static final BlockEntityEntry<CommandSeatBlockEntity> COMMAND_SEAT_BE = REGISTRATE
        .blockEntity("command_seat", CommandSeatBlockEntity::new)
        .validBlocks(COMMAND_SEAT)
        .renderer(() -> CommandSeatRenderer::new)
        .register();

    // command seat entity (built and rendered like Create's seat entity)
    public static final EntityEntry<CommandSeatEntity> COMMAND_SEAT_ENTITY = REGISTRATE
        .entity("sequenced_seat", CommandSeatEntity::new, MobCategory.MISC)
        .properties(b -> SeatEntity.build(b))
        .properties(b -> b.setTrackingRange(5)
            .setUpdateInterval(Integer.MAX_VALUE)
            .setShouldReceiveVelocityUpdates(false)
            .fireImmune())
        .renderer(() -> ctx -> new SeatEntity.Render(ctx))
        .register();

    /** Class-load hook; loading this class runs the registrations above. */
    public static void register() { }

    /**
     * Private, so the class is used only for its static entries. Calling the empty register()
     * method triggers their initialization, which has to happen before the registry events
     * Registrate listens for are fired.
     */
    private CWKineticsIndex() { }
}
