/*
 * Stores one compass stack for a lodefocus block and keeps clients' copies current. setCompass
 * stores the stack, marks the block for saving and pushes a data packet. write and read carry it
 * under the same tag whether saving or syncing, since clientPacket is ignored. On destroy, the
 * server drops any held stack at the block's centre.
 */
package org.alrolio.clockwork.content.curiosities.sensor.rotation;

import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.Containers;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Holds the compass a lodefocus steers by, and syncs it so clients can draw it on top.
 */
public class LodefocusBlockEntity extends SmartBlockEntity {

    /**
     * Never null: EMPTY stands for no compass, which the isEmpty check in destroy relies on.
     */
    private ItemStack compass = ItemStack.EMPTY;

    public LodefocusBlockEntity(final BlockEntityType<?> type, final BlockPos pos, final BlockState state) {
        super(type, pos, state);
    }

    /**
     * No Create behaviours are attached; the block entity only carries the compass.
     */
    @Override
    public void addBehaviours(final List<BlockEntityBehaviour> behaviours) {
    }

    /** The held compass; empty when there is none. */
    public ItemStack getCompass() {
        return this.compass;
    }

    public void setCompass(final ItemStack compass) {
        // The stack reference is stored as given, not copied.
        this.compass = compass;
        this.setChanged();
        // setChanged only marks the block for saving; sendData is what pushes the new stack to
        // clients.
        this.sendData();
    }

    @Override
    public void destroy() {
        super.destroy();
        // Breaking the block drops the compass rather than losing it.
        if (this.level != null && !this.level.isClientSide && !this.compass.isEmpty()) {
            Containers.dropItemStack(this.level, this.worldPosition.getX() + 0.5, this.worldPosition.getY() + 0.5,
                this.worldPosition.getZ() + 0.5, this.compass);
            // Clearing after the drop keeps a later save or second destroy from yielding the
            // compass again.
            this.compass = ItemStack.EMPTY;
        }
    }

    @Override
    protected void write(final CompoundTag tag, final HolderLookup.Provider registries, final boolean clientPacket) {
        super.write(tag, registries, clientPacket);
        // An empty stack is written too, so a packet sent after removal clears the client's copy.
        tag.put("Compass", this.compass.saveOptional(registries));
    }

    @Override
    protected void read(final CompoundTag tag, final HolderLookup.Provider registries, final boolean clientPacket) {
        super.read(tag, registries, clientPacket);
        // A missing or empty Compass tag parses to ItemStack.EMPTY, keeping the field non-null.
        this.compass = ItemStack.parseOptional(registries, tag.getCompound("Compass"));
    }
}
