package org.alrolio.clockwork.content.curiosities.tools.drill;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.PickaxeItem;
import net.minecraft.world.item.Tier;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.level.BlockEvent;

import org.jetbrains.annotations.Nullable;

/**
 * A pickaxe that also counts shovel blocks as correct and breaks a 3x3 plane on each mined block.
 */
public class HandheldDrillItem extends PickaxeItem {

    /**
     * A radius of 1 gives a 3x3 square, which is 8 extra blocks around the centre.
     */
    private static final int PLANE_RADIUS = 1;

    public HandheldDrillItem(Tier tier, Item.Properties properties) {
        super(tier, properties);
    }

    @Override
    public boolean isCorrectToolForDrops(ItemStack stack, BlockState state) {
        // A tag match bypasses the tier check done in super, so any pickaxe- or shovel-tagged
        // block counts as correct.
        return state.is(BlockTags.MINEABLE_WITH_PICKAXE)
            || state.is(BlockTags.MINEABLE_WITH_SHOVEL)
            || super.isCorrectToolForDrops(stack, state);
    }

    @Override
    public float getDestroySpeed(ItemStack stack, BlockState state) {
        // Shovel blocks get the full tier speed, not the slow pickaxe speed.
        return isCorrectToolForDrops(stack, state) ? getTier().getSpeed() : super.getDestroySpeed(stack, state);
    }

    /**
     * Returning true suppresses the default arm swing.
     */
    public boolean onEntitySwing(ItemStack stack, LivingEntity entity, InteractionHand hand) {
        return true;
    }

    // Breaks the ring of blocks around the center, in the plane chosen by the player's facing axis.
    public void cw$minePlane(Level level, BlockPos center, Player player) {
        ItemStack stack = player.getMainHandItem();
        // The plane lies across the axis the player looks along. For example, looking along Z uses
        // an X/Y plane, looking down an X/Z plane, and looking along X falls through to a Y/Z plane.
        Direction.Axis axis = Direction.getNearest(player.getLookAngle()).getAxis();

        for (int i = -PLANE_RADIUS; i <= PLANE_RADIUS; i++) {
            for (int j = -PLANE_RADIUS; j <= PLANE_RADIUS; j++) {
                // The centre block is the one the triggering event breaks itself.
                if (i == 0 && j == 0) continue;

                BlockPos target = switch (axis) {
                    case Y -> center.offset(i, 0, j);
                    case Z -> center.offset(i, j, 0);
                    default -> center.offset(0, i, j);
                };

                breakBlockIfMineable(stack, level, target, player);
            }
        }
    }

    private static void breakBlockIfMineable(ItemStack stack, Level level, BlockPos pos, @Nullable Player player) {
        BlockState target = level.getBlockState(pos);
        // Skips air, blocks this tool cannot harvest, and unbreakable blocks, which have a
        // negative destroy time.
        if (target.isAir() || !stack.isCorrectToolForDrops(target) || target.getBlock().defaultDestroyTime() < 0.0F) return;
        // Each block is broken as the player's own break would be, so a listener guarding it (a claim) can refuse.
        if (player != null && NeoForge.EVENT_BUS.post(new BlockEvent.BreakEvent(level, pos, target, player)).isCanceled()) return;

        // Drops are spawned. Durability drops by 1 only when the block really broke and a player
        // exists, so at most 8 extra per use.
        if (level.destroyBlock(pos, true, player, 512) && player != null) {
            stack.hurtAndBreak(1, player, EquipmentSlot.MAINHAND);
        }
    }
}
