// Stand-in for Minecraft: height maps (Heightmap) and their kinds.
package net.minecraft;

public class class_2902 {

    /** The kinds of height map (Heightmap.Types): the first counts any block, the second only blocks that stop motion. */
    public enum class_2903 {
        field_13203,
        field_13197,
        field_13202,
        field_13200
    }
}
