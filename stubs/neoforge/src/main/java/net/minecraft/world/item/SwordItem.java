// Stand-in for Minecraft: the sword.
package net.minecraft.world.item;

import net.minecraft.world.item.component.ItemAttributeModifiers;

/**
 * Mines cobwebs no faster, unlike Minecraft's sword.
 */
public class SwordItem extends TieredItem {

    public SwordItem(Tier tier, Properties properties) {
        super(tier, properties);
    }

    public static ItemAttributeModifiers createAttributes(Tier tier, int attackDamage, float attackSpeed) {
        return new ItemAttributeModifiers(1.0 + attackDamage + tier.getAttackDamageBonus(), 4.0 + attackSpeed);
    }
}
