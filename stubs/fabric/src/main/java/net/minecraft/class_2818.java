// Stand-in for Minecraft: a 16 by 16 column of a level's blocks (LevelChunk).
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.Nullable;

public class class_2818 {

    final class_1937 field_12858;
    private final Map<class_2338, class_2680> blocks = new HashMap<>();

    public class_2818(class_1937 level) {
        this.field_12858 = level;
    }

    public class_2680 method_8320(class_2338 pos) {
        return blocks.getOrDefault(pos, class_2246.field_10124.method_9564());
    }

    /** Sets the state (setBlockState); returns the one it replaced, or null when nothing changed. */
    public @Nullable class_2680 method_12010(class_2338 pos, class_2680 state, boolean isMoving) {
        class_2680 old = method_8320(pos);
        if (old == state) return null;
        if (state.method_26215()) blocks.remove(pos);
        else blocks.put(pos.method_10062(), state);
        // The ship library keeps each ship's record of its blocks from here, as it does from the game's chunks.
        if (field_12858 instanceof class_3218 server) {
            org.alrolio.mod.common.GameUtilsKt.shipBlockChanged(server, pos, state);
        }
        return old;
    }

    public Map<class_2338, class_2680> getBlocks() {
        return blocks;
    }
}
