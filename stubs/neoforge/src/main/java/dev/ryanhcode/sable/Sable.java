// Stand-in for Sable: the library's entry points.
package dev.ryanhcode.sable;

import dev.ryanhcode.sable.api.sublevel.SubLevelContainer;
import dev.ryanhcode.sable.sublevel.SubLevel;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class Sable {

    public static final Logger LOGGER = LoggerFactory.getLogger("Sable");
    public static final Helper HELPER = new Helper();

    private Sable() {
    }

    public static final class Helper {

        private Helper() {
        }

        /** The sub-level whose plot holds pos, or null when pos is in the world itself. */
        @Nullable
        public SubLevel getContaining(Level level, BlockPos pos) {
            return SubLevelContainer.getContainer(level).getContaining(pos);
        }
    }
}
