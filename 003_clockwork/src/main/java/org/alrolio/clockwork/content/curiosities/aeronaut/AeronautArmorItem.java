/*
 * Armor item that adds nothing to vanilla armor except implementing IAeronautEquipment; the
 * constructor passes material, slot type and properties straight through.
 */
package org.alrolio.clockwork.content.curiosities.aeronaut;

import net.minecraft.core.Holder;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterial;

public class AeronautArmorItem extends ArmorItem implements IAeronautEquipment {
    public AeronautArmorItem(final Holder<ArmorMaterial> material, final Type type, final Properties properties) {
        super(material, type, properties);
    }
}
