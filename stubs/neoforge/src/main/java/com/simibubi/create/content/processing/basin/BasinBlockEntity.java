// Stand-in for Create: the basin, holding input items and fluids for the machine above it and
// taking what that machine makes.
package com.simibubi.create.content.processing.basin;

import java.util.ArrayList;
import java.util.List;

import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;
import com.simibubi.create.foundation.item.SmartInventory;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.fluids.FluidStack;

/**
 * Holds nine input and nine output slots and two input and two output tanks of 1000 mB each, and
 * any change sets contentsChanged and syncs. acceptOutputs works on copies of the output slots and
 * tanks. An item may spread over several slots, topping up equal stacks and starting empty ones,
 * but each fluid must fit whole into one tank. Only when everything fits and simulate is false are
 * the copies written back.
 */
public class BasinBlockEntity extends SmartBlockEntity {

    private static final int SLOTS = 9;
    private static final int STACK_SIZE = 64;
    private static final int TANKS = 2;
    /** Millibuckets one tank holds. */
    private static final int TANK_CAPACITY = 1000;

    protected SmartInventory inputInventory;
    protected SmartInventory outputInventory;
    protected final List<FluidStack> inputTanks = new ArrayList<>();
    protected final List<FluidStack> outputTanks = new ArrayList<>();
    /** Set whenever the contents change, for the machine above to look again. */
    public boolean contentsChanged = true;

    public BasinBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
        inputInventory = new SmartInventory(SLOTS, STACK_SIZE, this::notifyChangeOfContents);
        outputInventory = new SmartInventory(SLOTS, STACK_SIZE, this::notifyChangeOfContents);
        for (int i = 0; i < TANKS; i++) {
            inputTanks.add(FluidStack.EMPTY);
            outputTanks.add(FluidStack.EMPTY);
        }
    }

    /**
     * Adds no behaviours in this stub, unlike Create's basin, which registers its filter and fluid
     * tanks as behaviours here.
     */
    @Override
    public void addBehaviours(List<BlockEntityBehaviour> behaviours) {
    }

    public SmartInventory getInputInventory() {
        return inputInventory;
    }

    public SmartInventory getOutputInventory() {
        return outputInventory;
    }

    public List<FluidStack> getInputTanks() {
        return inputTanks;
    }

    public List<FluidStack> getOutputTanks() {
        return outputTanks;
    }

    /** Nothing in any slot or tank. */
    public boolean isEmpty() {
        return inputInventory.isEmpty() && outputInventory.isEmpty()
            && inputTanks.stream().allMatch(FluidStack::isEmpty) && outputTanks.stream().allMatch(FluidStack::isEmpty);
    }

    /** Processing may go on while some output slot still has room. */
    public boolean canContinueProcessing() {
        for (int slot = 0; slot < outputInventory.getSlots(); slot++) {
            ItemStack stack = outputInventory.getStackInSlot(slot);
            if (stack.isEmpty() || stack.getCount() < Math.min(stack.getMaxStackSize(), outputInventory.getSlotLimit(slot))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Puts every item and fluid into the output slots and tanks, all or nothing.
     *
     * @param simulate only check that everything fits
     * @return whether everything fits
     */
    public boolean acceptOutputs(List<ItemStack> outputItems, List<FluidStack> outputFluids, boolean simulate) {
        List<ItemStack> slots = new ArrayList<>();
        for (int slot = 0; slot < outputInventory.getSlots(); slot++) {
            slots.add(outputInventory.getStackInSlot(slot).copy());
        }
        for (ItemStack output : outputItems) {
            int remaining = output.getCount();
            for (int slot = 0; slot < slots.size() && remaining > 0; slot++) {
                ItemStack existing = slots.get(slot);
                int limit = Math.min(output.getMaxStackSize(), outputInventory.getSlotLimit(slot));
                if (existing.isEmpty()) {
                    int moved = Math.min(limit, remaining);
                    slots.set(slot, output.copyWithCount(moved));
                    remaining -= moved;
                } else if (ItemStack.isSameItemSameComponents(existing, output)) {
                    int moved = Math.min(limit - existing.getCount(), remaining);
                    if (moved > 0) {
                        existing.grow(moved);
                        remaining -= moved;
                    }
                }
            }
            if (remaining > 0) {
                return false;
            }
        }
        List<FluidStack> tanks = new ArrayList<>();
        outputTanks.forEach(tank -> tanks.add(tank.copyWithAmount(tank.getAmount())));
        for (FluidStack output : outputFluids) {
            boolean filled = false;
            for (int tank = 0; tank < tanks.size() && !filled; tank++) {
                FluidStack existing = tanks.get(tank);
                if (existing.isEmpty()) {
                    if (output.getAmount() <= TANK_CAPACITY) {
                        tanks.set(tank, output.copyWithAmount(output.getAmount()));
                        filled = true;
                    }
                } else if (FluidStack.isSameFluid(existing, output) && existing.getAmount() + output.getAmount() <= TANK_CAPACITY) {
                    existing.grow(output.getAmount());
                    filled = true;
                }
            }
            if (!filled) {
                return false;
            }
        }
        if (!simulate) {
            for (int slot = 0; slot < slots.size(); slot++) {
                outputInventory.setStackInSlot(slot, slots.get(slot));
            }
            for (int tank = 0; tank < tanks.size(); tank++) {
                outputTanks.set(tank, tanks.get(tank));
            }
            notifyChangeOfContents();
        }
        return true;
    }

    public void notifyChangeOfContents() {
        contentsChanged = true;
        setChanged();
        sendData();
    }
}
