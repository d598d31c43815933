package org.alrolio.clockwork.content.contraptions.propeller.blades.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.crafting.CraftingBookCategory;
import net.minecraft.world.item.crafting.CraftingInput;

import org.alrolio.clockwork.TestGame;
import org.alrolio.clockwork.content.contraptions.CWContraptionsIndex;
import org.junit.jupiter.api.Test;

/** Blade lengths on the item, their legacy form, and combining blades by crafting (jobs P5, P6). */
class BladeItemTest {

    private static ItemStack blade(boolean wide, int length) {
        ItemStack stack = new ItemStack(wide ? CWContraptionsIndex.WIDE_PROPELLER_BLADE.get() : CWContraptionsIndex.PROPELLER_BLADE.get());
        BladeItems.setLength(stack, length);
        return stack;
    }

    @Test
    void theTooltipShowsTheLengthAndALegacyLengthIsMigratedInTheInventory() {
        ServerLevel level = TestGame.level();
        ServerPlayer player = TestGame.player(level);
        ItemStack legacy = new ItemStack(CWContraptionsIndex.PROPELLER_BLADE.get());
        CustomData.update(DataComponents.CUSTOM_DATA, legacy, tag -> tag.putDouble(BladeItems.LEGACY_LENGTH_KEY, 2.6));
        player.getInventory().items.set(3, legacy);
        TestGame.tick(level, 1);
        assertNull(legacy.get(DataComponents.CUSTOM_DATA));

        List<Component> tooltip = new ArrayList<>();
        legacy.getItem().appendHoverText(legacy, Item.TooltipContext.EMPTY, tooltip, TooltipFlag.NORMAL);
        assertTrue(tooltip.stream().anyMatch(line -> line.getString().equals("vs_clockwork.blade.length[3, 8]")));
    }

    @Test
    void bladesOfOneWidthCombineUpToTheMaximumLength() {
        BladeCraftingRecipe recipe = new BladeCraftingRecipe(CraftingBookCategory.MISC);
        CraftingInput fits = CraftingInput.of(2, 2, List.of(blade(false, 3), ItemStack.EMPTY, blade(false, 4), ItemStack.EMPTY));
        assertTrue(recipe.matches(fits, null));
        ItemStack combined = recipe.assemble(fits, null);
        assertTrue(combined.is(CWContraptionsIndex.PROPELLER_BLADE.get()));
        assertEquals(7, BladeItems.getLength(combined));

        assertFalse(recipe.matches(CraftingInput.of(2, 1, List.of(blade(false, 5), blade(false, 4))), null));
        assertFalse(recipe.matches(CraftingInput.of(2, 1, List.of(blade(true, 1), blade(false, 1))), null));
        assertFalse(recipe.matches(CraftingInput.of(2, 1, List.of(blade(false, 2), ItemStack.EMPTY)), null));
    }
}
