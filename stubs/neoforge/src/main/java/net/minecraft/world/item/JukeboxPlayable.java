// Stand-in for Minecraft: the data component that makes an item a music disc.
package net.minecraft.world.item;

public record JukeboxPlayable(EitherHolder<JukeboxSong> song, boolean showInTooltip) {
}
