// Stand-in for Minecraft: data saved with a level (SavedData).
package net.minecraft;

public abstract class class_18 {

    private boolean dirty;

    public abstract class_2487 method_75(class_2487 tag);

    public void method_80() {
        method_78(true);
    }

    public void method_78(boolean dirty) {
        this.dirty = dirty;
    }

    public boolean method_79() {
        return dirty;
    }
}
