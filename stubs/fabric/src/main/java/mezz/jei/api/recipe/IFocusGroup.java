// Stand-in for JEI: the ingredients a player looks up, handed to setRecipe. The stand-in never looks up
// anything, so a group only says that it is empty.
package mezz.jei.api.recipe;

public interface IFocusGroup {

    boolean isEmpty();
}
