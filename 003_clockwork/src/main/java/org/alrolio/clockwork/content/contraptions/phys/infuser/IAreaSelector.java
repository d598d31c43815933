package org.alrolio.clockwork.content.contraptions.phys.infuser;

import java.util.Collection;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

/**
 * 区域选择物品：为物理灌注器提供一组待装配的方块位置。
 */
public interface IAreaSelector {

    /**
     * 产出待装配区域：所选范围内的方块位置集合。
     *
     * @param stack 选择物品栈
     * @param level 当前维度
     * @return 选定的方块位置，可能为 {@code null}
     */
    @Nullable
    Collection<BlockPos> cw$getSelectedBlocks(ItemStack stack, Level level);
}
