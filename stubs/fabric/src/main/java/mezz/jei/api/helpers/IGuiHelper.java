// Stand-in for JEI: makes the drawables that categories show.
package mezz.jei.api.helpers;

import mezz.jei.api.gui.drawable.IDrawable;

public interface IGuiHelper {

    /** The full recipe arrow, pointing right. */
    IDrawable getRecipeArrowFilled();
}
