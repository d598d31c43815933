/*
 * Declares the mod's gas-network and delivery content through the shared Registrate builder. Each
 * block entry sets base metal properties, no occlusion, a cutout render layer, pickaxe and
 * SAFE_NBT tags, and an item in the gasses creative tab. A few entries also add a stress,
 * generator-speed or boiler-heater hook when Registrate registers them. The block-entity types
 * follow, each bound to one block entry, and some are given a client renderer. The register method
 * adds the gas crafting recipe type and serializer through separate deferred registers on the mod
 * event bus. Calling it also initializes the class, so every static entry is queued first.
 */
package org.alrolio.clockwork.content.logistics.gas;

import com.simibubi.create.AllTags;
import com.simibubi.create.api.boiler.BoilerHeater;
import com.simibubi.create.api.stress.BlockStressValues;
import com.simibubi.create.foundation.data.CreateRegistrate;
import com.simibubi.create.foundation.data.SharedProperties;
import com.tterrag.registrate.util.entry.BlockEntityEntry;
import com.tterrag.registrate.util.entry.BlockEntry;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.core.registries.Registries;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.neoforged.neoforge.registries.DeferredRegister;

import org.alrolio.clockwork.ClockworkMod;
import org.alrolio.clockwork.ClockworkRegistrate;
import org.alrolio.clockwork.content.logistics.gas.backtank.GasBacktankBlock;
import org.alrolio.clockwork.content.logistics.gas.backtank.GasBacktankBlockEntity;
import org.alrolio.clockwork.content.logistics.gas.backtank.GasBacktankItem;
import org.alrolio.clockwork.content.logistics.gas.compressor.AirCompressorBlock;
import org.alrolio.clockwork.content.logistics.gas.compressor.AirCompressorBlockEntity;
import org.alrolio.clockwork.content.logistics.gas.compressor.client.AirCompressorRenderer;
import org.alrolio.clockwork.content.logistics.gas.crafter.GasCrafterBlock;
import org.alrolio.clockwork.content.logistics.gas.crafter.GasCrafterBlockEntity;
import org.alrolio.clockwork.content.logistics.gas.crafter.GasCraftingRecipeSerializer;
import org.alrolio.clockwork.content.logistics.gas.crafter.client.GasCrafterRenderer;
import org.alrolio.clockwork.content.logistics.gas.duct.GasDuctBlock;
import org.alrolio.clockwork.content.logistics.gas.duct.GasDuctBlockEntity;
import org.alrolio.clockwork.content.logistics.gas.duct.StraightDuctBlock;
import org.alrolio.clockwork.content.logistics.gas.duct.StraightDuctBlockEntity;
import org.alrolio.clockwork.content.logistics.gas.duct.client.DuctRenderer;
import org.alrolio.clockwork.content.logistics.gas.engine.GasEngineBlock;
import org.alrolio.clockwork.content.logistics.gas.engine.GasEngineBlockEntity;
import org.alrolio.clockwork.content.logistics.gas.engine.SterlingEngineBlock;
import org.alrolio.clockwork.content.logistics.gas.engine.SterlingEngineBlockEntity;
import org.alrolio.clockwork.content.logistics.gas.engine.client.GasEngineRenderer;
import org.alrolio.clockwork.content.logistics.gas.engine.client.SterlingEngineRenderer;
import org.alrolio.clockwork.content.logistics.gas.exhaust.ExhaustBlock;
import org.alrolio.clockwork.content.logistics.gas.exhaust.ExhaustBlockEntity;
import org.alrolio.clockwork.content.logistics.gas.filter.FilterDuctBlock;
import org.alrolio.clockwork.content.logistics.gas.filter.FilterDuctBlockEntity;
import org.alrolio.clockwork.content.logistics.gas.generator.CoalBurnerBlock;
import org.alrolio.clockwork.content.logistics.gas.generator.CoalBurnerBlockEntity;
import org.alrolio.clockwork.content.logistics.gas.generator.CreativeGasGeneratorBlock;
import org.alrolio.clockwork.content.logistics.gas.generator.CreativeGasGeneratorBlockEntity;
import org.alrolio.clockwork.content.logistics.gas.generator.SteamGeneratorBlock;
import org.alrolio.clockwork.content.logistics.gas.generator.SteamGeneratorBlockEntity;
import org.alrolio.clockwork.content.logistics.gas.heater.GasHeaterBlock;
import org.alrolio.clockwork.content.logistics.gas.heater.GasHeaterBlockEntity;
import org.alrolio.clockwork.content.logistics.gas.heatpipe.HeatPipeBlock;
import org.alrolio.clockwork.content.logistics.gas.heatpipe.HeatPipeBlockEntity;
import org.alrolio.clockwork.content.logistics.gas.hoseport.HosePortBlock;
import org.alrolio.clockwork.content.logistics.gas.hoseport.HosePortBlockEntity;
import org.alrolio.clockwork.content.logistics.gas.intake.IntakeBlock;
import org.alrolio.clockwork.content.logistics.gas.intake.IntakeBlockEntity;
import org.alrolio.clockwork.content.logistics.gas.nozzle.GasNozzleBlock;
import org.alrolio.clockwork.content.logistics.gas.nozzle.GasNozzleBlockEntity;
import org.alrolio.clockwork.content.logistics.gas.nozzle.client.GasNozzleRenderer;
import org.alrolio.clockwork.content.logistics.gas.pump.PumpDuctBlock;
import org.alrolio.clockwork.content.logistics.gas.pump.PumpDuctBlockEntity;
import org.alrolio.clockwork.content.logistics.gas.pump.PumpDuctRenderer;
import org.alrolio.clockwork.content.logistics.gas.redstone.RedstoneDuctBlock;
import org.alrolio.clockwork.content.logistics.gas.redstone.RedstoneDuctBlockEntity;
import org.alrolio.clockwork.content.logistics.gas.tank.DuctTankBlock;
import org.alrolio.clockwork.content.logistics.gas.tank.DuctTankBlockEntity;
import org.alrolio.clockwork.content.logistics.gas.tank.client.DuctTankModel;
import org.alrolio.clockwork.content.logistics.gas.tank.client.DuctTankRenderer;
import org.alrolio.clockwork.content.logistics.gas.thruster.GasThrusterBlock;
import org.alrolio.clockwork.content.logistics.gas.thruster.GasThrusterBlockEntity;
import org.alrolio.clockwork.content.logistics.gas.valve.ValveDuctBlock;
import org.alrolio.clockwork.content.logistics.gas.valve.ValveDuctBlockEntity;
import org.alrolio.clockwork.content.logistics.gas.valve.client.ValveDuctRenderer;
import org.alrolio.clockwork.content.logistics.solid.delivery.cannon.DeliveryCannonBlock;
import org.alrolio.clockwork.content.logistics.solid.delivery.cannon.DeliveryCannonBlockEntity;
import org.alrolio.clockwork.content.logistics.solid.delivery.cannon.client.DeliveryCannonRenderer;
import org.alrolio.clockwork.content.logistics.solid.delivery.chute.DeliveryChuteBlock;
import org.alrolio.clockwork.content.logistics.solid.delivery.chute.DeliveryChuteBlockEntity;
import org.alrolio.clockwork.content.logistics.solid.delivery.frequency_slot.FrequencySlotRenderer;
import org.alrolio.clockwork.index.CWCreativeTabs;

/**
 * Registers the gas and delivery blocks, their block entities and the
 * gas crafting recipe type and serializer.
 */
public final class CWGasIndex {

    /**
     * Every entry below is built on this one shared Registrate. The builder chains only queue
     * registrations, and the objects are created when Registrate handles the registry events. So
     * this class's static fields must be initialized before those events fire.
     */
    private static final ClockworkRegistrate REGISTRATE = ClockworkMod.REGISTRATE;
    /** Stress impact registered for the kinetic gas blocks. */
    private static final double KINETIC_STRESS_IMPACT = 4.0;

    /**
     * Private, so the class only holds static entries. Nothing creates an instance, and
     * initializing the class alone runs every registration chain.
     */
    private CWGasIndex() {}

    // ════════════════════════════════════════════════════════════════
    // BLOCKS
    // ════════════════════════════════════════════════════════════════

    public static final BlockEntry<GasDuctBlock> DUCT = REGISTRATE
            .block("duct", GasDuctBlock::new)
            .initialProperties(SharedProperties::netheriteMetal)
            .properties(p -> p.noOcclusion())
            .addLayer(() -> RenderType::cutoutMipped)
            .tag(BlockTags.MINEABLE_WITH_PICKAXE, AllTags.AllBlockTags.SAFE_NBT.tag)
            .item()
            .tab(CWCreativeTabs.gassesKey())
            .build()
            .register();

    /**
     * Same chain as the plain duct plus a stress impact, making this one of four blocks here that
     * use KINETIC_STRESS_IMPACT. Create scales impact by rotation speed, so at 32 RPM the pump
     * takes 4.0 × 32 = 128 stress units from its network. The impact is passed as a supplier, so
     * changing the constant changes all four blocks together.
     */
    public static final BlockEntry<PumpDuctBlock> PUMP_DUCT = REGISTRATE
            .block("pump_duct", PumpDuctBlock::new)
            .initialProperties(SharedProperties::netheriteMetal)
            .properties(p -> p.noOcclusion())
            .addLayer(() -> RenderType::cutoutMipped)
            .tag(BlockTags.MINEABLE_WITH_PICKAXE, AllTags.AllBlockTags.SAFE_NBT.tag)
            .onRegister(b -> BlockStressValues.IMPACTS.register(b, () -> KINETIC_STRESS_IMPACT))
            .item()
            .tab(CWCreativeTabs.gassesKey())
            .build()
            .register();

    /**
     * Uses plain cutout rather than the duct's mipped cutout. It registers the same per-RPM stress
     * impact as the pump duct, so a rotating valve draws the same load per RPM.
     */
    public static final BlockEntry<ValveDuctBlock> VALVE_DUCT = REGISTRATE
            .block("valve_duct", ValveDuctBlock::new)
            .initialProperties(SharedProperties::netheriteMetal)
            .properties(p -> p.noOcclusion())
            .addLayer(() -> RenderType::cutout)
            .tag(BlockTags.MINEABLE_WITH_PICKAXE, AllTags.AllBlockTags.SAFE_NBT.tag)
            .onRegister(b -> BlockStressValues.IMPACTS.register(b, () -> KINETIC_STRESS_IMPACT))
            .item()
            .tab(CWCreativeTabs.gassesKey())
            .build()
            .register();

    /**
     * Replaces the block's baked model through Create's blockModel hook. The nested supplier keeps
     * DuctTankModel, from the client package, unreferenced until Registrate applies the model on
     * the client. The tank gets no stress entry, so it adds no kinetic load.
     */
    public static final BlockEntry<DuctTankBlock> DUCT_TANK = REGISTRATE
            .block("duct_tank", DuctTankBlock::new)
            .initialProperties(SharedProperties::netheriteMetal)
            .properties(p -> p.noOcclusion())
            .addLayer(() -> RenderType::cutout)
            .onRegister(CreateRegistrate.blockModel(() -> DuctTankModel::of))
            .tag(BlockTags.MINEABLE_WITH_PICKAXE, AllTags.AllBlockTags.SAFE_NBT.tag)
            .item()
            .tab(CWCreativeTabs.gassesKey())
            .build()
            .register();

    /**
     * Third of the four stress consumers, with the shared 4.0 impact. Like the duct family it
     * starts from netheriteMetal, while most machines further down start from softMetal.
     */
    public static final BlockEntry<AirCompressorBlock> AIR_COMPRESSOR = REGISTRATE
            .block("air_compressor", AirCompressorBlock::new)
            .initialProperties(SharedProperties::netheriteMetal)
            .properties(p -> p.noOcclusion())
            .addLayer(() -> RenderType::cutout)
            .tag(BlockTags.MINEABLE_WITH_PICKAXE, AllTags.AllBlockTags.SAFE_NBT.tag)
            .onRegister(b -> BlockStressValues.IMPACTS.register(b, () -> KINETIC_STRESS_IMPACT))
            .item()
            .tab(CWCreativeTabs.gassesKey())
            .build()
            .register();

    /**
     * Registered with no stress, generator or heater hook. Its block-entity type below has no
     * renderer, so only its block model draws it.
     */
    public static final BlockEntry<CreativeGasGeneratorBlock> CREATIVE_GENERATOR = REGISTRATE
            .block("creative_gas_generator", CreativeGasGeneratorBlock::new)
            .initialProperties(SharedProperties::netheriteMetal)
            .properties(p -> p.noOcclusion())
            .addLayer(() -> RenderType::cutout)
            .tag(BlockTags.MINEABLE_WITH_PICKAXE, AllTags.AllBlockTags.SAFE_NBT.tag)
            .item()
            .tab(CWCreativeTabs.gassesKey())
            .build()
            .register();

    /**
     * Same shape as the creative generator, also on netheriteMetal. Fuel handling and output are
     * not set by this registration; they belong to the block and its block entity.
     */
    public static final BlockEntry<CoalBurnerBlock> COAL_BURNER = REGISTRATE
            .block("coal_burner", CoalBurnerBlock::new)
            .initialProperties(SharedProperties::netheriteMetal)
            .properties(p -> p.noOcclusion())
            .addLayer(() -> RenderType::cutout)
            .tag(BlockTags.MINEABLE_WITH_PICKAXE, AllTags.AllBlockTags.SAFE_NBT.tag)
            .item()
            .tab(CWCreativeTabs.gassesKey())
            .build()
            .register();

    /**
     * First entry built on softMetal. Among the blocks below, only the redstone, straight, filter,
     * heat pipe and intake blocks go back to netheriteMetal.
     */
    public static final BlockEntry<SteamGeneratorBlock> STEAM_GENERATOR = REGISTRATE
            .block("steam_generator", SteamGeneratorBlock::new)
            .initialProperties(SharedProperties::softMetal)
            .properties(p -> p.noOcclusion())
            .addLayer(() -> RenderType::cutout)
            .tag(BlockTags.MINEABLE_WITH_PICKAXE, AllTags.AllBlockTags.SAFE_NBT.tag)
            .item()
            .tab(CWCreativeTabs.gassesKey())
            .build()
            .register();

    /**
     * The only entry here with a generator speed: it registers 64 RPM through Create's stress
     * values, passing the boolean flag as true. No stress impact is registered for it, unlike the
     * four kinetic consumers.
     */
    public static final BlockEntry<SterlingEngineBlock> STERLING_ENGINE = REGISTRATE
            .block("sterling_engine", SterlingEngineBlock::new)
            .initialProperties(SharedProperties::softMetal)
            .properties(p -> p.noOcclusion())
            .addLayer(() -> RenderType::cutout)
            .tag(BlockTags.MINEABLE_WITH_PICKAXE, AllTags.AllBlockTags.SAFE_NBT.tag)
            .onRegister(BlockStressValues.setGeneratorSpeed(64, true))
            .item()
            .tab(CWCreativeTabs.gassesKey())
            .build()
            .register();

    /**
     * Registered as a boiler heater that reads its HEAT_LEVEL as a blaze burner's, so boilers and
     * basins above it take its heat.
     */
    public static final BlockEntry<GasHeaterBlock> GAS_HEATER = REGISTRATE
            .block("gas_heater", GasHeaterBlock::new)
            .initialProperties(SharedProperties::softMetal)
            .properties(p -> p.noOcclusion())
            .addLayer(() -> RenderType::cutout)
            .tag(BlockTags.MINEABLE_WITH_PICKAXE, AllTags.AllBlockTags.SAFE_NBT.tag)
            .onRegister(b -> BoilerHeater.REGISTRY.put(b, BoilerHeater.BLAZE_BURNER))
            .item()
            .tab(CWCreativeTabs.gassesKey())
            .build()
            .register();

    /**
     * Plain softMetal registration with cutout rendering. Its block-entity type carries no
     * renderer.
     */
    public static final BlockEntry<ExhaustBlock> EXHAUST = REGISTRATE
            .block("exhaust", ExhaustBlock::new)
            .initialProperties(SharedProperties::softMetal)
            .properties(p -> p.noOcclusion())
            .addLayer(() -> RenderType::cutout)
            .tag(BlockTags.MINEABLE_WITH_PICKAXE, AllTags.AllBlockTags.SAFE_NBT.tag)
            .item()
            .tab(CWCreativeTabs.gassesKey())
            .build()
            .register();

    /**
     * Uses cutoutMipped and netheriteMetal like the plain duct. It registers no stress impact, so
     * unlike the pump or valve duct it never loads a kinetic network.
     */
    public static final BlockEntry<RedstoneDuctBlock> REDSTONE_DUCT = REGISTRATE
            .block("redstone_duct", RedstoneDuctBlock::new)
            .initialProperties(SharedProperties::netheriteMetal)
            .properties(p -> p.noOcclusion())
            .addLayer(() -> RenderType::cutoutMipped)
            .tag(BlockTags.MINEABLE_WITH_PICKAXE, AllTags.AllBlockTags.SAFE_NBT.tag)
            .item()
            .tab(CWCreativeTabs.gassesKey())
            .build()
            .register();

    /**
     * Has no stress or generator-speed hook, unlike the Sterling engine. Its extra drawing comes
     * from GasEngineRenderer, attached to its block-entity type below.
     */
    public static final BlockEntry<GasEngineBlock> GAS_ENGINE = REGISTRATE
            .block("gas_engine", GasEngineBlock::new)
            .initialProperties(SharedProperties::softMetal)
            .properties(p -> p.noOcclusion())
            .addLayer(() -> RenderType::cutoutMipped)
            .tag(BlockTags.MINEABLE_WITH_PICKAXE, AllTags.AllBlockTags.SAFE_NBT.tag)
            .item()
            .tab(CWCreativeTabs.gassesKey())
            .build()
            .register();

    /**
     * The gas crafting recipe type and serializer from the crafter package are not registered by
     * this chain. They are added separately in register(), outside Registrate.
     */
    public static final BlockEntry<GasCrafterBlock> GAS_CRAFTER = REGISTRATE
            .block("gas_crafter", GasCrafterBlock::new)
            .initialProperties(SharedProperties::softMetal)
            .properties(p -> p.noOcclusion())
            .addLayer(() -> RenderType::cutoutMipped)
            .tag(BlockTags.MINEABLE_WITH_PICKAXE, AllTags.AllBlockTags.SAFE_NBT.tag)
            .item()
            .tab(CWCreativeTabs.gassesKey())
            .build()
            .register();

    /**
     * The only block whose item uses its own factory. item(GasBacktankItem::new) makes Registrate
     * build a GasBacktankItem instead of a default block item, while keeping the same creative
     * tab.
     */
    public static final BlockEntry<GasBacktankBlock> GAS_BACKTANK = REGISTRATE
            .block("gas_backtank", GasBacktankBlock::new)
            .initialProperties(SharedProperties::softMetal)
            .properties(p -> p.noOcclusion())
            .addLayer(() -> RenderType::cutoutMipped)
            .tag(BlockTags.MINEABLE_WITH_PICKAXE, AllTags.AllBlockTags.SAFE_NBT.tag)
            .item(GasBacktankItem::new)
            .tab(CWCreativeTabs.gassesKey())
            .build()
            .register();

    /**
     * Same softMetal and cutoutMipped chain as the neighbouring machines. Its block-entity type
     * has no renderer.
     */
    public static final BlockEntry<GasThrusterBlock> GAS_THRUSTER = REGISTRATE
            .block("gas_thruster", GasThrusterBlock::new)
            .initialProperties(SharedProperties::softMetal)
            .properties(p -> p.noOcclusion())
            .addLayer(() -> RenderType::cutoutMipped)
            .tag(BlockTags.MINEABLE_WITH_PICKAXE, AllTags.AllBlockTags.SAFE_NBT.tag)
            .item()
            .tab(CWCreativeTabs.gassesKey())
            .build()
            .register();

    /**
     * Its block-entity type below adds GasNozzleRenderer on top of the block model.
     */
    public static final BlockEntry<GasNozzleBlock> GAS_NOZZLE = REGISTRATE
            .block("gas_nozzle", GasNozzleBlock::new)
            .initialProperties(SharedProperties::softMetal)
            .properties(p -> p.noOcclusion())
            .addLayer(() -> RenderType::cutoutMipped)
            .tag(BlockTags.MINEABLE_WITH_PICKAXE, AllTags.AllBlockTags.SAFE_NBT.tag)
            .item()
            .tab(CWCreativeTabs.gassesKey())
            .build()
            .register();

    /**
     * Plain registration, with no stress hook and no renderer on its block-entity type.
     */
    public static final BlockEntry<HosePortBlock> HOSE_PORT = REGISTRATE
            .block("hose_port", HosePortBlock::new)
            .initialProperties(SharedProperties::softMetal)
            .properties(p -> p.noOcclusion())
            .addLayer(() -> RenderType::cutoutMipped)
            .tag(BlockTags.MINEABLE_WITH_PICKAXE, AllTags.AllBlockTags.SAFE_NBT.tag)
            .item()
            .tab(CWCreativeTabs.gassesKey())
            .build()
            .register();

    /**
     * Comes from the solid delivery package but is registered here, so it is created by this
     * class's static initialization. It also goes in the gasses creative tab like the gas blocks.
     */
    public static final BlockEntry<DeliveryCannonBlock> DELIVERY_CANNON = REGISTRATE
            .block("delivery_cannon", DeliveryCannonBlock::new)
            .initialProperties(SharedProperties::softMetal)
            .properties(p -> p.noOcclusion())
            .addLayer(() -> RenderType::cutoutMipped)
            .tag(BlockTags.MINEABLE_WITH_PICKAXE, AllTags.AllBlockTags.SAFE_NBT.tag)
            .item()
            .tab(CWCreativeTabs.gassesKey())
            .build()
            .register();

    /**
     * Another solid delivery block in the gasses tab. Its block-entity type reuses
     * FrequencySlotRenderer rather than a chute-specific renderer.
     */
    public static final BlockEntry<DeliveryChuteBlock> DELIVERY_CHUTE = REGISTRATE
            .block("delivery_chute", DeliveryChuteBlock::new)
            .initialProperties(SharedProperties::softMetal)
            .properties(p -> p.noOcclusion())
            .addLayer(() -> RenderType::cutoutMipped)
            .tag(BlockTags.MINEABLE_WITH_PICKAXE, AllTags.AllBlockTags.SAFE_NBT.tag)
            .item()
            .tab(CWCreativeTabs.gassesKey())
            .build()
            .register();

    /**
     * A separate block from the plain duct, with its own block-entity type. That type has no
     * renderer, whereas the plain duct's uses DuctRenderer.
     */
    public static final BlockEntry<StraightDuctBlock> STRAIGHT_DUCT = REGISTRATE
            .block("straight_duct", StraightDuctBlock::new)
            .initialProperties(SharedProperties::netheriteMetal)
            .properties(p -> p.noOcclusion())
            .addLayer(() -> RenderType::cutoutMipped)
            .tag(BlockTags.MINEABLE_WITH_PICKAXE, AllTags.AllBlockTags.SAFE_NBT.tag)
            .item()
            .tab(CWCreativeTabs.gassesKey())
            .build()
            .register();

    /**
     * Duct-family registration on netheriteMetal with cutoutMipped. It has no stress hook, and its
     * block-entity type has no renderer.
     */
    public static final BlockEntry<FilterDuctBlock> FILTER_DUCT = REGISTRATE
            .block("filter_duct", FilterDuctBlock::new)
            .initialProperties(SharedProperties::netheriteMetal)
            .properties(p -> p.noOcclusion())
            .addLayer(() -> RenderType::cutoutMipped)
            .tag(BlockTags.MINEABLE_WITH_PICKAXE, AllTags.AllBlockTags.SAFE_NBT.tag)
            .item()
            .tab(CWCreativeTabs.gassesKey())
            .build()
            .register();

    /**
     * Same chain as the filter duct. It gets no boiler-heater entry, so boilers do not read heat
     * from it the way they do from the gas heater.
     */
    public static final BlockEntry<HeatPipeBlock> HEAT_PIPE = REGISTRATE
            .block("heat_pipe", HeatPipeBlock::new)
            .initialProperties(SharedProperties::netheriteMetal)
            .properties(p -> p.noOcclusion())
            .addLayer(() -> RenderType::cutoutMipped)
            .tag(BlockTags.MINEABLE_WITH_PICKAXE, AllTags.AllBlockTags.SAFE_NBT.tag)
            .item()
            .tab(CWCreativeTabs.gassesKey())
            .build()
            .register();

    /**
     * Fourth and last block using KINETIC_STRESS_IMPACT. It is also the last block entry, so every
     * block field is set before the block-entity fields that follow read them.
     */
    public static final BlockEntry<IntakeBlock> INTAKE = REGISTRATE
            .block("intake", IntakeBlock::new)
            .initialProperties(SharedProperties::netheriteMetal)
            .properties(p -> p.noOcclusion())
            .addLayer(() -> RenderType::cutoutMipped)
            .tag(BlockTags.MINEABLE_WITH_PICKAXE, AllTags.AllBlockTags.SAFE_NBT.tag)
            .onRegister(b -> BlockStressValues.IMPACTS.register(b, () -> KINETIC_STRESS_IMPACT))
            .item()
            .tab(CWCreativeTabs.gassesKey())
            .build()
            .register();

    // ════════════════════════════════════════════════════════════════
    // BLOCK ENTITY TYPES
    // ════════════════════════════════════════════════════════════════

    public static final BlockEntityEntry<GasDuctBlockEntity> DUCT_BE = REGISTRATE
            .blockEntity("duct", GasDuctBlockEntity::new)
            .validBlocks(DUCT)
            .renderer(() -> DuctRenderer::new)
            .register();

    /**
     * Each block-entity type lists exactly one valid block, here PUMP_DUCT, and uses the same id
     * string as that block. The renderer is given as a supplier of a constructor, so Registrate
     * resolves it only when renderers are set up on the client.
     */
    public static final BlockEntityEntry<PumpDuctBlockEntity> PUMP_DUCT_BE = REGISTRATE
            .blockEntity("pump_duct", PumpDuctBlockEntity::new)
            .validBlocks(PUMP_DUCT)
            .renderer(() -> PumpDuctRenderer::new)
            .register();

    /**
     * Reads VALVE_DUCT, which is declared above. Naming a later static field by its simple name in
     * an initializer does not compile, so block entries must stay above their block-entity types.
     */
    public static final BlockEntityEntry<ValveDuctBlockEntity> VALVE_DUCT_BE = REGISTRATE
            .blockEntity("valve_duct", ValveDuctBlockEntity::new)
            .validBlocks(VALVE_DUCT)
            .renderer(() -> ValveDuctRenderer::new)
            .register();

    /**
     * Pairs DuctTankRenderer with the custom model set on the block. The tank therefore has both a
     * replaced baked model and a block-entity renderer.
     */
    public static final BlockEntityEntry<DuctTankBlockEntity> DUCT_TANK_BE = REGISTRATE
            .blockEntity("duct_tank", DuctTankBlockEntity::new)
            .validBlocks(DUCT_TANK)
            .renderer(() -> DuctTankRenderer::new)
            .register();

    /**
     * The renderer comes from the compressor's client package, through the same deferred-supplier
     * pattern as the ducts.
     */
    public static final BlockEntityEntry<AirCompressorBlockEntity> AIR_COMPRESSOR_BE = REGISTRATE
            .blockEntity("air_compressor", AirCompressorBlockEntity::new)
            .validBlocks(AIR_COMPRESSOR)
            .renderer(() -> AirCompressorRenderer::new)
            .register();

    /**
     * From here on the chains start on REGISTRATE directly; it is the same builder as above. No
     * renderer is given, so only the block model draws this block.
     */
    public static final BlockEntityEntry<CreativeGasGeneratorBlockEntity> CREATIVE_GENERATOR_BE =
            REGISTRATE.blockEntity("creative_gas_generator", CreativeGasGeneratorBlockEntity::new)
                    .validBlocks(CREATIVE_GENERATOR)
                    .register();

    /**
     * Bound to COAL_BURNER alone, with no renderer.
     */
    public static final BlockEntityEntry<CoalBurnerBlockEntity> COAL_BURNER_BE =
            REGISTRATE.blockEntity("coal_burner", CoalBurnerBlockEntity::new)
                    .validBlocks(COAL_BURNER)
                    .register();

    /**
     * Same renderer-less shape as the coal burner's type.
     */
    public static final BlockEntityEntry<SteamGeneratorBlockEntity> STEAM_GENERATOR_BE =
            REGISTRATE.blockEntity("steam_generator", SteamGeneratorBlockEntity::new)
                    .validBlocks(STEAM_GENERATOR)
                    .register();

    /**
     * Pairs with the block that registered the 64 RPM generator speed. SterlingEngineRenderer
     * draws it on the client.
     */
    public static final BlockEntityEntry<SterlingEngineBlockEntity> STERLING_ENGINE_BE =
            REGISTRATE.blockEntity("sterling_engine", SterlingEngineBlockEntity::new)
                    .validBlocks(STERLING_ENGINE)
                    .renderer(() -> SterlingEngineRenderer::new)
                    .register();

    /**
     * No renderer. The blaze-burner heater mapping is attached to the GAS_HEATER block entry, not
     * to this type.
     */
    public static final BlockEntityEntry<GasHeaterBlockEntity> GAS_HEATER_BE =
            REGISTRATE.blockEntity("gas_heater", GasHeaterBlockEntity::new)
                    .validBlocks(GAS_HEATER)
                    .register();

    /**
     * Bound only to EXHAUST, with no renderer.
     */
    public static final BlockEntityEntry<ExhaustBlockEntity> EXHAUST_BE =
            REGISTRATE.blockEntity("exhaust", ExhaustBlockEntity::new)
                    .validBlocks(EXHAUST)
                    .register();

    /**
     * Bound only to REDSTONE_DUCT. Like most non-rotating ducts it has no renderer.
     */
    public static final BlockEntityEntry<RedstoneDuctBlockEntity> REDSTONE_DUCT_BE =
            REGISTRATE.blockEntity("redstone_duct", RedstoneDuctBlockEntity::new)
                    .validBlocks(REDSTONE_DUCT)
                    .register();

    /**
     * GasEngineRenderer is attached here, giving the engine drawing beyond its block model.
     */
    public static final BlockEntityEntry<GasEngineBlockEntity> GAS_ENGINE_BE =
            REGISTRATE.blockEntity("gas_engine", GasEngineBlockEntity::new)
                    .validBlocks(GAS_ENGINE)
                    .renderer(() -> GasEngineRenderer::new)
                    .register();

    /**
     * Attaches GasCrafterRenderer. The recipes this block works with are registered in register(),
     * not here.
     */
    public static final BlockEntityEntry<GasCrafterBlockEntity> GAS_CRAFTER_BE =
            REGISTRATE.blockEntity("gas_crafter", GasCrafterBlockEntity::new)
                    .validBlocks(GAS_CRAFTER)
                    .renderer(() -> GasCrafterRenderer::new)
                    .register();

    /**
     * Covers only the placed block. The GasBacktankItem form is an item and is not governed by
     * this type.
     */
    public static final BlockEntityEntry<GasBacktankBlockEntity> GAS_BACKTANK_BE =
            REGISTRATE.blockEntity("gas_backtank", GasBacktankBlockEntity::new)
                    .validBlocks(GAS_BACKTANK)
                    .register();

    /**
     * Bound only to GAS_THRUSTER, with no renderer.
     */
    public static final BlockEntityEntry<GasThrusterBlockEntity> GAS_THRUSTER_BE =
            REGISTRATE.blockEntity("gas_thruster", GasThrusterBlockEntity::new)
                    .validBlocks(GAS_THRUSTER)
                    .register();

    /**
     * Attaches GasNozzleRenderer to the nozzle block.
     */
    public static final BlockEntityEntry<GasNozzleBlockEntity> GAS_NOZZLE_BE =
            REGISTRATE.blockEntity("gas_nozzle", GasNozzleBlockEntity::new)
                    .validBlocks(GAS_NOZZLE)
                    .renderer(() -> GasNozzleRenderer::new)
                    .register();

    /**
     * Bound only to HOSE_PORT, with no renderer.
     */
    public static final BlockEntityEntry<HosePortBlockEntity> HOSE_PORT_BE =
            REGISTRATE.blockEntity("hose_port", HosePortBlockEntity::new)
                    .validBlocks(HOSE_PORT)
                    .register();

    /**
     * Attaches DeliveryCannonRenderer from the cannon's client package.
     */
    public static final BlockEntityEntry<DeliveryCannonBlockEntity> DELIVERY_CANNON_BE =
            REGISTRATE.blockEntity("delivery_cannon", DeliveryCannonBlockEntity::new)
                    .validBlocks(DELIVERY_CANNON)
                    .renderer(() -> DeliveryCannonRenderer::new)
                    .register();

    /**
     * Uses FrequencySlotRenderer, which is not in a chute-specific package.
     */
    public static final BlockEntityEntry<DeliveryChuteBlockEntity> DELIVERY_CHUTE_BE =
            REGISTRATE.blockEntity("delivery_chute", DeliveryChuteBlockEntity::new)
                    .validBlocks(DELIVERY_CHUTE)
                    .renderer(() -> FrequencySlotRenderer::new)
                    .register();

    /**
     * The straight duct's type has no renderer, unlike the plain duct's, which uses DuctRenderer.
     */
    public static final BlockEntityEntry<StraightDuctBlockEntity> STRAIGHT_DUCT_BE =
            REGISTRATE.blockEntity("straight_duct", StraightDuctBlockEntity::new)
                    .validBlocks(STRAIGHT_DUCT)
                    .register();

    /**
     * Bound only to FILTER_DUCT, with no renderer.
     */
    public static final BlockEntityEntry<FilterDuctBlockEntity> FILTER_DUCT_BE =
            REGISTRATE.blockEntity("filter_duct", FilterDuctBlockEntity::new)
                    .validBlocks(FILTER_DUCT)
                    .register();

    /**
     * Bound only to HEAT_PIPE, with no renderer.
     */
    public static final BlockEntityEntry<HeatPipeBlockEntity> HEAT_PIPE_BE =
            REGISTRATE.blockEntity("heat_pipe", HeatPipeBlockEntity::new)
                    .validBlocks(HEAT_PIPE)
                    .register();

    /**
     * Last block-entity type. Its INTAKE block is the last of the four with a stress impact.
     */
    public static final BlockEntityEntry<IntakeBlockEntity> INTAKE_BE =
            REGISTRATE.blockEntity("intake", IntakeBlockEntity::new)
                    .validBlocks(INTAKE)
                    .register();

    // ── Recipe type and serializer ──────────────────────────────────

    public static void register() {
        // Recipe types go through a plain NeoForge DeferredRegister under the literal namespace
        // "vs_clockwork" rather than through Registrate. The type's id is therefore
        // vs_clockwork:gas_crafting.
        DeferredRegister<RecipeType<?>> recipeTypes =
                DeferredRegister.create(
                        Registries.RECIPE_TYPE,
                        "vs_clockwork");
        // The supplier returns the existing static TYPE and is called during the registry event.
        // This entry is added before the bus call below, while the register still accepts new
        // entries.
        recipeTypes.register("gas_crafting", () -> GasCraftingRecipeSerializer.TYPE);
        // Attaching to the mod event bus is what makes the queued entry register. This method must
        // run during mod construction, before the registry events fire, and only once, because a
        // second call would register the same ids again.
        recipeTypes.register(REGISTRATE.getModEventBus());

        // A second deferred register, for serializers, in the same namespace. Reusing the name
        // gas_crafting is allowed because recipe types and serializers are separate registries.
        DeferredRegister<RecipeSerializer<?>> serializers =
                DeferredRegister.create(
                        Registries.RECIPE_SERIALIZER,
                        "vs_clockwork");
        // Registers the shared INSTANCE under gas_crafting. Recipe files whose type field is
        // vs_clockwork:gas_crafting are then read by this serializer.
        serializers.register(
                "gas_crafting",
                () -> GasCraftingRecipeSerializer.INSTANCE);
        // Same bus attachment for the serializer register. Both deferred registers listen on the
        // mod event bus that REGISTRATE exposes, the same bus that handles the Registrate entries
        // above.
        serializers.register(REGISTRATE.getModEventBus());
    }
}
