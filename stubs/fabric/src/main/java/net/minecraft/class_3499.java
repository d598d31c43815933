// Stand-in for Minecraft: a saved structure (StructureTemplate); only the position transform is kept.
package net.minecraft;

public class class_3499 {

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
