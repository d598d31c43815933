/*
 * Runs gas crafting recipes over the items in a basin directly below, applying each recipe to this
 * node's gas mix and handing item results back to the basin. On each server lazy tick it either
 * counts down the current processing time or, once that reaches 0, applies the first recipe whose
 * heat needs and gas conditions match and starts a new countdown. The countdown is saved and
 * synced so clients and the goggle tooltip can show whether it is crafting.
 */
package org.alrolio.clockwork.content.logistics.gas.crafter;

import com.simibubi.create.api.boiler.BoilerHeater;
import com.simibubi.create.content.processing.basin.BasinBlockEntity;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.Containers;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeInput;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;
import org.alrolio.clockwork.content.logistics.gas.GasNodeBlockEntity;

// == Basin Processing ==
public class GasCrafterBlockEntity extends GasNodeBlockEntity {
    /**
     * Amount taken off processingTicks on each lazy tick, so every lazy tick counts as this many
     * ticks.
     */
    private static final int CRAFT_INTERVAL = 10;
    /**
     * Floor on the countdown, so even a very short recipe waits through at least two lazy ticks
     * before the next craft.
     */
    private static final int MIN_PROCESSING_TICKS = 20;

    private int processingTicks;

    public GasCrafterBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state, 1.0);
    }

    @Nullable
    private BasinBlockEntity getBasin() {
        if (level == null) return null;
        return level.getBlockEntity(getBlockPos().below()) instanceof BasinBlockEntity basin ? basin : null;
    }

    @Override
    public void lazyTick() {
        super.lazyTick();
        if (level == null || level.isClientSide) return;
        // == Processing State ==
        // While a recipe is running, count down its remaining time; otherwise look for the next recipe.
        if (processingTicks > 0) {
            // Example: a recipe time of 45 counts down 35, 25, 15, 5, 0, and the lazy tick after
            // reaching 0 tries the next craft. A time of 5 is raised to 20 and counts down 10, 0.
            setProcessingTicks(Math.max(0, processingTicks - CRAFT_INTERVAL));
        } else {
            tryCraft();
        }
    }

    private void tryCraft() {
        BasinBlockEntity basin = getBasin();
        // Stops when there is no basin, when the basin holds nothing, or when the basin reports it
        // cannot continue processing.
        if (basin == null || basin.isEmpty() || !basin.canContinueProcessing()) return;
        RecipeInput input = new BasinInput(basin);
        GasCraftingRecipe recipe = findRecipe(input, basin);
        if (recipe == null) return;

        // The gas mix is changed and marked changed first; only then does the countdown start and
        // the results get handed out.
        recipe.apply(input, gasMix());
        gasChanged();
        setProcessingTicks(Math.max(MIN_PROCESSING_TICKS, recipe.processingTime()));
        deliverResults(basin, recipe);
    }

    private void setProcessingTicks(int ticks) {
        boolean wasRunning = processingTicks > 0;
        processingTicks = ticks;
        // Syncs only when the state flips between idle and crafting, not on every decrement.
        if (wasRunning != processingTicks > 0) sendData();
    }

    @Nullable
    private GasCraftingRecipe findRecipe(RecipeInput input, BasinBlockEntity basin) {
        if (level == null) return null;
        boolean hasHeat = hasHeatSource(basin);
        double temperature = gasMix().temperature();
        // Recipes are checked in the order the recipe manager returns them, and the first match
        // wins.
        for (RecipeHolder<GasCraftingRecipe> holder : level.getRecipeManager().getAllRecipesFor(GasCraftingRecipeSerializer.TYPE)) {
            GasCraftingRecipe recipe = holder.value();
            if (recipe.heated() && !hasHeat) continue;
            if (recipe.superHeated() && !hasSuperHeat(basin)) continue;
            if (recipe.matches(input, gasMix(), temperature)) return recipe;
        }
        return null;
    }

    private boolean hasHeatSource(BasinBlockEntity basin) {
        return heatBelow(basin) != BoilerHeater.NO_HEAT;
    }

    private boolean hasSuperHeat(BasinBlockEntity basin) {
        // Superheat requires seething heat, 2 active levels, the most a blaze burner gives.
        return heatBelow(basin) >= 2.0F;
    }

    private float heatBelow(BasinBlockEntity basin) {
        if (level == null) return BoilerHeater.NO_HEAT;
        // Heat is read from the block under the basin, two blocks below the crafter.
        BlockPos below = basin.getBlockPos().below();
        return BoilerHeater.findHeat(level, below, level.getBlockState(below));
    }

    private void deliverResults(BasinBlockEntity basin, GasCraftingRecipe recipe) {
        List<ItemStack> outputs = new ArrayList<>(recipe.results().size());
        // Copies the non-empty results so later changes to the stacks do not touch the recipe's
        // own stacks.
        for (ItemStack result : recipe.results()) if (!result.isEmpty()) outputs.add(result.copy());
        if (outputs.isEmpty()) return;
        // Simulates the insert first, then commits it. If either call fails, the outputs go into
        // the basin's input slots instead.
        if (basin.acceptOutputs(outputs, List.of(), true) && basin.acceptOutputs(outputs, List.of(), false)) return;
        for (ItemStack stack : outputs) insertIntoBasin(basin, stack);
    }

    private static void insertIntoBasin(BasinBlockEntity basin, ItemStack stack) {
        int remaining = stack.getCount();
        // The first pass tops up matching stacks, up to the smaller of the item's stack size and
        // the slot limit.
        for (int slot = 0; slot < basin.getInputInventory().getSlots() && remaining > 0; slot++) {
            ItemStack existing = basin.getInputInventory().getStackInSlot(slot);
            if (!existing.isEmpty() && ItemStack.isSameItemSameComponents(existing, stack)) {
                int room = Math.min(existing.getMaxStackSize(), basin.getInputInventory().getSlotLimit(slot)) - existing.getCount();
                int moved = Math.min(room, remaining);
                existing.grow(moved); remaining -= moved;
            }
        }
        // The second pass fills empty slots. Example: 40 items, with one matching slot holding 50
        // of 64, move 14 into that slot and then 26 into the first empty slot.
        for (int slot = 0; slot < basin.getInputInventory().getSlots() && remaining > 0; slot++) {
            if (!basin.getInputInventory().getStackInSlot(slot).isEmpty()) continue;
            int limit = Math.min(stack.getMaxStackSize(), basin.getInputInventory().getSlotLimit(slot));
            int moved = Math.min(limit, remaining);
            basin.getInputInventory().setStackInSlot(slot, stack.copyWithCount(moved));
            remaining -= moved;
        }
        // Anything that still does not fit is dropped at the centre of the block above the basin.
        if (remaining > 0) Containers.dropItemStack(basin.getLevel(), basin.getBlockPos().getX() + .5, basin.getBlockPos().getY() + 1.5, basin.getBlockPos().getZ() + .5, stack.copyWithCount(remaining));
        basin.notifyChangeOfContents();
    }

    public boolean isRunning() { return processingTicks > 0; }

    @Override
    public boolean addToGoggleTooltip(List<Component> tooltip, boolean isPlayerSneaking) {
        // Adds one indented status line ahead of the parent's lines, red when no basin is found
        // and green otherwise.
        tooltip.add(Component.literal("    ")
            .append(Component.literal("Gas Crafter: ").withStyle(ChatFormatting.GRAY))
            .append(Component.literal(getBasin() == null ? "no basin below" : isRunning() ? "crafting" : "idle")
                .withStyle(getBasin() == null ? ChatFormatting.RED : ChatFormatting.GREEN)));
        return super.addToGoggleTooltip(tooltip, isPlayerSneaking);
    }

    @Override
    protected void write(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        tag.putInt("ProcessingTicks", processingTicks);
        super.write(tag, registries, clientPacket);
    }

    @Override
    protected void read(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        super.read(tag, registries, clientPacket);
        // A missing tag reads as 0, so the crafter loads idle.
        processingTicks = tag.getInt("ProcessingTicks");
    }

    /**
     * Exposes the basin's input slots to recipe matching by slot index.
     */
    private record BasinInput(BasinBlockEntity basin) implements RecipeInput {
        @Override public ItemStack getItem(int slot) { return basin.getInputInventory().getStackInSlot(slot); }
        @Override public int size() { return basin.getInputInventory().getSlots(); }
    }
}
