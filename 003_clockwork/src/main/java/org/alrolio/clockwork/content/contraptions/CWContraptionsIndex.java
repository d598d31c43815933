/*
 * Registers the mod's contraption blocks, their block entities and client renderers, and two blade
 * items, all through the shared Registrate instance. The static fields are initialized in the
 * order they appear, so each block entity type is built after the block entries it lists as valid.
 * Almost every block follows the same recipe: soft-metal base properties, no occlusion, a
 * cutout-mipped render layer, the pickaxe-mineable tag, and a block item placed in the
 * physicalities creative tab. Calling register() first forces this class to initialize, which runs
 * every registration above, and then installs a physics hook, a sub-level lock observer and the
 * blade recipes.
 */
package org.alrolio.clockwork.content.contraptions;

import com.simibubi.create.foundation.data.SharedProperties;
import com.tterrag.registrate.util.entry.BlockEntityEntry;
import com.tterrag.registrate.util.entry.BlockEntry;
import com.tterrag.registrate.util.entry.ItemEntry;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.Tiers;

import org.alrolio.clockwork.ClockworkMod;
import org.alrolio.clockwork.ClockworkRegistrate;
import org.alrolio.clockwork.content.contraptions.flap.AndesiteFlapBearingBlock;
import org.alrolio.clockwork.content.contraptions.flap.FlapBearingBlockEntity;
import org.alrolio.clockwork.content.contraptions.flap.SmartFlapBearingBlock;
import org.alrolio.clockwork.content.contraptions.flap.SmartFlapBearingBlockEntity;
import org.alrolio.clockwork.content.contraptions.flap.client.FlapBearingRenderer;
import org.alrolio.clockwork.content.contraptions.gyro.GyroBlock;
import org.alrolio.clockwork.content.contraptions.gyro.GyroBlockEntity;
import org.alrolio.clockwork.content.contraptions.gyro.client.GyroRenderer;
import org.alrolio.clockwork.content.contraptions.phys.ballooner.BalloonerBlock;
import org.alrolio.clockwork.content.contraptions.phys.ballooner.BalloonerBlockEntity;
import org.alrolio.clockwork.content.contraptions.phys.bearing.AbstractBearingBlockEntity;
import org.alrolio.clockwork.content.contraptions.phys.bearing.PhysBearingBlock;
import org.alrolio.clockwork.content.contraptions.phys.bearing.PhysBearingBlockEntity;
import org.alrolio.clockwork.content.contraptions.phys.bearing.client.PhysBearingRenderer;
import org.alrolio.clockwork.content.contraptions.phys.gimbal.GimbalBearingBlock;
import org.alrolio.clockwork.content.contraptions.phys.gimbal.GimbalBearingBlockEntity;
import org.alrolio.clockwork.content.contraptions.phys.gimbal.client.GimbalBearingRenderer;
import org.alrolio.clockwork.content.contraptions.phys.infuser.PhysicsInfuserBlock;
import org.alrolio.clockwork.content.contraptions.phys.infuser.PhysicsInfuserBlockEntity;
import org.alrolio.clockwork.content.contraptions.phys.infuser.client.PhysicsInfuserRenderer;
import org.alrolio.clockwork.content.contraptions.propeller.PropellerBearingBlock;
import org.alrolio.clockwork.content.contraptions.propeller.PropellerBearingBlockEntity;
import org.alrolio.clockwork.content.contraptions.propeller.PropellerKind;
import org.alrolio.clockwork.content.contraptions.propeller.blades.BladeControllerBlock;
import org.alrolio.clockwork.content.contraptions.propeller.blades.BladeControllerBlockEntity;
import org.alrolio.clockwork.content.contraptions.propeller.blades.client.BladeControllerRenderer;
import org.alrolio.clockwork.content.contraptions.propeller.blades.item.BladeItem;
import org.alrolio.clockwork.content.contraptions.propeller.blades.item.BladeRecipes;
import org.alrolio.clockwork.content.contraptions.propeller.client.PropellerBearingRenderer;
import org.alrolio.clockwork.content.contraptions.propeller.copter.CopterBearingBlock;
import org.alrolio.clockwork.content.contraptions.propeller.copter.CopterBearingBlockEntity;
import org.alrolio.clockwork.content.contraptions.propeller.copter.client.CopterBearingRenderer;
import org.alrolio.clockwork.content.contraptions.reactionwheel.ReactionWheelBlock;
import org.alrolio.clockwork.content.contraptions.reactionwheel.ReactionWheelBlockEntity;
import org.alrolio.clockwork.content.contraptions.reactionwheel.client.ReactionWheelRenderer;
import org.alrolio.clockwork.content.contraptions.sugar_rocket.SugarRocketBlock;
import org.alrolio.clockwork.content.contraptions.sugar_rocket.SugarRocketBlockEntity;
import org.alrolio.clockwork.content.contraptions.sugar_rocket.client.SugarRocketRenderer;
import org.alrolio.clockwork.index.CWCreativeTabs;
import org.alrolio.clockwork.platform.CWSubLevelLocks;

/**
 * Only static members are used; the fields are registry handles that other code reads after
 * registration, and their textual order is part of the contract because later entries read earlier
 * ones.
 */
public final class CWContraptionsIndex {

    /**
     * Never instantiated; construction is blocked so the class serves only as a holder for static
     * entries.
     */
    private CWContraptionsIndex() {}

    /**
     * Declared before every entry so it is assigned when the initializers below run; moving it
     * lower would leave them reading an unassigned static field.
     */
    private static final ClockworkRegistrate REGISTRATE = ClockworkMod.REGISTRATE;

    // ── Physics Infuser ──────────────────────────────────────────────────────
    public static final BlockEntry<PhysicsInfuserBlock> PHYSICS_INFUSER =
            REGISTRATE.block("physics_infuser", PhysicsInfuserBlock::new)
                    .initialProperties(SharedProperties::softMetal)
                    .properties(p -> p.noOcclusion())
                    .addLayer(() -> RenderType::cutoutMipped)
                    .tag(BlockTags.MINEABLE_WITH_PICKAXE)
                    .item()
                    .tab(CWCreativeTabs.physicalitiesKey())
                    .build()
                    .register();

    /**
     * Bound to PHYSICS_INFUSER only, so the block entity type accepts just that block; the
     * renderer is passed as a supplier of a constructor reference, so PhysicsInfuserRenderer is
     * only reached when Registrate invokes the supplier.
     */
    public static final BlockEntityEntry<PhysicsInfuserBlockEntity> PHYSICS_INFUSER_BE =
            REGISTRATE.blockEntity("physics_infuser", PhysicsInfuserBlockEntity::new)
                    .validBlocks(PHYSICS_INFUSER)
                    .renderer(() -> PhysicsInfuserRenderer::new)
                    .register();

    // ── Physics Bearing ──────────────────────────────────────────────────────
    public static final BlockEntry<PhysBearingBlock> PHYS_BEARING =
            REGISTRATE.block("phys_bearing", PhysBearingBlock::new)
                    .initialProperties(SharedProperties::softMetal)
                    .properties(p -> p.noOcclusion())
                    .addLayer(() -> RenderType::cutoutMipped)
                    .tag(BlockTags.MINEABLE_WITH_PICKAXE)
                    .item()
                    .tab(CWCreativeTabs.physicalitiesKey())
                    .build()
                    .register();

    /**
     * Shares the id "phys_bearing" with its block; the block and block entity registries are
     * separate, so the same string does not collide.
     */
    public static final BlockEntityEntry<PhysBearingBlockEntity> PHYS_BEARING_BE =
            REGISTRATE.blockEntity("phys_bearing", PhysBearingBlockEntity::new)
                    .validBlocks(PHYS_BEARING)
                    .renderer(() -> PhysBearingRenderer::new)
                    .register();

    // ── Propeller Bearings ───────────────────────────────────────────────────
    public static final BlockEntry<PropellerBearingBlock> BRASS_PROPELLER_BEARING =
            REGISTRATE.block("brass_propeller_bearing", p -> new PropellerBearingBlock(p, PropellerKind.BRASS))
                    .initialProperties(SharedProperties::softMetal)
                    .properties(p -> p.noOcclusion())
                    .addLayer(() -> RenderType::cutoutMipped)
                    .tag(BlockTags.MINEABLE_WITH_PICKAXE)
                    .item()
                    .tab(CWCreativeTabs.physicalitiesKey())
                    .build()
                    .register();

    /**
     * Same block class as the brass bearing, told apart only by the PropellerKind handed to the
     * constructor and by its registry id; both use identical properties, render layer, tag and
     * tab.
     */
    public static final BlockEntry<PropellerBearingBlock> JURYRIGGED_PROPELLER_BEARING =
            REGISTRATE.block("juryrigged_propeller_bearing", p -> new PropellerBearingBlock(p, PropellerKind.JURYRIGGED))
                    .initialProperties(SharedProperties::softMetal)
                    .properties(p -> p.noOcclusion())
                    .addLayer(() -> RenderType::cutoutMipped)
                    .tag(BlockTags.MINEABLE_WITH_PICKAXE)
                    .item()
                    .tab(CWCreativeTabs.physicalitiesKey())
                    .build()
                    .register();

    /**
     * One block entity type serves both propeller bearing variants, so its id "propeller_bearing"
     * matches neither block's name; a further PropellerKind block would need adding to validBlocks
     * or this type would not accept it.
     */
    public static final BlockEntityEntry<PropellerBearingBlockEntity> PROPELLER_BEARING_BE =
            REGISTRATE.blockEntity("propeller_bearing", PropellerBearingBlockEntity::new)
                    .validBlocks(BRASS_PROPELLER_BEARING, JURYRIGGED_PROPELLER_BEARING)
                    .renderer(() -> PropellerBearingRenderer::new)
                    .register();

    // ── Gimbal Bearing ───────────────────────────────────────────────────────
    public static final BlockEntry<GimbalBearingBlock> GIMBAL_BEARING =
            REGISTRATE.block("gimbal_bearing", GimbalBearingBlock::new)
                    .initialProperties(SharedProperties::softMetal)
                    .properties(p -> p.noOcclusion())
                    .addLayer(() -> RenderType::cutoutMipped)
                    .tag(BlockTags.MINEABLE_WITH_PICKAXE)
                    .item()
                    .tab(CWCreativeTabs.physicalitiesKey())
                    .build()
                    .register();

    /**
     * Gimbal bearing block entity, tied to GIMBAL_BEARING alone and drawn by
     * GimbalBearingRenderer.
     */
    public static final BlockEntityEntry<GimbalBearingBlockEntity> GIMBAL_BEARING_BE =
            REGISTRATE.blockEntity("gimbal_bearing", GimbalBearingBlockEntity::new)
                    .validBlocks(GIMBAL_BEARING)
                    .renderer(() -> GimbalBearingRenderer::new)
                    .register();

    // ── Gyro ─────────────────────────────────────────────────────────────────
    public static final BlockEntry<GyroBlock> GYRO =
            REGISTRATE.block("gyro", GyroBlock::new)
                    .initialProperties(SharedProperties::softMetal)
                    .properties(p -> p.noOcclusion())
                    .addLayer(() -> RenderType::cutoutMipped)
                    .tag(BlockTags.MINEABLE_WITH_PICKAXE)
                    .item()
                    .tab(CWCreativeTabs.physicalitiesKey())
                    .build()
                    .register();

    /**
     * Gyro block entity, tied to GYRO alone and drawn by GyroRenderer.
     */
    public static final BlockEntityEntry<GyroBlockEntity> GYRO_BE =
            REGISTRATE.blockEntity("gyro", GyroBlockEntity::new)
                    .validBlocks(GYRO)
                    .renderer(() -> GyroRenderer::new)
                    .register();

    // ── Reaction Wheel ───────────────────────────────────────────────────────
    public static final BlockEntry<ReactionWheelBlock> REACTION_WHEEL =
            REGISTRATE.block("reactionwheel", ReactionWheelBlock::new)
                    .initialProperties(SharedProperties::softMetal)
                    .properties(p -> p.noOcclusion())
                    .addLayer(() -> RenderType::cutoutMipped)
                    .tag(BlockTags.MINEABLE_WITH_PICKAXE)
                    .item()
                    .tab(CWCreativeTabs.physicalitiesKey())
                    .build()
                    .register();

    /**
     * Uses the id "reactionwheel" with no underscore, matching its block; changing either string
     * changes the registry id under which placed blocks are stored.
     */
    public static final BlockEntityEntry<ReactionWheelBlockEntity> REACTION_WHEEL_BE =
            REGISTRATE.blockEntity("reactionwheel", ReactionWheelBlockEntity::new)
                    .validBlocks(REACTION_WHEEL)
                    .renderer(() -> ReactionWheelRenderer::new)
                    .register();

    // ── Flap Bearings ────────────────────────────────────────────────────────
    public static final BlockEntry<AndesiteFlapBearingBlock> ANDESITE_FLAP_BEARING =
            REGISTRATE.block("andesite_flap_bearing", AndesiteFlapBearingBlock::new)
                    .initialProperties(SharedProperties::softMetal)
                    .properties(p -> p.noOcclusion())
                    .addLayer(() -> RenderType::cutoutMipped)
                    .tag(BlockTags.MINEABLE_WITH_PICKAXE)
                    .item()
                    .tab(CWCreativeTabs.physicalitiesKey())
                    .build()
                    .register();

    /**
     * The smart flap bearing has its own block class rather than a constructor argument like the
     * propeller bearings, and gets its own block entity type further down.
     */
    public static final BlockEntry<SmartFlapBearingBlock> SMART_FLAP_BEARING =
            REGISTRATE.block("smart_flap_bearing", SmartFlapBearingBlock::new)
                    .initialProperties(SharedProperties::softMetal)
                    .properties(p -> p.noOcclusion())
                    .addLayer(() -> RenderType::cutoutMipped)
                    .tag(BlockTags.MINEABLE_WITH_PICKAXE)
                    .item()
                    .tab(CWCreativeTabs.physicalitiesKey())
                    .build()
                    .register();

    /**
     * Accepts only the andesite flap bearing; the smart variant is deliberately absent here
     * because SMART_FLAP_BEARING_BE covers it.
     */
    public static final BlockEntityEntry<FlapBearingBlockEntity> FLAP_BEARING_BE =
            REGISTRATE.blockEntity("flap_bearing", FlapBearingBlockEntity::new)
                    .validBlocks(ANDESITE_FLAP_BEARING)
                    .renderer(() -> FlapBearingRenderer::new)
                    .register();

    /**
     * Reuses the same FlapBearingRenderer factory as FLAP_BEARING_BE, so the renderer is
     * constructed for both block entity types and any change to it affects both flap bearings.
     */
    public static final BlockEntityEntry<SmartFlapBearingBlockEntity> SMART_FLAP_BEARING_BE =
            REGISTRATE.blockEntity("smart_flap_bearing", SmartFlapBearingBlockEntity::new)
                    .validBlocks(SMART_FLAP_BEARING)
                    .renderer(() -> FlapBearingRenderer::new)
                    .register();

    // ── Copter Bearing ───────────────────────────────────────────────────────
    public static final BlockEntry<CopterBearingBlock> COPTER_BEARING =
            REGISTRATE.block("copter_bearing", CopterBearingBlock::new)
                    .initialProperties(SharedProperties::softMetal)
                    .properties(p -> p.noOcclusion())
                    .addLayer(() -> RenderType::cutoutMipped)
                    .tag(BlockTags.MINEABLE_WITH_PICKAXE)
                    .item()
                    .tab(CWCreativeTabs.physicalitiesKey())
                    .build()
                    .register();

    /**
     * Copter bearing block entity, tied to COPTER_BEARING alone and drawn by
     * CopterBearingRenderer.
     */
    public static final BlockEntityEntry<CopterBearingBlockEntity> COPTER_BEARING_BE =
            REGISTRATE.blockEntity("copter_bearing", CopterBearingBlockEntity::new)
                    .validBlocks(COPTER_BEARING)
                    .renderer(() -> CopterBearingRenderer::new)
                    .register();

    // ── Sugar Rocket ─────────────────────────────────────────────────────────
    public static final BlockEntry<SugarRocketBlock> SUGAR_ROCKET =
            REGISTRATE.block("sugar_rocket", SugarRocketBlock::new)
                    .initialProperties(SharedProperties::softMetal)
                    .properties(p -> p.noOcclusion())
                    .addLayer(() -> RenderType::cutoutMipped)
                    .tag(BlockTags.MINEABLE_WITH_PICKAXE)
                    .item()
                    .tab(CWCreativeTabs.physicalitiesKey())
                    .build()
                    .register();

    /**
     * Sugar rocket block entity, tied to SUGAR_ROCKET alone and drawn by SugarRocketRenderer.
     */
    public static final BlockEntityEntry<SugarRocketBlockEntity> SUGAR_ROCKET_BE =
            REGISTRATE.blockEntity("sugar_rocket", SugarRocketBlockEntity::new)
                    .validBlocks(SUGAR_ROCKET)
                    .renderer(() -> SugarRocketRenderer::new)
                    .register();

    // ── Ballooner ────────────────────────────────────────────────────────────
    public static final BlockEntry<BalloonerBlock> BALLOONER =
            REGISTRATE.block("ballooner", BalloonerBlock::new)
                    .initialProperties(SharedProperties::softMetal)
                    .properties(p -> p.noOcclusion())
                    .addLayer(() -> RenderType::cutoutMipped)
                    .tag(BlockTags.MINEABLE_WITH_PICKAXE)
                    .item()
                    .tab(CWCreativeTabs.physicalitiesKey())
                    .build()
                    .register();

    /**
     * Unlike the other entries no renderer is registered, so the ballooner has no block entity
     * renderer and appears only through its block model.
     */
    public static final BlockEntityEntry<BalloonerBlockEntity> BALLOONER_BE =
            REGISTRATE.blockEntity("ballooner", BalloonerBlockEntity::new)
                    .validBlocks(BALLOONER)
                    .register();

    // ── Blade Controller ─────────────────────────────────────────────────────
    public static final BlockEntry<BladeControllerBlock> BLADE_CONTROLLER =
            REGISTRATE.block("blade_controller", BladeControllerBlock::new)
                    .initialProperties(SharedProperties::softMetal)
                    .properties(p -> p.noOcclusion())
                    .addLayer(() -> RenderType::cutoutMipped)
                    .tag(BlockTags.MINEABLE_WITH_PICKAXE)
                    .item()
                    .tab(CWCreativeTabs.physicalitiesKey())
                    .build()
                    .register();

    /**
     * Blade controller block entity, tied to BLADE_CONTROLLER alone and drawn by
     * BladeControllerRenderer.
     */
    public static final BlockEntityEntry<BladeControllerBlockEntity> BLADE_CONTROLLER_BE =
            REGISTRATE.blockEntity("blade_controller", BladeControllerBlockEntity::new)
                    .validBlocks(BLADE_CONTROLLER)
                    .renderer(() -> BladeControllerRenderer::new)
                    .register();

    // ── Propeller Blades ─────────────────────────────────────────────────────
    public static final ItemEntry<BladeItem> PROPELLER_BLADE =
            REGISTRATE.item("propeller_blade", p -> new BladeItem(Tiers.WOOD, false, p))
                    .properties(p -> p.durability(100).attributes(
                            SwordItem.createAttributes(Tiers.WOOD, 2, 0.4f)))
                    .tab(CWCreativeTabs.physicalitiesKey())
                    .register();

    /**
     * Differs from PROPELLER_BLADE only in its numbers and flag: the BladeItem flag is true
     * instead of false, durability is 200 instead of 100, the attack damage argument is 4 instead
     * of 2, and the attack speed argument is 0.2 instead of 0.4, both on the wooden tier; unlike
     * the blocks, these items are registered directly rather than through a block builder.
     */
    public static final ItemEntry<BladeItem> WIDE_PROPELLER_BLADE =
            REGISTRATE.item("wide_propeller_blade", p -> new BladeItem(Tiers.WOOD, true, p))
                    .properties(p -> p.durability(200).attributes(
                            SwordItem.createAttributes(Tiers.WOOD, 4, 0.2f)))
                    .tab(CWCreativeTabs.physicalitiesKey())
                    .register();

    /**
     * Invoking this static method triggers class initialization, so every entry above is
     * registered before the first statement in the body runs; the three calls then run in the
     * order written.
     */
    public static void register() {
        AbstractBearingBlockEntity.registerPhysicsHook();
        // Saved sub-level locks re-attach when their sub-levels load.
        CWSubLevelLocks.registerObserver();
        // Comes after both blade items are registered, because class initialization has already
        // run the PROPELLER_BLADE and WIDE_PROPELLER_BLADE initializers.
        BladeRecipes.register();
    }
}
