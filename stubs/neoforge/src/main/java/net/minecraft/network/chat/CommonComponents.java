// Stand-in for Minecraft: shared GUI texts.
package net.minecraft.network.chat;

public final class CommonComponents {

    public static final Component GUI_DONE = Component.translatable("gui.done");
    public static final Component EMPTY = Component.empty();

    private CommonComponents() {
    }
}
