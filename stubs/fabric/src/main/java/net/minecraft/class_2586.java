// Stand-in for Minecraft: a block entity (BlockEntity).
package net.minecraft;

import org.jetbrains.annotations.Nullable;

public abstract class class_2586 {

    private final class_2591<?> type;
    protected @Nullable class_1937 field_11863;
    protected final class_2338 field_11867;
    private class_2680 blockState;
    protected boolean field_11865;

    public class_2586(class_2591<?> type, class_2338 pos, class_2680 state) {
        this.type = type;
        this.field_11867 = pos.method_10062();
        this.blockState = state;
    }

    public class_2591<?> method_11017() {
        return type;
    }

    public @Nullable class_1937 method_10997() {
        return field_11863;
    }

    public void method_31662(class_1937 level) {
        this.field_11863 = level;
    }

    public boolean method_11002() {
        return field_11863 != null;
    }

    public class_2338 method_11016() {
        return field_11867;
    }

    public class_2680 method_11010() {
        return blockState;
    }

    public void method_31664(class_2680 state) {
        this.blockState = state;
    }

    /** Loads the saved data (load). */
    public void method_11014(class_2487 tag) {
    }

    /** Writes the data to save (saveAdditional). */
    protected void method_11007(class_2487 tag) {
    }

    public class_2487 method_38244() {
        class_2487 tag = new class_2487();
        method_11007(tag);
        return tag;
    }

    public class_2487 method_16887() {
        return new class_2487();
    }

    /** Marks the data changed; the level learns of it (its neighbours' comparators would re-read it). */
    public void method_5431() {
        // Only the level is told, where the game also updates the comparator output of neighbours
        // unless the state is air.
        if (field_11863 != null) field_11863.blockEntityChanged(field_11867);
    }

    public boolean method_11015() {
        return field_11865;
    }

    public void method_11012() {
        field_11865 = true;
    }

    public void method_10996() {
        field_11865 = false;
    }
}
