/*
 * Shows one icon slot per Gravitron mode in a row near the bottom of the screen. The selected icon
 * is raised and labelled, and up to four description lines appear below the row. Scrolling cycles
 * the mode, and each change is applied at once through GravitronToolMenuHandler.select, which sets
 * it locally and sends it to the server. Closing therefore never commits or reverts anything. The
 * menu closes on a left click, a right click, release of the tool-menu key, or when the Gravitron
 * leaves the main hand. Its removal starts the handler's reopen cooldown.
 */
package org.alrolio.clockwork.content.curiosities.tools.gravitron.client;

import com.mojang.blaze3d.platform.InputConstants;
import com.simibubi.create.AllKeys;
import com.simibubi.create.foundation.gui.AllIcons;

import net.createmod.catnip.gui.AbstractSimiScreen;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

import org.alrolio.clockwork.content.curiosities.tools.gravitron.GravitronTools;

/**
 * The Gravitron tool menu, one slot per {@link GravitronTools mode}. Each
 * selection is sent to the server by {@link GravitronToolMenuHandler}, and the
 * server confirms the switch in the action bar.
 */
public class GravitronToolMenu extends AbstractSimiScreen {

    private static final ResourceLocation ICONS = ResourceLocation.fromNamespaceAndPath(
        "vs_clockwork", "textures/gui/icons.png");
    private static final ResourceLocation PANEL = ResourceLocation.fromNamespaceAndPath(
        "vs_clockwork", "textures/gui/overlay.png");

    private static final int ICON_SIZE = 16;
    private static final int SLOT = 50;
    private static final int PANEL_HEIGHT = 30;
    private static final int LABEL_COLOR = 0xDDCCFF;
    private static final int DESCRIPTION_COLOR = 0xCCCCDD;
    /** How far the selected icon rises above the row. */
    private static final int SELECTED_LIFT = 10;

    /**
     * The array is in ordinal order, so slot i always shows the mode whose ordinal is i.
     */
    private final GravitronTools[] tools = GravitronTools.values();
    private GravitronTools selected;

    public GravitronToolMenu(GravitronTools initial) {
        super(Component.empty());
        this.selected = initial;
        // With five modes the width is 5 * 50 + 30 = 280. The 220 floor applies only when there
        // are four or fewer modes, for example 4 * 50 + 30 = 230 versus 3 * 50 + 30 = 180.
        setWindowSize(Math.max(tools.length * SLOT + PANEL_HEIGHT, 220), PANEL_HEIGHT);
    }

    @Override
    public void tick() {
        super.tick();
        // Close the menu once the Gravitron is no longer held
        if (!GravitronToolMenuHandler.holdingGravitron()) {
            Minecraft.getInstance().setScreen(null);
        }
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        // Scrolling up (scrollY > 0) gives cycle(-1), moving to the previous mode. From GRAB that
        // is floorMod(-1, 5) = 4, which is LOCK. A scrollY of 0 gives cycle(0), the same mode,
        // which select ignores.
        select(selected.cycle((int) Math.round(-Math.signum(scrollY))));
        return true;
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // A left click goes through onClose and a right click through setScreen(null). Minecraft
        // calls removed() on the old screen either way, so both paths start the cooldown.
        if (button == 0) {
            onClose();
            return true;
        }
        if (button == 1) {
            Minecraft.getInstance().setScreen(null);
            return true;
        }
        return super.mouseClicked(mouseX, mouseY, button);
    }

    @Override
    public boolean keyReleased(int keyCode, int scanCode, int modifiers) {
        // The handler opens the menu on a key press, and this closes it on release, so the mode is
        // picked while the key is held.
        if (AllKeys.TOOL_MENU.getKeybind().isActiveAndMatches(InputConstants.getKey(keyCode, scanCode))) {
            onClose();
            return true;
        }
        return super.keyReleased(keyCode, scanCode, modifiers);
    }

    @Override
    public void removed() {
        // Start the reopen cooldown
        GravitronToolMenuHandler.onMenuClosed();
        super.removed();
    }

    @Override
    protected void renderWindow(GuiGraphics graphics, int mouseX, int mouseY, float partialTicks) {
        int rowWidth = tools.length * SLOT;
        int rowLeft = (width - rowWidth) / 2;
        // The row sits 75 pixels above the bottom of the screen, centred horizontally.
        int rowTop = height - 75;

        // The panel extends PANEL_HEIGHT / 2 = 15 pixels past each end of the row, so its
        // 280-pixel width matches the window width.
        graphics.blit(PANEL, rowLeft - PANEL_HEIGHT / 2, rowTop, 0, 0, rowWidth + PANEL_HEIGHT, PANEL_HEIGHT,
            ICON_SIZE, ICON_SIZE);

        for (int i = 0; i < tools.length; i++) {
            GravitronTools tool = tools[i];
            boolean isSelected = tool == selected;
            // The offset 17 centres the 16-pixel icon in its 50-pixel slot (17 + 16 + 17 = 50).
            int iconX = rowLeft + i * SLOT + 17;
            // PANEL_HEIGHT / 4 is 7 by integer division. Lifting the selected icon by 10 puts it 3
            // pixels above the panel top.
            int iconY = rowTop + PANEL_HEIGHT / 4 - (isSelected ? SELECTED_LIFT : 0);

            if (tool == GravitronTools.LOCK) {
                // The lock mode uses the lock icon from Create's palette
                AllIcons.I_CONFIG_LOCKED.render(graphics, iconX, iconY);
            } else {
                // The source u comes from iconU. For example, DESTROY in column 3 reads u = 48
                // from the 256x256 sheet. The 0 before it is the z offset.
                graphics.blit(ICONS, iconX, iconY, 0, tool.iconU(), 0, ICON_SIZE, ICON_SIZE, 256, 256);
            }

            if (isSelected) {
                graphics.drawCenteredString(font, tool.displayName(), iconX + ICON_SIZE / 2, iconY - 10,
                    LABEL_COLOR);
            }
        }

        Component hint = Component.translatable("vs_clockwork.gui.toolmenu.cycle");
        graphics.drawCenteredString(font, hint, width / 2, rowTop - 12, LABEL_COLOR);

        int textY = rowTop + PANEL_HEIGHT + 6;
        // A line whose text resolves to empty is skipped without advancing textY, so it leaves no
        // blank gap.
        for (int line = 0; line < 4; line++) {
            Component description = Component.translatable(selected.descriptionKey(line));
            if (!description.getString().isEmpty()) {
                graphics.drawString(font, description, rowLeft, textY, DESCRIPTION_COLOR);
                textY += 10;
            }
        }
    }

    /**
     * Both empty overrides stop any background from being drawn behind the row, so the world stays
     * visible.
     */
    @Override
    public void renderBackground(GuiGraphics graphics, int mouseX, int mouseY, float partialTicks) {
        // No background dimming behind the menu
    }

    @Override
    protected void renderMenuBackground(GuiGraphics graphics) {
    }

    private void select(GravitronTools tool) {
        // Skipping an unchanged mode means a zero scroll sends no packet.
        if (tool == selected) {
            return;
        }
        selected = tool;
        GravitronToolMenuHandler.select(tool);
    }
}
