package org.alrolio.clockwork.content.curiosities.tools.gravitron;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;

import org.jetbrains.annotations.Nullable;

/**
 * The Gravitron's selectable modes.
 * <p>
 * The current selection is kept per player, keyed by UUID, and read through
 * {@link #get(Player)}.
 */
public enum GravitronTools {

    GRAB("grab", 0),

    ASSEMBLE("assemble", 1),

    GRAB_AND_ASSEMBLE("grab_and_assemble", 2),

    DESTROY("destroy", 3),

    LOCK("lock", 4);

    private static final GravitronTools[] VALUES = values();
    private static final Map<UUID, GravitronTools> SELECTED = new ConcurrentHashMap<>();

    private final String id;
    private final int iconColumn;

    GravitronTools(String id, int iconColumn) {
        this.id = id;
        this.iconColumn = iconColumn;
    }

    /** Translation key for the mode name. */
    public String langKey() {
        return "vs_clockwork.gravitron.tool." + id;
    }

    /** Translation key for one line of the mode's description. */
    public String descriptionKey(int line) {
        return langKey() + ".description." + line;
    }

    public Component displayName() {
        return Component.translatable(langKey());
    }

    /** Horizontal offset into {@code icons.png} for this mode's 16px column. */
    public int iconU() {
        return iconColumn * 16;
    }

    /** The next mode in the cycle, wrapping. {@code steps} may be negative. */
    public GravitronTools cycle(int steps) {
        return VALUES[Math.floorMod(ordinal() + steps, VALUES.length)];
    }

    public static GravitronTools byIndex(int index) {
        return index >= 0 && index < VALUES.length ? VALUES[index] : GRAB;
    }

    /** The player's current mode. Defaults to {@link #GRAB} until they choose otherwise. */
    public static GravitronTools get(@Nullable Player player) {
        if (player == null) {
            return GRAB;
        }
        return SELECTED.getOrDefault(player.getUUID(), GRAB);
    }

    public static void set(@Nullable Player player, GravitronTools tool) {
        if (player == null) {
            return;
        }
        if (tool == GRAB) {
            SELECTED.remove(player.getUUID());
        } else {
            SELECTED.put(player.getUUID(), tool);
        }
    }

    /** Drops any memory of the player's selected mode. */
    public static void clear(@Nullable Player player) {
        if (player != null) {
            SELECTED.remove(player.getUUID());
        }
    }
}
