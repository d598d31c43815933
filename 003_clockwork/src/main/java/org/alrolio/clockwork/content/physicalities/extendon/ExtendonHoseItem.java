/*
 * Lets any block entity implementing UniversalJoint count as a joint for the inherited item logic;
 * whether two joints actually pair is left to the joint's own connectTo.
 */
package org.alrolio.clockwork.content.physicalities.extendon;

import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.entity.BlockEntity;

import org.alrolio.clockwork.content.kinetics.universal_joint.UniversalJoint;
import org.alrolio.clockwork.content.kinetics.universal_joint.UniversalJointItem;

public class ExtendonHoseItem extends UniversalJointItem {

    public ExtendonHoseItem(final Item.Properties properties) {
        super(properties);
    }

    @Override
    protected boolean isJoint(final BlockEntity blockEntity) {
        return blockEntity instanceof UniversalJoint;
    }
}
