// Stand-in for Minecraft: the attack damage and speed a held item adds.
package net.minecraft.world.item.component;

public record ItemAttributeModifiers(double attackDamage, double attackSpeed) {
}
