/*
 * Compass-holding sensor: a click with a compass stores one copy in LodefocusBlockEntity, and an
 * empty-handed click gives it back. updatePower, which SensorBlockBase calls at each sample, reads
 * the lodestone target from the stored compass. It then compares the sensor's world-space facing
 * with the line from its centre to the lodestone's centre. Both clicks change the block entity
 * only on the server.
 */
package org.alrolio.clockwork.content.curiosities.sensor.rotation;

import com.mojang.serialization.MapCodec;
import com.simibubi.create.foundation.block.IBE;

import dev.ryanhcode.sable.sublevel.SubLevel;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.GlobalPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.LodestoneTracker;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.DirectionalBlock;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3d;
import org.alrolio.clockwork.content.curiosities.sensor.CWSensorsIndex;
import org.alrolio.clockwork.content.curiosities.sensor.SensorBlockBase;
import org.alrolio.clockwork.content.curiosities.sensor.SensorSubLevels;

/**
 * A sensor that holds a compass and emits a signal from how well its facing points at the
 * lodestone the compass is bound to: 15 straight at it, 0 straight away, linear in the angle
 * between. Without a bound compass, or with the lodestone in another dimension, it gives 0.
 */
public class LodefocusBlock extends SensorBlockBase implements IBE<LodefocusBlockEntity> {

    /**
     * Built by simpleCodec from the properties-only constructor and handed out by codec().
     */
    public static final MapCodec<LodefocusBlock> CODEC = simpleCodec(LodefocusBlock::new);

    public LodefocusBlock(final BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected MapCodec<? extends DirectionalBlock> codec() {
        return CODEC;
    }

    @Override
    protected ItemInteractionResult useItemOn(final ItemStack stack, final BlockState state, final Level level,
                                              final BlockPos pos, final Player player, final InteractionHand hand,
                                              final BlockHitResult hitResult) {
        // Only a compass goes in, and only into an empty slot. Any other click falls through to
        // useWithoutItem, so clicking a loaded sensor while holding a compass takes out the stored
        // one.
        if (!stack.is(Items.COMPASS) || !(level.getBlockEntity(pos) instanceof final LodefocusBlockEntity be)
            || !be.getCompass().isEmpty()) {
            return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
        }
        if (!level.isClientSide) {
            // Stores a single compass with its components, including any lodestone binding, and
            // removes one from the hand unless the player is in creative mode.
            be.setCompass(stack.copyWithCount(1));
            if (!player.isCreative()) {
                stack.shrink(1);
            }
        }
        return ItemInteractionResult.SUCCESS;
    }

    @Override
    protected InteractionResult useWithoutItem(final BlockState state, final Level level, final BlockPos pos,
                                               final Player player, final BlockHitResult hitResult) {
        // An empty sensor has nothing to hand back, so the click passes.
        if (!(level.getBlockEntity(pos) instanceof final LodefocusBlockEntity be) || be.getCompass().isEmpty()) {
            return InteractionResult.PASS;
        }
        if (!level.isClientSide) {
            // The stack is kept before the slot is cleared, so the compass moves to the player and
            // is not lost.
            final ItemStack compass = be.getCompass();
            be.setCompass(ItemStack.EMPTY);
            if (!player.addItem(compass)) {
                // If the inventory is full, the compass is dropped at the player instead.
                player.drop(compass);
            }
        }
        return InteractionResult.SUCCESS;
    }

    @Override
    public int updatePower(final BlockState state, final ServerLevel level, final BlockPos pos, final RandomSource random) {
        // With no block entity there is no compass to read, so the sensor stays at 0.
        if (!(level.getBlockEntity(pos) instanceof final LodefocusBlockEntity be)) {
            return 0;
        }
        // An unbound compass has no tracker, and a tracker may have no target; either case leaves
        // target null.
        final LodestoneTracker tracker = be.getCompass().get(DataComponents.LODESTONE_TRACKER);
        final GlobalPos target = tracker == null ? null : tracker.target().orElse(null);
        if (target == null || !target.dimension().equals(level.dimension())) {
            return 0;
        }

        // The sensor may ride a sub-level, so its centre and facing are taken into world space;
        // the lodestone is in the world.
        final SubLevel subLevel = SensorSubLevels.containing(level, pos);
        final Vector3d origin = SensorSubLevels.toGlobal(subLevel, Vec3.atCenterOf(pos), new Vector3d());
        final Direction facing = state.getValue(FACING);
        final Vector3d heading = SensorSubLevels.toGlobalDirection(subLevel,
            new Vector3d(facing.getStepX(), facing.getStepY(), facing.getStepZ()), new Vector3d());
        // Block centres on both ends, so a sensor pointing at the lodestone block is measured from
        // centre to centre.
        final Vec3 lodestone = Vec3.atCenterOf(target.pos());
        final Vector3d toTarget = new Vector3d(lodestone.x, lodestone.y, lodestone.z).sub(origin);
        // Standing on the lodestone itself counts as pointing at it.
        if (toTarget.lengthSquared() < 1.0e-6) {
            // An angle to a zero-length vector is undefined, so a zero distance is answered before
            // the angle is taken.
            return 15;
        }
        // The angle lies between 0 and pi radians, whichever way the heading is turned from the
        // target.
        final double angle = heading.angle(toTarget);
        // For example, at a right angle the value is 15 times 0.5, which is 7.5 and rounds to 8;
        // at pi/3 it is 15 times 2/3, giving 10.
        return Mth.clamp((int) Math.round(15 * (1 - angle / Math.PI)), 0, 15);
    }

    @Override
    public Class<LodefocusBlockEntity> getBlockEntityClass() {
        return LodefocusBlockEntity.class;
    }

    @Override
    public BlockEntityType<? extends LodefocusBlockEntity> getBlockEntityType() {
        // The block entity type is resolved from the sensors index at call time.
        return CWSensorsIndex.LODEFOCUS_BE.get();
    }
}
