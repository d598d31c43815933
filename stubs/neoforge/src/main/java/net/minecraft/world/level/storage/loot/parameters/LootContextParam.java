// Stand-in for Minecraft: a named parameter of a loot context.
package net.minecraft.world.level.storage.loot.parameters;

public record LootContextParam<T>(String name) {
}
