package org.alrolio.clockwork.content.logistics.gas.backtank;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Equipable;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;

import org.jetbrains.annotations.Nullable;
import org.alrolio.clockwork.content.logistics.gas.GasMix;

/**
 * The gas backtank item: a BlockItem worn in the chest slot (via {@link Equipable}), its stored
 * gas kept in {@link DataComponents#CUSTOM_DATA} and moved with {@link GasMix#save} /
 * {@link GasMix#load}.
 */
public class GasBacktankItem extends BlockItem implements Equipable {

    public GasBacktankItem(Block block, Item.Properties properties) {
        super(block, properties);
    }

    // -- Equipable: worn in the chest slot -------------------------------------------------------

    @Override
    public EquipmentSlot getEquipmentSlot() {
        return EquipmentSlot.CHEST;
    }

    /** The gas backtank worn by {@code entity}, or {@code null} if none. */
    @Nullable
    public static ItemStack getWornBy(Entity entity) {
        // Non-living entities have no equipment slots.
        if (!(entity instanceof LivingEntity living))
            return null;
        ItemStack stack = living.getItemBySlot(EquipmentSlot.CHEST);
        // Any other item in the chest slot also gives null.
        return stack.getItem() instanceof GasBacktankItem ? stack : null;
    }

    // -- gas mix transfer ------------------------------------------------------------------------

    /** The gas mix stored on {@code stack} (an empty mix when the stack carries none). */
    public static GasMix readGas(ItemStack stack) {
        GasMix mix = new GasMix();
        readInto(stack, mix);
        return mix;
    }

    /** Stores {@code mix} on {@code stack}. */
    public static void writeGas(ItemStack stack, GasMix mix) {
        // A fresh tag, so the stack's custom data ends up holding only what mix.save writes.
        CompoundTag tag = new CompoundTag();
        mix.save(tag);
        CustomData.set(DataComponents.CUSTOM_DATA, stack, tag);
    }

    private static void readInto(ItemStack stack, GasMix mix) {
        // A stack without custom data leaves the mix as constructed, which readGas uses to return
        // an empty mix.
        CustomData data = stack.get(DataComponents.CUSTOM_DATA);
        // copyTag hands load a copy, so loading never touches the component's own tag.
        if (data != null)
            mix.load(data.copyTag());
    }

    @Override
    public void inventoryTick(ItemStack stack, Level level, Entity entity, int slotId, boolean isSelected) {
        // Only delegates; no gas logic runs per tick.
        super.inventoryTick(stack, level, entity, slotId, isSelected);
    }

    // -- tooltip ----------------------------------------------------------------------------------

    @Override
    public void appendHoverText(ItemStack stack, Item.TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
        super.appendHoverText(stack, context, tooltip, flag);
        GasMix mix = readGas(stack);
        // For example, 0.375 kg stored shows "Gas: 0.375 kg / 0.75 kg".
        tooltip.add(Component.literal(String.format("Gas: %.3f kg / %.2f kg", mix.totalMass(),
                GasBacktankBlock.CAPACITY_KG)).withStyle(ChatFormatting.GRAY));
        // An empty mix shows no temperature line.
        if (!mix.isEmpty())
            tooltip.add(Component.literal(String.format("Temperature: %.1f K", mix.temperature()))
                    .withStyle(ChatFormatting.GOLD));
        tooltip.add(Component.translatable("vs_clockwork.gas_backtank.function1")
                .withStyle(ChatFormatting.DARK_GRAY, ChatFormatting.ITALIC));
    }

    /** A new backtank stack of {@code block} carrying {@code mix}. */
    public static ItemStack withGas(Block block, GasMix mix) {
        // A single-item stack; its custom data is set by writeGas.
        ItemStack stack = new ItemStack(block);
        writeGas(stack, mix);
        return stack;
    }
}
