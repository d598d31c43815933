/*
 * Checks what the mod sets up when the loader starts it, using the shared GAME from TestGame. The
 * tests cover construction with ComputerCraft present, creative tab contents, both configs, blocks
 * with their items, stress values and block entities, the blade length component, sounds, network
 * payloads, the gas crafting recipe and partial models. Most tests only read registries or static
 * holders. The one exception is the config test, which changes a server value and sets it back in
 * a finally block.
 */
package org.alrolio.clockwork;

import static org.alrolio.clockwork.TestGame.GAME;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;
import java.util.Set;

import com.simibubi.create.api.stress.BlockStressValues;

import dev.engine_room.flywheel.lib.model.baked.PartialModel;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.fml.ModList;
import net.neoforged.neoforge.network.registration.NetworkRegistry;

import org.alrolio.clockwork.config.ClockworkConfig;
import org.alrolio.clockwork.content.contraptions.propeller.blades.item.BladeItems;
import org.alrolio.clockwork.content.curiosities.sensor.CWSensorsIndex;
import org.alrolio.clockwork.content.kinetics.CWKineticsIndex;
import org.alrolio.clockwork.content.logistics.gas.CWGasIndex;
import org.alrolio.clockwork.content.logistics.gas.crafter.GasCraftingRecipe;
import org.alrolio.clockwork.content.logistics.gas.crafter.GasCraftingRecipeSerializer;
import org.alrolio.clockwork.content.contraptions.CWContraptionsIndex;
import org.alrolio.clockwork.index.CWBlocks;
import org.alrolio.clockwork.index.CWCreativeTabs;
import org.alrolio.clockwork.index.CWDataComponents;
import org.alrolio.clockwork.index.CWItems;
import org.junit.jupiter.api.Test;

/** The start: the mod constructed by the loader and every registration it makes (jobs S1-S10, R1). */
class StartTest {

    /**
     * Builds an id in the mod's namespace. Every registry lookup in this class goes through it, so
     * the paths below are all relative to the mod.
     */
    private static ResourceLocation id(String path) {
        return ResourceLocation.fromNamespaceAndPath(ClockworkMod.MOD_ID, path);
    }

    @Test
    void constructsWithComputerCraftLoaded() {
        assertInstanceOf(ClockworkMod.class, GAME.mod());
        // The test game must have ComputerCraft loaded; run without it, this assertion fails.
        assertTrue(ModList.get().isLoaded("computercraft"));
    }

    @Test
    void registrateEntriesPickTheirOwnTabs() {
        CreativeModeTab main = CWCreativeTabs.BASE.get();
        // Filling the base tab's display items must include the wanderlite crystal.
        List<ItemStack> items = main.getDisplayItems();
        assertTrue(items.stream().anyMatch(stack -> stack.is(CWItems.WANDERLITE_CRYSTAL.get())));
        // The asteroid block goes to the operator tab only: there is no default tab.
        for (CreativeModeTab tab : List.of(CWCreativeTabs.BASE.get(), CWCreativeTabs.PHYSICALITIES.get(),
                CWCreativeTabs.GASSES.get())) {
            // The asteroid block's item must be absent from all three of these tabs.
            assertFalse(tab.getDisplayItems().stream().anyMatch(stack -> stack.is(
                    org.alrolio.clockwork.content.curiosities.meteor.CWMeteorIndex.ASTEROID_BLOCK.get().asItem())));
        }
    }

    @Test
    void serverConfigGivesDefaultsAndReadsBackAChange() {
        // The server default for ambient gas temperature is 293.0, checked within 1e-6, and client
        // debug rendering is off by default.
        assertEquals(293.0, ClockworkConfig.server().gasAmbientTemperature.get(), 1.0e-6);
        assertFalse(ClockworkConfig.client().debugRender.get());
        // The new value is read back as a float through getF, so 40.0 comes back as 40.0F.
        ClockworkConfig.server().maxUniversalJointDistance.set(40.0);
        try {
            assertEquals(40.0F, ClockworkConfig.server().maxUniversalJointDistance.getF());
        } finally {
            // Putting back 32.0 in finally keeps the change from reaching other tests, even if the
            // assertion fails. This expects 32.0 to be the value before the change.
            ClockworkConfig.server().maxUniversalJointDistance.set(32.0);
        }
        // Exactly two configs are registered on the mod's container, the server one and the client
        // one read above.
        assertEquals(2, GAME.container().getConfigs().size());
    }

    @Test
    void creativeTabsShowTheirIconsAndItems() {
        assertTrue(CWCreativeTabs.PHYSICALITIES.get().getDisplayItems().stream()
                .anyMatch(stack -> stack.is(CWBlocks.BALLOON_CASING.get().asItem())));
        assertTrue(CWCreativeTabs.GASSES.get().getDisplayItems().stream()
                .anyMatch(stack -> stack.is(CWBlocks.WANDERGLASS.get().asItem())));
    }

    @Test
    void baseBlocksAreRegisteredWithTheirItems() {
        // Each path must resolve in both the block and the item registry; the path is the failure
        // message.
        for (String path : List.of("wanderlite_block", "balloon_casing", "wanderglass", "nyx", "charged_nyx",
                "wanderlite_nyx_ore")) {
            assertNotNull(BuiltInRegistries.BLOCK.get(id(path)), path);
            assertNotNull(BuiltInRegistries.ITEM.get(id(path)), path);
        }
        assertTrue(CWBlocks.WANDERLITE_NYX_ORE.get() instanceof org.alrolio.clockwork.content.curiosities.WanderliteOreBlock);
    }

    @Test
    void contentIndexesRegisterBlocksEntitiesStressAndTags() {
        // The pump duct's stress impact must be 4.0, and the sterling engine's generated speed
        // must be 64 RPM.
        assertEquals(4.0, BlockStressValues.getImpact(CWGasIndex.PUMP_DUCT.get()));
        assertEquals(64, BlockStressValues.RPM.get(CWGasIndex.STERLING_ENGINE.get()).value());
        // The straight duct's block entity type must accept the straight duct's default state.
        assertTrue(CWGasIndex.STRAIGHT_DUCT_BE.get().isValid(CWGasIndex.STRAIGHT_DUCT.get().defaultBlockState()));
        assertNotNull(BuiltInRegistries.ENTITY_TYPE.get(id("sequenced_seat")));
        assertEquals(id("sensor_lens"), CWSensorsIndex.SENSOR_LENS.location());
        assertNotNull(CWKineticsIndex.COMMAND_SEAT_ENTITY.get());
    }

    @Test
    void bladeLengthComponentIsSavedAndSynced() {
        ItemStack blade = new ItemStack(CWContraptionsIndex.PROPELLER_BLADE.get());
        BladeItems.setLength(blade, 5);
        // Round trip through NBT: the saved stack is parsed back, and its blade length must still
        // be 5.
        ItemStack loaded = ItemStack.parseOptional(null, (CompoundTag) blade.save(null));
        assertEquals(5, BladeItems.getLength(loaded));

        DataComponentType<Integer> type = CWDataComponents.BLADE_LENGTH.get();
        RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf();
        // Round trip through the component's network codec: 300 written into a fresh buffer must
        // decode as 300.
        type.streamCodec().encode(buffer, 300);
        assertEquals(300, type.streamCodec().decode(buffer));
    }

    @Test
    void soundEventsAreRegistered() {
        for (String path : List.of("wanderlust", "hose_attach", "hose_release", "joint_break", "doink", "boing",
                "gear_whirr", "gas_nozzle_start", "gas_hiss", "thwoom")) {
            assertNotNull(BuiltInRegistries.SOUND_EVENT.get(id(path)), path);
        }
    }

    @Test
    void payloadsAreRegisteredEachWay() {
        // The map pairs each payload id with its direction, "to client" or "to server".
        Map<ResourceLocation, String> payloads = NetworkRegistry.payloads();
        assertEquals("to client", payloads.get(id("wing_color")));
        assertEquals("to server", payloads.get(id("seat_input")));
        assertEquals("to server", payloads.get(id("seat_rules")));
        assertEquals("to server", payloads.get(id("gravitron_tool")));
        assertEquals("to client", payloads.get(id("gravitron_dial")));
    }

    @Test
    void gasCraftingRecipeLoadsFromDataAndSyncs() {
        assertEquals(GasCraftingRecipeSerializer.TYPE, BuiltInRegistries.RECIPE_TYPE.get(id("gas_crafting")));
        assertNotNull(BuiltInRegistries.RECIPE_SERIALIZER.get(id("blade_crafting")));
        assertNotNull(BuiltInRegistries.RECIPE_TYPE.get(id("blade_cutting")));
        // The recipe JSON is given as nested maps. The gas amount is 250 in unit "g", and the item
        // id and gas id use their own namespaces.
        Map<String, Object> json = Map.of(
                "ingredients", List.of(Map.of("item", "vs_clockwork:wanderlite_crystal")),
                "input_gasses", Map.of("kelvin:air", Map.of("amount", 250.0, "unit", "g")),
                "results", List.of(Map.of("id", "vs_clockwork:nyx", "count", 2)));
        // Decoded from the maps, then sent through the stream codec, so both codecs are checked
        // together.
        GasCraftingRecipe recipe = GasCraftingRecipe.CODEC.decode(json);
        RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf();
        GasCraftingRecipe.STREAM_CODEC.encode(buffer, recipe);
        GasCraftingRecipe synced = GasCraftingRecipe.STREAM_CODEC.decode(buffer);
        assertEquals(2, synced.results().get(0).getCount());
        // After decoding and syncing, 250 g of air reads back as 0.25, that is 250 divided by
        // 1000, checked within 1e-9.
        assertEquals(0.25, synced.inputGases().get(ResourceLocation.parse("kelvin:air")), 1.0e-9);
        assertTrue(synced.ingredients().get(0).test(new ItemStack(CWItems.WANDERLITE_CRYSTAL.get())));
    }

    @Test
    void clientSetupLoadsEveryPartialModel() {
        // Gathers the model location of every registered partial model, so each expected path can
        // be looked up in the set.
        Set<ResourceLocation> partials = new java.util.HashSet<>();
        PartialModel.all().forEach(partial -> partials.add(partial.modelLocation()));
        for (String path : List.of("block/duct/rim", "block/gyro/base", "item/gravitron/dialhand",
                "block/clock/hand_hour", "block/slicker/goo", "block/delivery_cannon/antenna")) {
            assertTrue(partials.contains(id(path)), path);
        }
        // The two holders that were missing are loaded too.
        assertNotNull(org.alrolio.clockwork.content.physicalities.extendon.client.ExtendonPartials.AXIS0);
        assertNotNull(org.alrolio.clockwork.content.physicalities.wing.WingPartials.WING_MIDDLE);
    }
}
