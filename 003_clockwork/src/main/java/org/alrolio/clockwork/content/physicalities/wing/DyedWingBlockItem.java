/*
 * Stores a wing's color as an int under the "Clockwork$color" key in the stack's custom data,
 * where -1 means no color. The color is shown as a hex tooltip line and copied into the placed
 * block entity. getColor and setColor share that -1 convention. placeBlock runs the base placement
 * first and then, on the server only, passes the held stack's color to a WingColorBlockEntity at
 * the context's clicked position.
 */
package org.alrolio.clockwork.content.physicalities.wing;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class DyedWingBlockItem extends BlockItem {

    public DyedWingBlockItem(final Block block, final Item.Properties properties) {
        super(block, properties);
    }

    /**
     * Returns -1 when the stack has no custom data, or when custom data is present but the key is
     * missing.
     */
    public static int getColor(final ItemStack stack) {
        final CustomData data = stack.get(DataComponents.CUSTOM_DATA);
        // The key is checked before copyTag so that a stack without a color returns -1 instead of
        // getInt's default.
        if (data == null || !data.contains("Clockwork$color")) return -1;

        return data.copyTag().getInt("Clockwork$color");
    }

    public static void setColor(final ItemStack stack, final int color) {
        // Passing -1 removes the key rather than storing it, so through this method a stored color
        // is never -1.
        if (color == -1) {
            final CustomData data = stack.get(DataComponents.CUSTOM_DATA);
            // With no custom data there is nothing to remove, so this returns early and no update
            // runs on the stack.
            if (data == null) return;

            CustomData.update(DataComponents.CUSTOM_DATA, stack, tag -> tag.remove("Clockwork$color"));
            return;
        }

        CustomData.update(DataComponents.CUSTOM_DATA, stack, tag -> tag.putInt("Clockwork$color", color));
    }

    @Override
    public void appendHoverText(final ItemStack stack, final Item.TooltipContext context,
                                final List<Component> tooltip, final TooltipFlag flag) {
        final int color = getColor(stack);
        if (color != -1) {
            // %06X pads to six uppercase hex digits, for example 0xFF8800 gives "#FF8800", and the
            // text is styled with that color.
            final MutableComponent textHex = Component.literal("#" + String.format("%06X", color))
                    .setStyle(Style.EMPTY.withColor(color));
            tooltip.add(textHex.withStyle(ChatFormatting.GRAY));
        }

        super.appendHoverText(stack, context, tooltip, flag);
    }

    @Override
    protected boolean placeBlock(final BlockPlaceContext context, final BlockState state) {
        if(!super.placeBlock(context, state)) {
            return false;
        }

        final Level level = context.getLevel();
        // On the client the base placement result stands and the color is not written; only the
        // server sets it.
        if (level.isClientSide) {
            return true;
        }

        final BlockEntity blockEntity = level.getBlockEntity(context.getClickedPos());
        if (blockEntity instanceof WingColorBlockEntity wing) {
            // An uncolored stack passes -1 here, so the block entity receives the same no-color
            // value.
            wing.setColor(getColor(context.getItemInHand()));
        }

        return true;
    }
}
