package org.alrolio.clockwork.content.kinetics.universal_joint;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;

import org.jetbrains.annotations.Nullable;
import org.alrolio.clockwork.content.kinetics.universal_shaft.UniversalShaftBlockEntity;
import org.alrolio.clockwork.content.logistics.solid.delivery.DeliverySpace;

/**
 * Links two {@link UniversalJoint} ends. The first use marks an end on the stack; the second use
 * on another end within reach links the marked end to it and spends one item.
 */
public class UniversalJointItem extends Item {

    /** Key of the marked end's position in the stack's custom data. */
    private static final String FIRST_JOINT = "FirstJoint";

    public UniversalJointItem(final Item.Properties properties) {
        super(properties);
    }

    /**
     * Which block entities this item links. The base item links universal shafts only; a
     * subclass widens or narrows it.
     */
    protected boolean isJoint(final BlockEntity blockEntity) {
        return blockEntity instanceof UniversalShaftBlockEntity;
    }

    @Override
    public InteractionResult useOn(final UseOnContext context) {
        final Level level = context.getLevel();
        final BlockEntity clicked = level.getBlockEntity(context.getClickedPos());
        if (!(clicked instanceof final UniversalJoint joint) || !isJoint(clicked)) {
            return InteractionResult.PASS;
        }
        // The link is made on the server only; the client just swings.
        if (level.isClientSide) {
            return InteractionResult.SUCCESS;
        }

        final ItemStack stack = context.getItemInHand();
        final Player player = context.getPlayer();
        final BlockPos firstPos = readFirst(stack);
        // With no marked end, a marked end that is gone, or the same end clicked again, this end
        // becomes the marked one.
        if (firstPos == null || firstPos.equals(joint.getJointPos())
            || !(level.getBlockEntity(firstPos) instanceof final UniversalJoint first)
            || !isJoint((BlockEntity) first)) {
            writeFirst(stack, joint.getJointPos());
            message(player, "vs_clockwork.universal_joint.first_end");
            return InteractionResult.SUCCESS;
        }

        // A refused link also clears the mark, so the next use starts over.
        writeFirst(stack, null);
        final double limit = Math.min(first.getMaxCreationDistance(), joint.getMaxCreationDistance());
        // World positions are compared: ends on sub-levels lie in their plots.
        if (DeliverySpace.center(level, firstPos).distanceToSqr(DeliverySpace.center(level, joint.getJointPos())) > limit * limit) {
            message(player, "vs_clockwork.universal_joint.too_far");
            return InteractionResult.FAIL;
        }
        final boolean alreadyLinked = first.getConnectedJoint() == joint;
        first.connectTo(joint);
        // connectTo leaves both ends alone when either cannot take the link, so the item is only
        // spent when a new link really stands.
        if (alreadyLinked || first.getConnectedJoint() != joint) {
            message(player, "vs_clockwork.universal_joint.refused");
            return InteractionResult.FAIL;
        }
        if (player == null || !player.isCreative()) {
            stack.shrink(1);
        }
        return InteractionResult.SUCCESS;
    }

    @Nullable
    private static BlockPos readFirst(final ItemStack stack) {
        final CompoundTag tag = stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag();
        return NbtUtils.readBlockPos(tag, FIRST_JOINT).orElse(null);
    }

    /** Marks {@code pos} on the stack, or clears the mark when it is null. */
    private static void writeFirst(final ItemStack stack, @Nullable final BlockPos pos) {
        CustomData.update(DataComponents.CUSTOM_DATA, stack, tag -> {
            if (pos == null) {
                tag.remove(FIRST_JOINT);
            } else {
                tag.put(FIRST_JOINT, NbtUtils.writeBlockPos(pos));
            }
        });
    }

    private static void message(@Nullable final Player player, final String key) {
        if (player != null) {
            player.displayClientMessage(Component.translatable(key), true);
        }
    }
}
