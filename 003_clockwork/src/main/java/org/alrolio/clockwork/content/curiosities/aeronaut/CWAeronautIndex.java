/*
 * Registers one armor material and four armor pieces built from it, one for each armor slot, all
 * through the mod's shared registrate. Each piece's factory refers to FLIGHT_MATERIAL and is given
 * the creative tab and durability from armor(). register() is a separate step: it makes Create's
 * goggle checks treat a player wearing AERONAUT_GOGGLES on the head like a player wearing goggles.
 */
package org.alrolio.clockwork.content.curiosities.aeronaut;

import com.simibubi.create.content.equipment.goggles.GogglesItem;
import com.tterrag.registrate.util.entry.ItemEntry;
import com.tterrag.registrate.util.entry.RegistryEntry;

import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterial;
import net.minecraft.world.item.crafting.Ingredient;

import org.alrolio.clockwork.ClockworkMod;
import org.alrolio.clockwork.ClockworkRegistrate;
import org.alrolio.clockwork.index.CWCreativeTabs;
import org.alrolio.clockwork.index.CWItems;

public final class CWAeronautIndex {
    private static final ClockworkRegistrate REGISTRATE = ClockworkMod.REGISTRATE;
    private static final ResourceLocation FLIGHT_TEXTURE =
        ResourceLocation.fromNamespaceAndPath("vs_clockwork", "flight");

    public static final RegistryEntry<ArmorMaterial, ArmorMaterial> FLIGHT_MATERIAL =
        REGISTRATE.simple("flight", Registries.ARMOR_MATERIAL, CWAeronautIndex::createFlightMaterial);

    public static final ItemEntry<AeronautArmorItem> AERONAUT_GOGGLES =
        armor("aeronaut_goggles", ArmorItem.Type.HELMET);
    public static final ItemEntry<AeronautArmorItem> AERONAUT_JACKET =
        armor("aeronaut_jacket", ArmorItem.Type.CHESTPLATE);
    public static final ItemEntry<AeronautArmorItem> AERONAUT_JUMPERS =
        armor("aeronaut_jumpers", ArmorItem.Type.LEGGINGS);
    public static final ItemEntry<AeronautArmorItem> AERONAUT_BOOTS =
        armor("aeronaut_boots", ArmorItem.Type.BOOTS);

    private CWAeronautIndex() {
    }

    /**
     * Defense per slot is 3 helmet, 6 chestplate, 8 leggings and 3 boots, so a full set gives 20.
     * The remaining arguments, in order, are enchantability 15, the leather equip sound, repair
     * with a wanderlite crystal, one texture layer, toughness 2.0 and knockback resistance 0.1.
     * The wanderlite crystal item is read only when the supplier is called.
     */
    private static ArmorMaterial createFlightMaterial() {
        final Map<ArmorItem.Type, Integer> defense = new EnumMap<>(ArmorItem.Type.class);
        defense.put(ArmorItem.Type.HELMET, 3);
        defense.put(ArmorItem.Type.CHESTPLATE, 6);
        defense.put(ArmorItem.Type.LEGGINGS, 8);
        defense.put(ArmorItem.Type.BOOTS, 3);

        return new ArmorMaterial(
            defense,
            15,
            SoundEvents.ARMOR_EQUIP_LEATHER,
            () -> Ingredient.of(CWItems.WANDERLITE_CRYSTAL.get()),
            List.of(new ArmorMaterial.Layer(FLIGHT_TEXTURE)),
            2.0F,
            0.1F
        );
    }

    /**
     * Durability is the slot's vanilla multiplier times 33; for example, the helmet multiplier 11
     * gives 363.
     */
    private static ItemEntry<AeronautArmorItem> armor(final String name, final ArmorItem.Type type) {
        return REGISTRATE.item(name, p -> new AeronautArmorItem(FLIGHT_MATERIAL, type, p))
            .properties(p -> p.durability(type.getDurability(33)))
            .tab(CWCreativeTabs.baseKey())
            .register();
    }

    /**
     * AERONAUT_GOGGLES.get() runs inside the predicate, so the item only has to be registered by
     * the time a check runs.
     */
    public static void register() {
        GogglesItem.addIsWearingPredicate(player ->
            player.getItemBySlot(EquipmentSlot.HEAD).is(AERONAUT_GOGGLES.get()));
    }
}
