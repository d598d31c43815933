// Stand-in for Minecraft: the vanilla sounds the mod plays.
package net.minecraft.sounds;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;

public final class SoundEvents {

    public static final SoundEvent ITEM_PICKUP = vanilla("entity.item.pickup");
    public static final SoundEvent ITEM_FRAME_ROTATE_ITEM = vanilla("entity.item_frame.rotate_item");
    public static final Holder<SoundEvent> ARMOR_EQUIP_LEATHER = Holder.direct(vanilla("item.armor.equip_leather"));

    private SoundEvents() {
    }

    /**
     * Builds events without registering them, unlike Minecraft's registered sounds.
     */
    private static SoundEvent vanilla(String path) {
        return SoundEvent.createVariableRangeEvent(ResourceLocation.withDefaultNamespace(path));
    }
}
