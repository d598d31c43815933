package org.alrolio.clockwork.content.logistics.solid.delivery.frequency_slot;

import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;
import com.simibubi.create.foundation.blockEntity.behaviour.BehaviourType;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;
import com.simibubi.create.foundation.blockEntity.behaviour.CenteredSideValueBoxTransform;
import com.simibubi.create.foundation.blockEntity.behaviour.ValueBoxTransform;

import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;

/**
 * Holds a delivery frequency item for its block entity and saves it in the block entity's own
 * data and client packets, so the owner need not. FrequencySlotRenderer draws it in the slot's
 * value box.
 */
public class FrequencySlotBehaviour extends BlockEntityBehaviour {

    public static final BehaviourType<FrequencySlotBehaviour> TYPE = new BehaviourType<>();

    private static final String NBT_FREQUENCY = "Frequency";

    private final ValueBoxTransform slot;
    private ItemStack frequency = ItemStack.EMPTY;

    public FrequencySlotBehaviour(final SmartBlockEntity be, final ValueBoxTransform slot) {
        super(be);
        this.slot = slot;
    }

    @Override
    public BehaviourType<?> getType() {
        return TYPE;
    }

    public ItemStack getFrequency() {
        return frequency;
    }

    /**
     * Keeps a single-item copy, so the player's stack is not held, and syncs it to clients for the
     * value box.
     */
    public void setFrequency(final ItemStack stack) {
        frequency = stack.copyWithCount(1);
        blockEntity.notifyUpdate();
    }

    public void clearFrequency() {
        frequency = ItemStack.EMPTY;
        blockEntity.notifyUpdate();
    }

    public ValueBoxTransform getSlot() {
        return slot;
    }

    public boolean shouldRender() {
        return slot.shouldRender(getWorld(), getPos(), blockEntity.getBlockState());
    }

    @Override
    public void write(final CompoundTag tag, final HolderLookup.Provider registries, final boolean clientPacket) {
        // Only written when set; read treats a missing tag as empty, so a cleared frequency
        // round-trips.
        if (!frequency.isEmpty()) {
            tag.put(NBT_FREQUENCY, frequency.save(registries));
        }
    }

    @Override
    public void read(final CompoundTag tag, final HolderLookup.Provider registries, final boolean clientPacket) {
        frequency = tag.contains(NBT_FREQUENCY)
                ? ItemStack.parseOptional(registries, tag.getCompound(NBT_FREQUENCY)) : ItemStack.EMPTY;
    }

    /**
     * The chute's slot: a value box in the middle of its top face, where deliveries come in.
     */
    public static class ChuteSlot extends CenteredSideValueBoxTransform {
        public ChuteSlot() {
            super((state, direction) -> direction == Direction.UP);
            fromSide(Direction.UP);
        }
    }
}
