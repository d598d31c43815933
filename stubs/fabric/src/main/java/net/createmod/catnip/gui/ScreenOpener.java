// Stand-in for Catnip: opens a screen on the client.
package net.createmod.catnip.gui;

import net.minecraft.class_310;
import net.minecraft.class_437;

public final class ScreenOpener {

    private ScreenOpener() {
    }

    public static void open(class_437 screen) {
        class_310.method_1551().method_1507(screen);
    }
}
