// Stand-in for Minecraft: a block that can hold water in its WATERLOGGED property.
package net.minecraft.world.level.block;

public interface SimpleWaterloggedBlock {
}
