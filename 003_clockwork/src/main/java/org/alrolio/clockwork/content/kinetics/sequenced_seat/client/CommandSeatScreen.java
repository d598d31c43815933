/*
 * Edits a command seat's rule lists on the client. Four tabs each select the SeatRuleList for one
 * Rotation, and each tab shows SeatRuleList.ROWS rows made of key toggles, an operation cycler and
 * a value stepper. Each editing button changes the list in place and then rebuilds every widget,
 * so labels and captured rules are read again from the seat. Nothing reaches the server until
 * onClose sends the seat's rules in one packet.
 */
package org.alrolio.clockwork.content.kinetics.sequenced_seat.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Rotation;
import net.neoforged.neoforge.network.PacketDistributor;

import org.alrolio.clockwork.content.kinetics.sequenced_seat.CommandSeatBlockEntity;
import org.alrolio.clockwork.content.kinetics.sequenced_seat.InputKey;
import org.alrolio.clockwork.content.kinetics.sequenced_seat.SeatOperation;
import org.alrolio.clockwork.content.kinetics.sequenced_seat.SeatRule;
import org.alrolio.clockwork.content.kinetics.sequenced_seat.SeatRuleList;
import org.alrolio.clockwork.content.kinetics.sequenced_seat.SeatRulesPacket;
import org.alrolio.clockwork.content.kinetics.sequenced_seat.SeatValue;

public class CommandSeatScreen extends Screen {
    private static final ResourceLocation BACKGROUND =
        ResourceLocation.fromNamespaceAndPath("vs_clockwork", "textures/gui/command_seat.png");
    private static final int WINDOW_WIDTH = 173;
    private static final int WINDOW_HEIGHT = 159;

    /**
     * Index i pairs with TAB_LABELS[i] and with the x position of tab button i.
     */
    private static final Rotation[] TABS = {
        Rotation.NONE,
        Rotation.CLOCKWISE_90,
        Rotation.CLOCKWISE_180,
        Rotation.COUNTERCLOCKWISE_90
    };
    private static final String[] TAB_LABELS = {"\u25B2", "\u25B6", "\u25BC", "\u25C0"};

    /**
     * The widgets of row r start at top + 38 + 22r and are 16 high, which leaves 6 pixels between
     * rows.
     */
    private static final int ROW_TOP = 38;
    private static final int ROW_HEIGHT = 22;
    private static final int ROW_WIDGET_HEIGHT = 16;
    /**
     * With five keys, the last key starts at 6 + 4 * 13 = 58 and ends at 70, before the operation
     * button at 74.
     */
    private static final int KEY_X = 6;
    private static final int KEY_STEP = 13;
    private static final int KEY_WIDTH = 12;
    private static final int OPERATION_X = 74;
    private static final int OPERATION_WIDTH = 46;
    private static final int MINUS_X = 122;
    private static final int VALUE_X = 136;
    private static final int VALUE_WIDTH = 20;
    private static final int PLUS_X = 158;
    private static final int STEP_WIDTH = 12;

    private final CommandSeatBlockEntity seat;
    /**
     * Survives rebuilds because rebuildWidgets runs init again without resetting fields, so the
     * chosen tab stays selected.
     */
    private Rotation tab = Rotation.NONE;
    /**
     * Panel origin, recomputed in init so it follows window resizes, and read again by render.
     */
    private int left;
    private int top;

    public CommandSeatScreen(final CommandSeatBlockEntity seat) {
        super(Component.translatable("block.vs_clockwork.command_seat"));
        this.seat = seat;
    }

    @Override
    protected void init() {
        left = (width - WINDOW_WIDTH) / 2;
        top = (height - WINDOW_HEIGHT) / 2;

        for (int i = 0; i < TABS.length; i++) {
            final Rotation candidate = TABS[i];
            // Tab i sits at x = 6 + 41i with width 40, so the last tab ends at 169, inside the
            // 173-wide panel.
            addRenderableWidget(Button.builder(Component.literal(TAB_LABELS[i]), b -> {
                tab = candidate;
                scheduleRebuild();
            }).bounds(left + 6 + i * 41, top + 18, 40, ROW_WIDGET_HEIGHT).build());
        }

        // Widgets are built from the selected tab's list, so switching tabs only changes which
        // list the rebuild reads.
        final SeatRuleList list = seat.getList(tab);
        for (int row = 0; row < SeatRuleList.ROWS; row++) {
            final int rowY = top + ROW_TOP + row * ROW_HEIGHT;
            addRowWidgets(list, row, rowY);
        }

        addRenderableWidget(Button.builder(CommonComponents.GUI_DONE, b -> onClose())
            .bounds(left + 126, top + 142, 41, 14).build());
    }

    private void addRowWidgets(final SeatRuleList list, final int row, final int rowY) {
        final SeatRule rule = list.getRule(row);

        // Row 0 gets no key buttons, so its key set is never edited from this screen.
        if (row > 0) {
            final InputKey[] keys = InputKey.values();
            for (int i = 0; i < keys.length; i++) {
                final InputKey key = keys[i];
                addRenderableWidget(Button.builder(Component.literal(keyLabel(key)), b -> {
                    // rule was read when the widgets were built; the rebuild after each click
                    // reads it again, so the next toggle sees the current key set.
                    if (rule.inputKeys().contains(key)) {
                        list.removeKey(row, key);
                    } else {
                        list.addKey(row, key);
                    }
                    scheduleRebuild();
                }).bounds(left + KEY_X + i * KEY_STEP, rowY, KEY_WIDTH, ROW_WIDGET_HEIGHT).build());
            }
        }

        addRenderableWidget(Button.builder(rule.operation().asComponent(), b -> {
            final SeatOperation[] operations = SeatOperation.values();
            // Steps through the operations by ordinal and wraps around: with n operations, ordinal
            // n-1 goes back to 0.
            list.setOperation(row, operations[(rule.operation().ordinal() + 1) % operations.length]);
            scheduleRebuild();
        }).bounds(left + OPERATION_X, rowY, OPERATION_WIDTH, ROW_WIDGET_HEIGHT).build());

        final SeatValue value = rule.value();
        // A rule without a value gets no stepper buttons, and render draws no number for it.
        if (value == null) {
            return;
        }
        addRenderableWidget(Button.builder(Component.literal("-"), b -> {
            value.step(-1);
            scheduleRebuild();
        }).bounds(left + MINUS_X, rowY, STEP_WIDTH, ROW_WIDGET_HEIGHT).build());
        addRenderableWidget(Button.builder(Component.literal("+"), b -> {
            value.step(1);
            scheduleRebuild();
        }).bounds(left + PLUS_X, rowY, STEP_WIDTH, ROW_WIDGET_HEIGHT).build());
    }

    /**
     * Queues rebuildWidgets on the client's task executor instead of calling it inside the click
     * handler, so the widget list is not replaced while the click that changed it is still being
     * handled.
     */
    private void scheduleRebuild() {
        Minecraft.getInstance().execute(this::rebuildWidgets);
    }

    /**
     * The switch has no default, so it must name every InputKey; a new key would need a label here
     * and room in the key column.
     */
    private static String keyLabel(final InputKey key) {
        return switch (key) {
            case FORWARD -> "W";
            case BACKWARD -> "S";
            case LEFT -> "A";
            case RIGHT -> "D";
            case JUMP -> "\u2423";
        };
    }

    @Override
    public void render(final GuiGraphics graphics, final int mouseX, final int mouseY, final float partialTick) {
        // Draws the standard background directly, because the override below is empty.
        super.renderBackground(graphics, mouseX, mouseY, partialTick);
        graphics.blit(BACKGROUND, left, top, 0, 0, WINDOW_WIDTH, WINDOW_HEIGHT);

        graphics.drawCenteredString(font, title, left + WINDOW_WIDTH / 2, top + 6, 0xFFFFFF);

        final SeatRuleList list = seat.getList(tab);
        for (int row = 0; row < SeatRuleList.ROWS; row++) {
            final SeatRule rule = list.getRule(row);
            final int rowY = top + ROW_TOP + row * ROW_HEIGHT;

            final boolean current = row == currentRow(list);
            if (current) {
                // The band reaches 2 pixels above and 1 below the 16-high widgets and is inset 4
                // pixels from each side of the panel.
                graphics.fill(left + 4, rowY - 2, left + WINDOW_WIDTH - 4, rowY + ROW_WIDGET_HEIGHT + 1, 0x40FFFFFF);
            }

            if (row > 0) {
                final InputKey[] keys = InputKey.values();
                for (int i = 0; i < keys.length; i++) {
                    if (rule.inputKeys().contains(keys[i])) {
                        final int keyX = left + KEY_X + i * KEY_STEP;
                        // A translucent green fill marks each key that is in the rule's key set.
                        graphics.fill(keyX, rowY, keyX + KEY_WIDTH, rowY + ROW_WIDGET_HEIGHT, 0x8000FF00);
                    }
                }
            }

            final SeatValue value = rule.value();
            if (value != null) {
                graphics.drawCenteredString(font, value.asComponent(), left + VALUE_X + VALUE_WIDTH / 2, rowY + 4, 0x404040);
            }
        }

        // Widgets are drawn last, on top of the panel, the highlights and the values.
        super.render(graphics, mouseX, mouseY, partialTick);
    }

    @Override
    public void renderBackground(final GuiGraphics graphics, final int mouseX, final int mouseY, final float partialTick) {
        // Laid at the start of render, under the panel; the base render would lay it again over it.
    }

    /**
     * Scans from the last row upward and returns the first row that has any key, so keys on rows 1
     * and 3 give 3; with no keys anywhere it returns 0.
     */
    private int currentRow(final SeatRuleList list) {
        for (int row = SeatRuleList.ROWS - 1; row >= 0; row--) {
            if (!list.getRule(row).inputKeys().isEmpty()) {
                return row;
            }
        }
        return 0;
    }

    @Override
    public void onClose() {
        // Edits up to now changed only the client's copy of the lists; this sends them to the
        // server, both for the Done button and for any other close that goes through onClose.
        PacketDistributor.sendToServer(SeatRulesPacket.of(seat));
        super.onClose();
    }

    @Override
    public boolean isPauseScreen() {
        // Keeps a single-player game running while the screen is open.
        return false;
    }
}
