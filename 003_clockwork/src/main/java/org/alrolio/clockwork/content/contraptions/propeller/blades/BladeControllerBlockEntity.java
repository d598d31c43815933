package org.alrolio.clockwork.content.contraptions.propeller.blades;

import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;

import dev.ryanhcode.sable.api.block.BlockEntitySubLevelActor;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.util.Mth;
import net.minecraft.world.Containers;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

import org.alrolio.clockwork.content.contraptions.propeller.blades.item.BladeItem;

/**
 * Holds a controller's blade items and their collective pitch, and syncs both to clients for
 * {@link org.alrolio.clockwork.content.contraptions.propeller.blades.client.BladeControllerRenderer}.
 *
 * <p>It is a sub-level actor only so that a propeller bearing finds it among the block entities of
 * the sub-level it assembled; it applies no force itself.
 */
public class BladeControllerBlockEntity extends SmartBlockEntity implements BlockEntitySubLevelActor {

    /** As many blades as the largest blade set, the copter's. */
    public static final int MAX_BLADES = 6;
    /**
     * The pitch a fresh controller starts at: the angle the propeller's lift model is tuned
     * around.
     */
    public static final double DEFAULT_PITCH_DEGREES = 10.0;
    /** Beyond this the propeller's linear lift slope no longer describes a blade. */
    public static final double MAX_PITCH_DEGREES = 45.0;

    private final NonNullList<ItemStack> blades = NonNullList.withSize(MAX_BLADES, ItemStack.EMPTY);
    private double pitchDegrees = DEFAULT_PITCH_DEGREES;

    public BladeControllerBlockEntity(final BlockEntityType<?> type, final BlockPos pos, final BlockState state) {
        super(type, pos, state);
    }

    @Override
    public void addBehaviours(final List<BlockEntityBehaviour> behaviours) {
    }

    /** One record per mounted blade, in slot order, all at the current pitch. */
    public List<BladeData> bladeData() {
        return BladeData.of(this.blades, this.pitchDegrees);
    }

    public double pitchDegrees() {
        return this.pitchDegrees;
    }

    public void setPitchDegrees(final double degrees) {
        final double clamped = Mth.clamp(degrees, -MAX_PITCH_DEGREES, MAX_PITCH_DEGREES);
        // Held redstone calls this every tick; an unchanged pitch sends nothing.
        if (clamped == this.pitchDegrees) {
            return;
        }
        this.pitchDegrees = clamped;
        this.notifyUpdate();
    }

    /** Mounts one blade in the first free slot; false when it is no blade or every slot is taken. */
    public boolean insertBlade(final ItemStack blade) {
        if (!(blade.getItem() instanceof BladeItem)) {
            return false;
        }
        for (int slot = 0; slot < this.blades.size(); slot++) {
            if (this.blades.get(slot).isEmpty()) {
                this.blades.set(slot, blade.copyWithCount(1));
                this.notifyUpdate();
                return true;
            }
        }
        return false;
    }

    /** Takes out the blade mounted last, or EMPTY when none is mounted. */
    public ItemStack removeBlade() {
        for (int slot = this.blades.size() - 1; slot >= 0; slot--) {
            final ItemStack blade = this.blades.get(slot);
            if (!blade.isEmpty()) {
                this.blades.set(slot, ItemStack.EMPTY);
                this.notifyUpdate();
                return blade;
            }
        }
        return ItemStack.EMPTY;
    }

    /** Drops every mounted blade at the controller and empties it. */
    public void dropBlades() {
        if (this.level == null) {
            return;
        }
        for (int slot = 0; slot < this.blades.size(); slot++) {
            final ItemStack blade = this.blades.get(slot);
            if (!blade.isEmpty()) {
                Containers.dropItemStack(this.level, this.worldPosition.getX() + 0.5, this.worldPosition.getY() + 0.5,
                    this.worldPosition.getZ() + 0.5, blade);
                this.blades.set(slot, ItemStack.EMPTY);
            }
        }
        this.notifyUpdate();
    }

    @Override
    protected void write(final CompoundTag compound, final HolderLookup.Provider registries, final boolean clientPacket) {
        super.write(compound, registries, clientPacket);
        final ListTag list = new ListTag();
        for (int slot = 0; slot < this.blades.size(); slot++) {
            final ItemStack blade = this.blades.get(slot);
            if (!blade.isEmpty()) {
                final CompoundTag entry = (CompoundTag) blade.save(registries);
                entry.putByte("Slot", (byte) slot);
                list.add(entry);
            }
        }
        compound.put("Blades", list);
        compound.putDouble("Pitch", this.pitchDegrees);
    }

    @Override
    protected void read(final CompoundTag compound, final HolderLookup.Provider registries, final boolean clientPacket) {
        super.read(compound, registries, clientPacket);
        for (int slot = 0; slot < this.blades.size(); slot++) {
            this.blades.set(slot, ItemStack.EMPTY);
        }
        final ListTag list = compound.getList("Blades", Tag.TAG_COMPOUND);
        for (int i = 0; i < list.size(); i++) {
            final CompoundTag entry = list.getCompound(i);
            final int slot = entry.getByte("Slot");
            if (slot >= 0 && slot < this.blades.size()) {
                this.blades.set(slot, ItemStack.parseOptional(registries, entry));
            }
        }
        // Data without a pitch keeps the default rather than a flat, liftless 0.
        this.pitchDegrees = compound.contains("Pitch") ? compound.getDouble("Pitch") : DEFAULT_PITCH_DEGREES;
    }
}
