/*
 * Block entity for a server-side item cannon that loads one stack from the inventory below and
 * throws it as an item entity at the nearest chute able to accept it. Each tick lowers the
 * cooldown, reloads when empty, finds a target through ActiveChutes, and fires. The shot's speed
 * is solved from a flight time set by horizontal distance. The loaded stack, frequency filter,
 * cooldown and the one-shot immediate flag are shared state across ticks. requestImmediateShot
 * lets a caller skip the cooldown once.
 */
package org.alrolio.clockwork.content.logistics.solid.delivery.cannon;

import com.simibubi.create.api.equipment.goggles.IHaveGoggleInformation;
import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.Containers;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.items.IItemHandler;

import org.jetbrains.annotations.Nullable;
import org.alrolio.clockwork.content.logistics.CWLogisticsSounds;
import org.alrolio.clockwork.content.logistics.solid.delivery.ActiveChutes;
import org.alrolio.clockwork.content.logistics.solid.delivery.DeliveryInventories;
import org.alrolio.clockwork.content.logistics.solid.delivery.DeliverySpace;
import org.alrolio.clockwork.content.logistics.solid.delivery.chute.DeliveryChuteBlockEntity;

public class DeliveryCannonBlockEntity extends SmartBlockEntity implements IHaveGoggleInformation {
    /**
     * Search radius in global blocks, passed to ActiveChutes.findSorted.
     */
    private static final double MAX_RANGE = 32.0;
    /**
     * Ticks between shots. An immediate shot request bypasses the remaining cooldown.
     */
    private static final int SHOT_COOLDOWN = 10;
    private static final int MAX_EXTRACT = 64;
    /**
     * Per-tick gravity and drag used to predict the item entity's flight. solveLaunch only lands
     * on target if these match how thrown items actually move.
     */
    private static final double GRAVITY = 0.04;
    private static final double DRAG = 0.98;

    /**
     * The stack loaded for the next shot; it is empty when nothing is loaded.
     */
    private ItemStack currentStack = ItemStack.EMPTY;
    /**
     * An empty frequency means any chute may be targeted. Otherwise it holds a single-count copy
     * that chutes must match.
     */
    private ItemStack frequency = ItemStack.EMPTY;
    private int cooldown;
    private boolean immediateShot;

    public DeliveryCannonBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    @Override
    public void addBehaviours(List<BlockEntityBehaviour> behaviours) {
    }

    @Override
    public void tick() {
        super.tick();
        // All loading and firing happens on the server. The client only receives synced data.
        if (level == null || level.isClientSide) {
            return;
        }

        if (cooldown > 0) {
            cooldown--;
        }

        // Reloads only when empty, and syncs only when something was actually loaded.
        if (currentStack.isEmpty()) {
            currentStack = extractFromBelow();
            if (!currentStack.isEmpty()) {
                sendData();
            }
        }

        // With nothing loaded, a pending immediate request is dropped rather than kept for a later
        // load.
        if (currentStack.isEmpty()) {
            immediateShot = false;
            return;
        }
        // An immediate request skips the cooldown check. The cooldown still counts down above.
        if (cooldown > 0 && !immediateShot) {
            return;
        }

        DeliveryChuteBlockEntity target = findTarget();
        // No reachable, accepting chute: the item stays loaded, the request is cleared, and the
        // search runs again next tick.
        if (target == null) {
            immediateShot = false;
            return;
        }

        fire(target);
    }

    public void requestImmediateShot() {
        immediateShot = true;
    }

    /**
     * Takes up to 64 items from the first non-empty slot and actually removes them (simulate is
     * false). Later slots are not touched in the same tick.
     */
    private ItemStack extractFromBelow() {
        IItemHandler handler = DeliveryInventories.below(level, worldPosition);
        if (handler == null) {
            return ItemStack.EMPTY;
        }
        for (int slot = 0; slot < handler.getSlots(); slot++) {
            ItemStack extracted = handler.extractItem(slot, MAX_EXTRACT, false);
            if (!extracted.isEmpty()) {
                return extracted;
            }
        }
        return ItemStack.EMPTY;
    }

    @Nullable
    private DeliveryChuteBlockEntity findTarget() {
        Vec3 origin = DeliverySpace.center(level, worldPosition);
        for (BlockPos pos : ActiveChutes.findSorted(level, origin, MAX_RANGE, frequency)) {
            if (level.getBlockEntity(pos) instanceof DeliveryChuteBlockEntity chute && chute.canAccept(currentStack)) {
                return chute;
            }
        }
        return null;
    }

    private void fire(DeliveryChuteBlockEntity target) {
        if (!(level instanceof ServerLevel serverLevel)) {
            return;
        }

        Direction facing = getBlockState().getValue(DeliveryCannonBlock.FACING);
        // The muzzle sits 0.7 blocks along the transformed facing from the centre, plus 0.2 up.
        // The aim point is 0.55 above the chute's centre.
        Vec3 muzzleOffset = DeliverySpace.direction(level, worldPosition, facing);
        Vec3 from = DeliverySpace.center(level, worldPosition)
                .add(muzzleOffset.x * 0.7, muzzleOffset.y * 0.7 + 0.2, muzzleOffset.z * 0.7);
        Vec3 to = DeliverySpace.center(level, target.getBlockPos()).add(0.0, 0.55, 0.0);

        double horizontalDistance = new Vec3(to.x - from.x, 0.0, to.z - from.z).length();
        Vec3 velocity = solveLaunch(from, to, flightTicksFor(horizontalDistance));
        // If no launch is found, the stack stays loaded, and neither cooldown nor the immediate
        // flag changes.
        if (velocity == null) {
            return;
        }

        ItemEntity projectile = new ItemEntity(
                serverLevel,
                from.x, from.y, from.z,
                currentStack.copy(),
                velocity.x, velocity.y, velocity.z
        );
        projectile.setDefaultPickUpDelay();
        serverLevel.addFreshEntity(projectile);

        currentStack = ItemStack.EMPTY;
        setChanged();
        cooldown = SHOT_COOLDOWN;
        immediateShot = false;
        level.playSound(null, worldPosition, CWLogisticsSounds.THWOOM, SoundSource.BLOCKS, 1f, 1f);
        sendData();
    }

    /**
     * Flight time grows with distance and is clamped to 10..40 ticks. 10 blocks gives
     * round(14.0)=14. 2 blocks gives 7, raised to 10. 50 blocks gives 50, capped at 40.
     */
    private static int flightTicksFor(double horizontalDistance) {
        return Mth.clamp((int) Math.round(5.0 + horizontalDistance * 0.9), 10, 40);
    }

    // Launch velocity that reaches the target after the given ticks under item gravity and drag;
    // s scales the initial velocity, t the accumulated gravity.
    @Nullable
    private static Vec3 solveLaunch(Vec3 from, Vec3 to, int ticks) {
        // 50 is 1/(1-0.98), so s is the summed drag-scaled distance per unit of starting speed.
        // Ten ticks give about 50*(1-0.817)=9.15.
        double s = 50.0 * (1.0 - Math.pow(DRAG, ticks));
        double t = 50.0 * ticks - 49.0 * s;
        // Guards the division below against a near-zero flight factor.
        if (s <= 1.0e-6) {
            return null;
        }

        Vec3 velocity = new Vec3(
                (to.x - from.x) / s,
                (to.y - from.y + GRAVITY * t) / s,
                (to.z - from.z) / s
        );
        // Rejects NaN components and launches needing more than 4 blocks per tick upward or
        // downward.
        if (Double.isNaN(velocity.x) || Double.isNaN(velocity.y) || Double.isNaN(velocity.z) || Math.abs(velocity.y) > 4.0) {
            return null;
        }
        return velocity;
    }

    public void setFrequency(ItemStack stack, Player player) {
        // Only one item is kept as the filter, whatever the held stack's count.
        frequency = stack.copyWithCount(1);
        setChanged();
        sendData();
        player.displayClientMessage(Component.literal("Delivery frequency: ")
                .append(frequency.getHoverName().copy().withStyle(ChatFormatting.AQUA)), true);
    }

    public void clearFrequency(Player player) {
        frequency = ItemStack.EMPTY;
        setChanged();
        sendData();
        player.displayClientMessage(Component.literal("Delivery frequency cleared (fires at any chute)."), true);
    }

    public Component statusMessage() {
        String loaded = currentStack.isEmpty()
                ? "no item" : currentStack.getCount() + "x " + currentStack.getHoverName().getString();
        return Component.literal("Delivery Cannon: " + loaded
                + (frequency.isEmpty() ? " | no frequency" : " | " + frequency.getHoverName().getString()));
    }

    @Override
    protected void write(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        // Current is always written, empty or not. Frequency is written only when set, and read
        // treats a missing key as empty.
        tag.put("Current", currentStack.saveOptional(registries));
        if (!frequency.isEmpty()) {
            tag.put("Frequency", frequency.save(registries));
        }
        super.write(tag, registries, clientPacket);
    }

    @Override
    protected void read(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        currentStack = tag.contains("Current")
                ? ItemStack.parseOptional(registries, tag.getCompound("Current")) : ItemStack.EMPTY;
        frequency = tag.contains("Frequency")
                ? ItemStack.parseOptional(registries, tag.getCompound("Frequency")) : ItemStack.EMPTY;
        super.read(tag, registries, clientPacket);
    }

    @Override
    public void remove() {
        // A loaded stack is dropped at the block centre on the server before removal, so it is not
        // lost with the block entity.
        if (level != null && !level.isClientSide && !currentStack.isEmpty()) {
            Containers.dropItemStack(level, worldPosition.getX() + 0.5, worldPosition.getY() + 0.5,
                    worldPosition.getZ() + 0.5, currentStack);
            currentStack = ItemStack.EMPTY;
        }
        super.remove();
    }

    @Override
    public boolean addToGoggleTooltip(List<Component> tooltip, boolean isPlayerSneaking) {
        tooltip.add(Component.literal("    ").append(Component.literal("Loaded: ").withStyle(ChatFormatting.GRAY))
                .append(Component.literal(currentStack.isEmpty() ? "empty"
                        : currentStack.getCount() + "x " + currentStack.getHoverName().getString()).withStyle(ChatFormatting.AQUA)));
        if (!frequency.isEmpty()) {
            tooltip.add(Component.literal("    ").append(Component.literal("Frequency: ").withStyle(ChatFormatting.GRAY))
                    .append(frequency.getHoverName().copy().withStyle(ChatFormatting.AQUA)));
        } else {
            tooltip.add(Component.literal("    ").append(Component.literal("No frequency: any chute in range")
                    .withStyle(ChatFormatting.DARK_GRAY)));
        }
        return true;
    }
}
