// Stand-in for Minecraft: a tool material.
package net.minecraft.world.item;

public interface Tier {

    int getUses();

    float getSpeed();

    float getAttackDamageBonus();

    int getEnchantmentValue();
}
