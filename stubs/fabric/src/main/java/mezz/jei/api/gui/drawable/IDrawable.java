// Stand-in for JEI: something a category or slot draws, of a fixed size.
package mezz.jei.api.gui.drawable;

import net.minecraft.class_332;

public interface IDrawable {

    int getWidth();

    int getHeight();

    void draw(class_332 graphics, int xOffset, int yOffset);
}
