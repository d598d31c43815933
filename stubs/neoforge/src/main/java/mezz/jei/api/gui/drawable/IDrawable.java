// Stand-in for JEI: something a category or slot draws, of a fixed size.
package mezz.jei.api.gui.drawable;

public interface IDrawable {

    int getWidth();

    int getHeight();
}
