/*
 * Holds shared static state. face is written by the toggleBindMode injection in
 * MixinLinkedControllerItem; doingFlaps starts true and is not changed by the code shown.
 */
package org.alrolio.clockwork;

import net.minecraft.class_2350;

public class LinkedControllerClientHandlerMixinStorage {
    public static class_2350 face = null;
    public static boolean doingFlaps = true;

    public static void doNothing() {
        // Do nothing
    }
}
