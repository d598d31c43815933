// Stand-in for Sable: one chunk column of a plot and the box of its blocks.
package dev.ryanhcode.sable.sublevel.plot;

import dev.ryanhcode.sable.companion.math.BoundingBox3ic;

import net.minecraft.world.level.ChunkPos;

/** The box is chunk-local in x and z (0 to 15) and absolute in y. */
public class PlotChunkHolder {

    private final ChunkPos pos;
    private final BoundingBox3ic boundingBox;

    public PlotChunkHolder(ChunkPos pos, BoundingBox3ic boundingBox) {
        this.pos = pos;
        this.boundingBox = boundingBox;
    }

    public ChunkPos getPos() {
        return pos;
    }

    public BoundingBox3ic getBoundingBox() {
        return boundingBox;
    }
}
