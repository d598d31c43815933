/*
 * A horizontally facing kinetic block that turns on the vertical axis and serves as a seat.
 * Right-clicking without sneaking spawns a CommandSeatEntity in the block on the server and mounts
 * the player on it. Sneaking instead opens the seat's screen on the client from its
 * CommandSeatBlockEntity. Wrenches, and kinetic block items aimed at a face that takes a shaft,
 * skip both and fall through to default handling. The static sitDown method can seat any entity,
 * but does nothing while an occupied seat already sits in the block.
 */
package org.alrolio.clockwork.content.kinetics.sequenced_seat;

import com.simibubi.create.AllItems;
import com.simibubi.create.content.kinetics.base.HorizontalKineticBlock;
import com.simibubi.create.content.kinetics.base.KineticBlock;
import com.simibubi.create.foundation.block.IBE;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;

import org.alrolio.clockwork.content.kinetics.CWKineticsIndex;
import org.alrolio.clockwork.content.kinetics.sequenced_seat.client.CommandSeatClient;

public class CommandSeatBlock extends HorizontalKineticBlock implements IBE<CommandSeatBlockEntity> {

    public CommandSeatBlock(final BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public BlockState getStateForPlacement(final BlockPlaceContext context) {
        final Direction preferred = getPreferredHorizontalFacing(context);
        // The preferred facing wins unless there is none or the placing player sneaks.
        if (preferred != null && (context.getPlayer() == null || !context.getPlayer().isShiftKeyDown())) {
            return this.defaultBlockState().setValue(HORIZONTAL_FACING, preferred);
        }
        // Faces opposite the placer's look direction, so the front points back at them.
        return this.defaultBlockState().setValue(HORIZONTAL_FACING, context.getHorizontalDirection().getOpposite());
    }

    @Override
    public boolean hasShaftTowards(final LevelReader level, final BlockPos pos, final BlockState state, final Direction face) {
        // Don't allow shafts to attach to the top of the command seat
        return face != Direction.UP;
    }

    @Override
    public Direction.Axis getRotationAxis(final BlockState state) {
        // Fixed to Y whatever the horizontal facing, so shafts connect through the sides and
        // bottom but not the top.
        return Direction.Axis.Y;
    }

    @Override
    protected ItemInteractionResult useItemOn(
        final ItemStack stack, final BlockState state, final Level level, final BlockPos pos,
        final Player player, final InteractionHand hand, final BlockHitResult hitResult
    ) {
        if (AllItems.WRENCH.isIn(stack)) {
            // Lets the wrench's default handling act instead of seating the player.
            return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
        }
        // A kinetic block held against a face that accepts a shaft passes through so it can be
        // placed against the seat. On the top face, which takes no shaft, the click seats the
        // player instead.
        if (stack.getItem() instanceof BlockItem blockItem && blockItem.getBlock() instanceof KineticBlock && this.hasShaftTowards(level, pos, state, hitResult.getDirection())) {
            return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
        }
        return interact(state, level, pos, player);
    }

    @Override
    protected InteractionResult useWithoutItem(final BlockState state, final Level level, final BlockPos pos, final Player player, final BlockHitResult hitResult) {
        // Runs the same interaction as with an item and converts its result to the plain
        // InteractionResult.
        return this.interact(state, level, pos, player) == ItemInteractionResult.SUCCESS
            ? InteractionResult.SUCCESS
            : InteractionResult.PASS;
    }

    private ItemInteractionResult interact(final BlockState state, final Level level, final BlockPos pos, final Player player) {
        if (player.isShiftKeyDown()) {
            // Sneaking player right-clicking opens the seat's screen.
            if (level.isClientSide && level.getBlockEntity(pos) instanceof CommandSeatBlockEntity be) {
                CommandSeatClient.openScreen(be);
            }
            // Returns SUCCESS on both sides even though the screen opens only on the client, so
            // the click is consumed and no seat is spawned.
            return ItemInteractionResult.SUCCESS;
        }
        sitDown(level, pos, player);
        return ItemInteractionResult.SUCCESS;
    }

    /** Spawn a {@link CommandSeatEntity} in the block and mount {@code rider} on it. */
    public static void sitDown(final Level level, final BlockPos pos, final Entity rider) {
        if (level.isClientSide) {
            // Seat entities are created only on the server; on the client the method returns at
            // once.
            return;
        }
        // A seat in this block that already carries a rider stays that rider's alone.
        if (!level.getEntitiesOfClass(CommandSeatEntity.class, new AABB(pos), Entity::isVehicle).isEmpty()) {
            // The box is the block's unit cube, and isVehicle keeps only seats that have a
            // passenger, so an occupied seat blocks a second rider.
            return;
        }
        final CommandSeatEntity seat = CWKineticsIndex.COMMAND_SEAT_ENTITY.get().create(level);
        // If the entity type fails to create an instance, nothing is spawned and the rider stays
        // unmounted.
        if (seat == null) {
            return;
        }
        // Centres the seat horizontally in the block, 0.4 above its bottom face.
        seat.setPos(pos.getX() + 0.5, pos.getY() + 0.4, pos.getZ() + 0.5);
        level.addFreshEntity(seat);
        // Passing true forces the mount past the usual riding checks.
        rider.startRiding(seat, true);
        // Tamable animals are also put in their sitting pose while riding.
        if (rider instanceof TamableAnimal animal) {
            animal.setInSittingPose(true);
        }
    }

    @Override
    public Class<CommandSeatBlockEntity> getBlockEntityClass() {
        return CommandSeatBlockEntity.class;
    }

    @Override
    public BlockEntityType<? extends CommandSeatBlockEntity> getBlockEntityType() {
        // The block entity type registered in CWKineticsIndex, which must match the class returned
        // above.
        return CWKineticsIndex.COMMAND_SEAT_BE.get();
    }
}
