/*
 * Subclasses the universal joint item without overriding anything, so all its behaviour comes from
 * that item.
 */
package org.alrolio.clockwork.content.kinetics.universal_shaft;

import net.minecraft.world.item.Item;

import org.alrolio.clockwork.content.kinetics.universal_joint.UniversalJointItem;

public class UniversalShaftItem extends UniversalJointItem {
    public UniversalShaftItem(final Item.Properties properties) {
        super(properties);
    }
}
