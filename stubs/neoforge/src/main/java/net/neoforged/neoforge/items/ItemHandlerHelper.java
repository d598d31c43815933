// Stand-in for NeoForge: helpers over item handlers.
package net.neoforged.neoforge.items;

import org.jetbrains.annotations.Nullable;

import net.minecraft.world.item.ItemStack;

public final class ItemHandlerHelper {

    private ItemHandlerHelper() {
    }

    /**
     * Puts the stack into the inventory, first onto stacks of the same item and then into empty slots, and
     * returns what did not fit.
     */
    public static ItemStack insertItemStacked(@Nullable IItemHandler inventory, ItemStack stack, boolean simulate) {
        if (inventory == null || stack.isEmpty()) {
            return stack;
        }
        if (!stack.isStackable()) {
            return insertIntoSlots(inventory, stack, simulate, false);
        }
        ItemStack remainder = stack;
        for (int slot = 0; slot < inventory.getSlots() && !remainder.isEmpty(); slot++) {
            if (ItemStack.isSameItemSameComponents(inventory.getStackInSlot(slot), remainder)) {
                remainder = inventory.insertItem(slot, remainder, simulate);
            }
        }
        return remainder.isEmpty() ? remainder : insertIntoSlots(inventory, remainder, simulate, true);
    }

    private static ItemStack insertIntoSlots(IItemHandler inventory, ItemStack stack, boolean simulate, boolean emptyOnly) {
        ItemStack remainder = stack;
        for (int slot = 0; slot < inventory.getSlots() && !remainder.isEmpty(); slot++) {
            if (!emptyOnly || inventory.getStackInSlot(slot).isEmpty()) {
                remainder = inventory.insertItem(slot, remainder, simulate);
            }
        }
        return remainder;
    }
}
