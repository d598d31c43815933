/*
 * Represents a propeller blade item that carries a fixed wide-or-narrow flag and reads its length
 * through BladeItems. While the stack ticks in an inventory on the server, any old length stored
 * in custom data is moved into the blade length component. The tooltip shows the current length
 * against the configured maximum.
 */
package org.alrolio.clockwork.content.contraptions.propeller.blades.item;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.Tier;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

/**
 * A propeller blade, either narrow or {@linkplain #isWide() wide}. Legacy length data is migrated
 * to the blade length component while the item sits in an inventory on the server.
 */
public class BladeItem extends SwordItem {

    private final boolean wide;

    public BladeItem(final Tier tier, final boolean wide, final Item.Properties properties) {
        super(tier, properties);
        this.wide = wide;
    }

    public boolean isWide() {
        return wide;
    }

    @Override
    public void inventoryTick(final ItemStack stack, final Level level, final Entity entity, final int slotId, final boolean isSelected) {
        // Skipped on the client, so only the server-side stack is rewritten; the superclass tick
        // still runs on both sides.
        if (level != null && !level.isClientSide) {
            BladeItems.migrateLegacyLength(stack);
        }
        super.inventoryTick(stack, level, entity, slotId, isSelected);
    }

    @Override
    public void appendHoverText(final ItemStack stack, final Item.TooltipContext context, final List<Component> tooltip, final TooltipFlag flag) {
        super.appendHoverText(stack, context, tooltip, flag);
        // Both values pass through BladeItems, so the displayed length is already clamped to the
        // current maximum.
        tooltip.add(Component.translatable("vs_clockwork.blade.length", BladeItems.getLength(stack), BladeItems.maxLength())
            .withStyle(ChatFormatting.GRAY));
        // The extra hint line is added only when advanced tooltips are on.
        if (flag.isAdvanced()) {
            tooltip.add(Component.translatable("vs_clockwork.blade.length.hint").withStyle(ChatFormatting.DARK_GRAY));
        }
    }

}
