// Stand-in for Minecraft: the colour and formatting of a piece of text.
package net.minecraft.network.chat;

import org.jetbrains.annotations.Nullable;

import net.minecraft.ChatFormatting;

public record Style(@Nullable Integer color, boolean bold, boolean italic, boolean underlined) {

    public static final Style EMPTY = new Style(null, false, false, false);

    public Style withColor(@Nullable ChatFormatting formatting) {
        return formatting == null ? this : withColor(formatting.getColor());
    }

    public Style withColor(@Nullable Integer rgb) {
        return new Style(rgb, bold, italic, underlined);
    }

    public Style withBold(boolean value) {
        return new Style(color, value, italic, underlined);
    }

    public Style withItalic(boolean value) {
        return new Style(color, bold, value, underlined);
    }

    public Style applyFormat(ChatFormatting formatting) {
        return switch (formatting) {
            case BOLD -> withBold(true);
            case ITALIC -> withItalic(true);
            case UNDERLINE -> new Style(color, bold, italic, true);
            case RESET -> EMPTY;
            default -> formatting.isColor() ? withColor(formatting) : this;
        };
    }

    public Style applyFormats(ChatFormatting... formats) {
        Style style = this;
        for (ChatFormatting format : formats) {
            style = style.applyFormat(format);
        }
        return style;
    }
}
