// Stand-in for Minecraft: how a block is drawn (its baked model, or only by its block entity renderer).
package net.minecraft.world.level.block;

public enum RenderShape {
    INVISIBLE, ENTITYBLOCK_ANIMATED, MODEL
}
