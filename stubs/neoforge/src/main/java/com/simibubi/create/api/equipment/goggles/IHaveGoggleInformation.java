// Stand-in for Create: a block entity that adds lines to the goggle overlay.
package com.simibubi.create.api.equipment.goggles;

import java.util.List;

import net.minecraft.network.chat.Component;

public interface IHaveGoggleInformation {

    /**
     * Adds the lines shown while a player wearing goggles looks at this block.
     *
     * @return whether any line was added
     */
    default boolean addToGoggleTooltip(List<Component> tooltip, boolean isPlayerSneaking) {
        return false;
    }
}
