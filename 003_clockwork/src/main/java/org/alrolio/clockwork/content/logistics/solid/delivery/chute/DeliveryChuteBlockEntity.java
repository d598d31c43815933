/*
 * Each server tick the chute registers its position with ActiveChutes, pulls acceptable dropped
 * item entities from two boxes into one stored stack, then inserts that stack into the handler
 * DeliveryInventories reports below it. The stored stack and the stuck flag are shared by the tick
 * path, the public receiveItem, the status text and the goggle tooltip, and both are saved to and
 * read from NBT. The frequency lives in the FrequencySlotBehaviour created in addBehaviours, so
 * the frequency methods return empty or do nothing until that has run. On removal the position is
 * unregistered and any stored stack is dropped into the world.
 */
package org.alrolio.clockwork.content.logistics.solid.delivery.chute;

import com.simibubi.create.api.equipment.goggles.IHaveGoggleInformation;
import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.Containers;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.items.IItemHandler;
import net.neoforged.neoforge.items.ItemHandlerHelper;

import org.alrolio.clockwork.content.logistics.solid.delivery.ActiveChutes;
import org.alrolio.clockwork.content.logistics.solid.delivery.DeliveryInventories;
import org.alrolio.clockwork.content.logistics.solid.delivery.DeliverySpace;
import org.alrolio.clockwork.content.logistics.solid.delivery.frequency_slot.FrequencySlotBehaviour;

/**
 * Delivery drop point. Absorbs dropped items in and above its block into a
 * single stored stack and pushes that stack into the inventory below. An
 * optional frequency item can be configured through its frequency slot.
 */
public class DeliveryChuteBlockEntity extends SmartBlockEntity implements IHaveGoggleInformation {

    /** Margin added around the absorb boxes. */
    private static final double ABSORB_INFLATE = 0.3;

    /**
     * Holds one stack of a single item type, or EMPTY when nothing is held.
     */
    private ItemStack stored = ItemStack.EMPTY;
    private FrequencySlotBehaviour frequencySlot;
    /**
     * True when a push left items in storage, either because no handler was found below or because
     * it took only part of the stack; shown in the status and tooltip.
     */
    private boolean stuck;

    public DeliveryChuteBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    @Override
    public void addBehaviours(List<BlockEntityBehaviour> behaviours) {
        // Assigned here rather than in the constructor, which is why frequency(), setFrequency and
        // clearFrequency check it for null.
        frequencySlot = new FrequencySlotBehaviour(
                this,
                new FrequencySlotBehaviour.ChuteSlot()
        );
        behaviours.add(frequencySlot);
    }

    public FrequencySlotBehaviour getFrequencySlot() {
        return frequencySlot;
    }

    @Override
    public void tick() {
        super.tick();
        // Absorbing and pushing run only on the server; the client returns before registering or
        // moving items.
        if (level == null || level.isClientSide) {
            return;
        }
        // Absorbing runs before pushing, so items picked up this tick can leave in the same tick.
        ActiveChutes.register(level, worldPosition);
        absorbDroppedItems();
        pushDown();
    }

    /**
     * Absorbs acceptable item entities in the chute's block and the block
     * above it, both at its own position and at the position reported by
     * {@link DeliverySpace}.
     */
    private void absorbDroppedItems() {
        // Own block plus the block above.
        absorbWithin(new AABB(worldPosition)
                .expandTowards(0, 1, 0)
                .inflate(ABSORB_INFLATE));
        // The same column around the chute's centre as given by DeliverySpace.
        Vec3 c = DeliverySpace.center(level, worldPosition);
        // Like the first box, this spans one block wide and two tall (y from c.y - 0.5 to c.y +
        // 1.5), so after the 0.3 inflate each box is 1.6 by 2.6 by 1.6.
        absorbWithin(new AABB(c.x - 0.5, c.y - 0.5, c.z - 0.5, c.x + 0.5, c.y + 1.5, c.z + 0.5)
                .inflate(ABSORB_INFLATE));
    }

    private void absorbWithin(AABB area) {
        // canAccept is all-or-nothing. With 60 of a 64-stack stored, an entity of 5 is skipped,
        // while an entity of 4 is taken whole (stored becomes 64) and then discarded.
        for (ItemEntity itemEntity : level.getEntitiesOfClass(ItemEntity.class, area)) {
            ItemStack stack = itemEntity.getItem();
            if (stack.isEmpty() || !canAccept(stack)) {
                continue;
            }
            receiveItem(stack);
            // receiveItem shrinks the entity's stack in place: an empty stack removes the entity,
            // otherwise the remainder is written back to it.
            if (stack.isEmpty()) {
                itemEntity.discard();
            } else {
                itemEntity.setItem(stack);
            }
        }
    }

    private void pushDown() {
        if (stored.isEmpty()) {
            stuck = false;
            return;
        }
        IItemHandler below = DeliveryInventories.below(level, worldPosition);
        // No handler below leaves the stack in storage and marks the chute as blocked.
        if (below == null) {
            stuck = true;
            return;
        }
        // This inserts for real and returns what did not fit. With 20 stored and room for 12
        // below, the remainder is 8.
        ItemStack remainder = ItemHandlerHelper.insertItemStacked(below, stored, false);
        // Marks the chute changed and syncs only when something actually moved, so a blocked chute
        // does not resend its data every tick.
        if (remainder.getCount() != stored.getCount()) {
            stored = remainder;
            setChanged();
            sendData();
        }
        stuck = !stored.isEmpty();
    }

    // #region Filter API and payload transfer

    /**
     * Merges the stack into storage, shrinking it by what was taken; returns
     * true when the stack was fully taken.
     */
    public boolean receiveItem(ItemStack stack) {
        if (stack.isEmpty()) {
            return false;
        }
        if (stored.isEmpty()) {
            // Copies before the caller's stack is zeroed below; without the copy, zeroing it would
            // also empty storage.
            stored = stack.copy();
            setChanged();
            sendData();
            // The whole stack was taken.
            stack.setCount(0);
            return true;
        }
        // A different item or different components is refused, and the caller's stack is left
        // untouched.
        if (!ItemStack.isSameItemSameComponents(stored, stack)) {
            return false;
        }
        int space = stored.getMaxStackSize() - stored.getCount();
        if (space <= 0) {
            return false;
        }
        // Merges partially. With 50 of 64 stored and 20 offered, space is 14: stored becomes 64, 6
        // stay in the caller's stack, and false is returned.
        int moved = Math.min(space, stack.getCount());
        stored.grow(moved);
        stack.shrink(moved);
        setChanged();
        sendData();
        return stack.isEmpty();
    }

    /**
     * True only if the whole stack fits into storage now, unlike receiveItem, which also accepts
     * part of a stack.
     */
    public boolean canAccept(ItemStack stack) {
        if (stack.isEmpty()) {
            return false;
        }
        if (stored.isEmpty()) {
            return true;
        }
        return ItemStack.isSameItemSameComponents(stored, stack)
                && stored.getCount() + stack.getCount() <= stored.getMaxStackSize();
    }

    /**
     * An empty configured frequency never matches, so an unconfigured chute returns false for
     * every item.
     */
    public boolean hasFrequency(ItemStack other) {
        ItemStack mine = frequency();
        return !mine.isEmpty() && ItemStack.isSameItemSameComponents(mine, other);
    }

    public ItemStack frequency() {
        // Empty until addBehaviours has created the slot.
        return frequencySlot == null ? ItemStack.EMPTY : frequencySlot.getFrequency();
    }
    // #endregion

    // #region Frequency configuration

    public void setFrequency(ItemStack stack, Player player) {
        if (frequencySlot == null) {
            return;
        }
        frequencySlot.setFrequency(stack);
        // The boolean true sends the message to the action bar rather than to chat.
        player.displayClientMessage(
                Component.literal("Delivery frequency: ")
                        .append(stack.getHoverName().copy().withStyle(ChatFormatting.AQUA)),
                true
        );
    }

    public void clearFrequency(Player player) {
        if (frequencySlot == null) {
            return;
        }
        frequencySlot.clearFrequency();
        player.displayClientMessage(
                Component.literal("Delivery frequency cleared (accepts any cannon)."),
                true
        );
    }

    /** Status summary of contents, blockage and frequency. */
    public Component statusMessage() {
        // Reads for example "3x " followed by the item's hover name.
        String contents = stored.isEmpty()
                ? "empty"
                : stored.getCount() + "x " + stored.getHoverName().getString();
        ItemStack frequency = frequency();
        return Component.literal("Delivery Chute: " + contents
                + (stuck ? " (output blocked)" : "")
                + (frequency.isEmpty() ? " | no frequency" : " | " + frequency.getHoverName().getString()));
    }
    // #endregion

    // #region NBT and lifecycle

    @Override
    protected void write(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        // saveOptional also covers an empty stack, which parseOptional in read turns back into
        // EMPTY.
        tag.put("Stored", stored.saveOptional(registries));
        tag.putBoolean("Stuck", stuck);
        super.write(tag, registries, clientPacket);
    }

    @Override
    protected void read(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        // A missing key, as in data saved without it, yields an empty store.
        stored = tag.contains("Stored")
                ? ItemStack.parseOptional(registries, tag.getCompound("Stored"))
                : ItemStack.EMPTY;
        // getBoolean returns false when the key is missing.
        stuck = tag.getBoolean("Stuck");
        super.read(tag, registries, clientPacket);
    }

    @Override
    public void remove() {
        if (level != null) {
            // Unregisters on both sides, even though tick registers only on the server.
            ActiveChutes.unregister(level, worldPosition);
            if (!level.isClientSide && !stored.isEmpty()) {
                // Drops the contents at the block's centre so items are not lost when the chute is
                // removed.
                Containers.dropItemStack(
                        level,
                        worldPosition.getX() + 0.5,
                        worldPosition.getY() + 0.5,
                        worldPosition.getZ() + 0.5,
                        stored
                );
                // Clearing afterwards stops the same stack from being dropped or saved again.
                stored = ItemStack.EMPTY;
            }
        }
        super.remove();
    }
    // #endregion

    // #region Goggle tooltip

    @Override
    public boolean addToGoggleTooltip(List<Component> tooltip, boolean isPlayerSneaking) {
        // The contents line is always added; the four spaces indent it under the tooltip header.
        tooltip.add(Component.literal("    ")
                .append(Component.literal("Contents: ").withStyle(ChatFormatting.GRAY))
                .append(Component.literal(stored.isEmpty()
                                ? "empty"
                                : stored.getCount() + "x " + stored.getHoverName().getString())
                        .withStyle(ChatFormatting.AQUA)));
        ItemStack frequency = frequency();
        // The frequency line appears only when a frequency is set.
        if (!frequency.isEmpty()) {
            tooltip.add(Component.literal("    ")
                    .append(Component.literal("Frequency: ").withStyle(ChatFormatting.GRAY))
                    .append(frequency.getHoverName().copy().withStyle(ChatFormatting.AQUA)));
        }
        if (stuck) {
            tooltip.add(Component.translatable("vs_clockwork.gui.delivery_chute.info.obstructed.title")
                    .withStyle(ChatFormatting.RED));
            tooltip.add(Component.translatable("vs_clockwork.gui.delivery_chute.info.obstructed")
                    .withStyle(ChatFormatting.GRAY));
        }
        // Returning true tells the goggle overlay to show these lines.
        return true;
    }
    // #endregion
}
