// Stand-in for JEI: the key of one kind of ingredient.
package mezz.jei.api.ingredients;

public interface IIngredientType<T> {

    Class<? extends T> getIngredientClass();

    String getUid();
}
