/*
 * Listens to client events for the Gravitron menu. A press of Create's tool-menu key opens
 * GravitronToolMenu, seeded with the player's locally stored mode. The press is ignored while the
 * reopen cooldown runs, while another screen is open, in spectator mode, or when the main hand
 * holds no Gravitron. The menu calls back into select for each change and into onMenuClosed when
 * it is removed. The client tick counts the cooldown down, and logging out clears both the
 * cooldown and the local selection.
 */
package org.alrolio.clockwork.content.curiosities.tools.gravitron.client;

import com.simibubi.create.AllKeys;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.network.PacketDistributor;

import org.lwjgl.glfw.GLFW;
import org.alrolio.clockwork.content.curiosities.tools.gravitron.GravitronItem;
import org.alrolio.clockwork.content.curiosities.tools.gravitron.GravitronToolPacket;
import org.alrolio.clockwork.content.curiosities.tools.gravitron.GravitronTools;

/**
 * Opens the {@link GravitronToolMenu} with Create's tool-menu keybind while
 * the Gravitron is held, and ships the selection to the server.
 */
@EventBusSubscriber(modid = "vs_clockwork", value = Dist.CLIENT)
public final class GravitronToolMenuHandler {

    /** Ticks to wait after the menu closes before it can reopen. */
    private static final int REOPEN_COOLDOWN = 3;

    /**
     * Counts the remaining client ticks. While it is above zero, key presses are ignored, so a
     * press within 3 ticks of the menu closing does not reopen it.
     */
    private static int cooldown;

    private GravitronToolMenuHandler() {
    }

    @SubscribeEvent
    public static void onKeyInput(final InputEvent.Key event) {
        // Only the initial press counts. Repeats and releases are ignored here, and the open menu
        // handles the release itself.
        if (cooldown > 0 || event.getAction() != GLFW.GLFW_PRESS) {
            return;
        }
        if (!AllKeys.TOOL_MENU.doesModifierAndCodeMatch(event.getKey())) {
            return;
        }

        Minecraft mc = Minecraft.getInstance();
        // Requiring mc.screen to be null also stops the menu from opening over itself or over any
        // other screen.
        if (mc.player == null || mc.screen != null || mc.gameMode == null) {
            return;
        }
        // Spectators can't pick tools
        if (mc.gameMode.getPlayerMode() == GameType.SPECTATOR) {
            return;
        }
        if (!holdingGravitron()) {
            return;
        }

        // The local map returns GRAB for a player without an entry.
        mc.setScreen(new GravitronToolMenu(GravitronTools.get(mc.player)));
    }

    @SubscribeEvent
    public static void onClientTick(final ClientTickEvent.Post event) {
        if (cooldown > 0) {
            cooldown--;
        }
    }

    @SubscribeEvent
    public static void onLoggingOut(final ClientPlayerNetworkEvent.LoggingOut event) {
        // event.getPlayer() may be null, which clear tolerates. The next session then starts at
        // GRAB with no cooldown.
        GravitronTools.clear(event.getPlayer());
        cooldown = 0;
    }

    static boolean holdingGravitron() {
        LocalPlayer player = Minecraft.getInstance().player;
        if (player == null) {
            return false;
        }
        ItemStack held = player.getMainHandItem();
        // Only the main hand is checked, so a Gravitron in the offhand neither opens nor keeps
        // open the menu.
        return held.getItem() instanceof GravitronItem;
    }

    static void select(GravitronTools tool) {
        LocalPlayer player = Minecraft.getInstance().player;
        // Show the switch instantly locally...
        GravitronTools.set(player, tool);
        // ...and let the server apply and confirm it in the action bar
        PacketDistributor.sendToServer(new GravitronToolPacket(tool.ordinal()));
    }

    static void onMenuClosed() {
        cooldown = REOPEN_COOLDOWN;
    }
}
