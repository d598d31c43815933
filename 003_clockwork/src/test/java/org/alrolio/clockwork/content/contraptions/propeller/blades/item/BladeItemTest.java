/*
 * Checks the blade items' length data in two ways. A length stored in the legacy custom-data form
 * is moved off the stack once the stack is in a player's inventory and a tick passes, and the
 * tooltip then shows it. Two blades in a crafting grid combine into one blade whose length is the
 * sum of theirs. The blade helper builds a stack of either width with a set length. The craft
 * helper asks the level's recipe manager for a matching crafting recipe and assembles it, and it
 * returns empty when no recipe matches.
 */
package org.alrolio.clockwork.content.contraptions.propeller.blades.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.RecipeType;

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
        // The length is written as the double 2.6 under the legacy key, not through
        // BladeItems.setLength. The tooltip later shows 3, so the migration turns 2.6 into the
        // whole length 3.
        CustomData.update(DataComponents.CUSTOM_DATA, legacy, tag -> tag.putDouble(BladeItems.LEGACY_LENGTH_KEY, 2.6));
        player.getInventory().items.set(3, legacy);
        // One tick with the stack in slot 3 runs the migration. Afterwards the whole custom data
        // component is gone, not just the legacy key.
        TestGame.tick(level, 1);
        assertNull(legacy.get(DataComponents.CUSTOM_DATA));

        List<Component> tooltip = new ArrayList<>();
        legacy.getItem().appendHoverText(legacy, Item.TooltipContext.EMPTY, tooltip, TooltipFlag.NORMAL);
        // The expected tooltip line carries the migrated length 3 as its first argument.
        assertTrue(tooltip.stream().anyMatch(line -> line.getString().equals("vs_clockwork.blade.length[3, 8]")));
    }

    /** The crafting grid's result, looked up among the level's recipes (the mod's data) as the game does. */
    private static Optional<ItemStack> craft(ServerLevel level, int width, int height, ItemStack... grid) {
        // CraftingInput.of takes the items row by row. In the 2x2 grid below, blade, empty, blade,
        // empty therefore puts both blades in the first column.
        CraftingInput input = CraftingInput.of(width, height, List.of(grid));
        return level.getRecipeManager().getRecipeFor(RecipeType.CRAFTING, input, level)
                .map(holder -> holder.value().assemble(input, null));
    }

    @Test
    void bladesOfOneWidthCombineUpToTheMaximumLength() {
        ServerLevel level = TestGame.level();
        // Narrow blades of length 3 and 4 in one column give one narrow blade of length 7.
        ItemStack combined = craft(level, 2, 2, blade(false, 3), ItemStack.EMPTY, blade(false, 4), ItemStack.EMPTY)
                .orElseThrow();
        assertTrue(combined.is(CWContraptionsIndex.PROPELLER_BLADE.get()));
        assertEquals(7, BladeItems.getLength(combined));

        // Each of these grids matches no recipe at all. 5 + 4 = 9 is past the maximum length that
        // 3 + 4 = 7 stays within. A wide blade with a narrow one mixes widths. A single blade has
        // nothing to combine with.
        assertTrue(craft(level, 2, 1, blade(false, 5), blade(false, 4)).isEmpty());
        assertTrue(craft(level, 2, 1, blade(true, 1), blade(false, 1)).isEmpty());
        assertTrue(craft(level, 2, 1, blade(false, 2), ItemStack.EMPTY).isEmpty());
    }
}
