// Stand-in for Minecraft: a saved structure (StructureTemplate): blocks taken from a level and placed again, turned
// and mirrored. No entities, jigsaw or processors; a state is turned, not mirrored.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.Nullable;

public class class_3499 {

    private final List<class_3501> blocks = new ArrayList<>();

    /** Takes the blocks of the box at start (fillFromWorld), with their block entities' saved data. */
    public void method_15174(class_1937 level, class_2338 start, class_2382 size, boolean withEntities,
            @Nullable class_2248 toIgnore) {
        blocks.clear();
        for (int x = 0; x < size.method_10263(); x++) {
            for (int y = 0; y < size.method_10264(); y++) {
                for (int z = 0; z < size.method_10260(); z++) {
                    class_2338 pos = start.method_10069(x, y, z);
                    class_2680 state = level.method_8320(pos);
                    if (state.method_26215() || state.method_26204() == toIgnore) continue;
                    class_2586 be = level.method_8321(pos);
                    blocks.add(new class_3501(new class_2338(x, y, z), state, be == null ? null : be.method_38244()));
                }
            }
        }
    }

    /**
     * Places the blocks at pos (placeInWorld), each moved by the settings' mirror and rotation about the pivot;
     * a block entity loads its saved data once its block stands.
     */
    public boolean method_15172(class_5425 level, class_2338 pos, class_2338 pivot, class_3492 settings,
            class_5819 random, int flags) {
        if (blocks.isEmpty()) return false;
        for (class_3501 block : blocks) {
            class_2338 at = method_15168(block.comp_1341(), settings.method_15114(), settings.method_15113(), pivot)
                    .method_10081(pos);
            level.method_8652(at, block.comp_1342().method_26186(settings.method_15113()), flags);
            class_2586 be = block.comp_1343() == null ? null : level.method_8321(at);
            if (be != null) be.method_11014(block.comp_1343().method_10553());
        }
        return true;
    }

    /** Mirrors, then rotates the position about the pivot in the horizontal plane. */
    public static class_2338 method_15168(class_2338 pos, class_2415 mirror, class_2470 rotation, class_2338 pivot) {
        int x = pos.method_10263();
        int y = pos.method_10264();
        int z = pos.method_10260();
        boolean mirrored = true;
        switch (mirror) {
            case field_11300 -> z = -z;
            case field_11301 -> x = -x;
            default -> mirrored = false;
        }
        int px = pivot.method_10263();
        int pz = pivot.method_10260();
        return switch (rotation) {
            case field_11465 -> new class_2338(px - pz + z, y, px + pz - x);
            case field_11463 -> new class_2338(px + pz - z, y, pz - px + x);
            case field_11464 -> new class_2338(px + px - x, y, pz + pz - z);
            default -> mirrored ? new class_2338(x, y, z) : pos;
        };
    }

    /** One block of a structure: where it is, its state, and its block entity's data (or null). */
    public record class_3501(class_2338 comp_1341, class_2680 comp_1342, class_2487 comp_1343) {
    }
}
