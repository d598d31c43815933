package org.alrolio.clockwork.content.kinetics.universal_joint;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.Nullable;

/**
 * One end of a point-to-point link between two block entities (universal shafts, extendons and
 * hose ports). {@link UniversalJointItem} makes the link; each end decides what it passes along it.
 */
public interface UniversalJoint {

    /** The linked end, or null while unlinked or before a loaded link has been resolved again. */
    @Nullable
    UniversalJoint getConnectedJoint();

    BlockPos getJointPos();

    /** How far apart, in blocks between centres, the two ends may be when the link is made. */
    double getMaxCreationDistance();

    /** The item a link costs, and that is handed back when it is undone. */
    ItemStack getConnectionItem();

    /**
     * Links this end to {@code other}; this end becomes the main one. An end that cannot take the
     * link (already linked, or the wrong kind of partner) leaves both ends as they were.
     */
    void connectTo(UniversalJoint other);

    void disconnect();
}
