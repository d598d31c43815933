// Stand-in for Minecraft: the lodestone a compass points at, kept as an item data component.
package net.minecraft.world.item.component;

import java.util.Optional;

import net.minecraft.core.GlobalPos;

/** {@code tracked} compasses lose their target when the lodestone goes. */
public record LodestoneTracker(Optional<GlobalPos> target, boolean tracked) {
}
