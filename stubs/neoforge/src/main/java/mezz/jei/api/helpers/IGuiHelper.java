// Stand-in for JEI: makes the drawables that categories show.
package mezz.jei.api.helpers;

import mezz.jei.api.gui.drawable.IDrawable;

import net.minecraft.world.item.ItemStack;

public interface IGuiHelper {

    IDrawable createDrawableItemStack(ItemStack stack);

    /** The standard 18px slot frame. */
    IDrawable getSlotDrawable();
}
