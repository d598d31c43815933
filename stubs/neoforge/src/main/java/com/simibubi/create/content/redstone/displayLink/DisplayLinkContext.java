// Stand-in for Create: what a display link reads from: the level and its source block.
package com.simibubi.create.content.redstone.displayLink;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;

public class DisplayLinkContext {

    private final Level level;
    private final BlockPos sourcePos;
    private final CompoundTag sourceConfig;

    /** {@code sourceConfig} holds the link's settings, e.g. its "Label". */
    public DisplayLinkContext(Level level, BlockPos sourcePos, CompoundTag sourceConfig) {
        this.level = level;
        this.sourcePos = sourcePos;
        this.sourceConfig = sourceConfig;
    }

    public Level level() {
        return level;
    }

    public BlockPos getSourcePos() {
        return sourcePos;
    }

    public BlockEntity getSourceBlockEntity() {
        return level.getBlockEntity(sourcePos);
    }

    public CompoundTag sourceConfig() {
        return sourceConfig;
    }
}
