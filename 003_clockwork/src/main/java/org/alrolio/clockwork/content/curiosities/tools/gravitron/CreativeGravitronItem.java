package org.alrolio.clockwork.content.curiosities.tools.gravitron;

import net.minecraft.world.item.Item;

/**
 * Creative variant of the Gravitron item; always supercharged.
 */
public class CreativeGravitronItem extends GravitronItem {

    public CreativeGravitronItem(final Item.Properties properties) {
        super(properties);
    }

    @Override
    protected boolean isSupercharged() {
        // Always true, so this variant never depends on whatever GravitronItem normally checks.
        return true;
    }
}
