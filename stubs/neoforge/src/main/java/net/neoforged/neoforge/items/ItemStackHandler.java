// Stand-in for NeoForge: an item handler over its own list of slots.
package net.neoforged.neoforge.items;

import java.util.Arrays;

import net.minecraft.world.item.ItemStack;

public class ItemStackHandler implements IItemHandler {

    private final ItemStack[] stacks;

    public ItemStackHandler(int size) {
        stacks = new ItemStack[size];
        Arrays.fill(stacks, ItemStack.EMPTY);
    }

    @Override
    public int getSlots() {
        return stacks.length;
    }

    @Override
    public ItemStack getStackInSlot(int slot) {
        return stacks[slot];
    }

    /** A slot takes only its own item, up to the stack's limit. */
    @Override
    public ItemStack insertItem(int slot, ItemStack stack, boolean simulate) {
        ItemStack present = stacks[slot];
        if (stack.isEmpty() || (!present.isEmpty() && !ItemStack.isSameItemSameComponents(present, stack))) {
            return stack;
        }
        // No isItemValid or getSlotLimit check is made here, unlike NeoForge's handler.
        int moved = Math.min(stack.getCount(), stack.getMaxStackSize() - present.getCount());
        if (moved <= 0) {
            return stack;
        }
        if (!simulate) {
            // Nothing is notified here; NeoForge's handler calls onContentsChanged after each real
            // change.
            stacks[slot] = stack.copyWithCount(present.getCount() + moved);
        }
        return stack.copyWithCount(stack.getCount() - moved);
    }

    @Override
    public ItemStack extractItem(int slot, int amount, boolean simulate) {
        ItemStack present = stacks[slot];
        int moved = Math.min(amount, present.getCount());
        if (moved <= 0) {
            return ItemStack.EMPTY;
        }
        if (!simulate) {
            stacks[slot] = present.copyWithCount(present.getCount() - moved);
        }
        return present.copyWithCount(moved);
    }
}
