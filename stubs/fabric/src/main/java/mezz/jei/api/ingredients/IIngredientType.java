// Stand-in for JEI: the type of one kind of ingredient, by its class.
package mezz.jei.api.ingredients;

@FunctionalInterface
public interface IIngredientType<T> {

    Class<? extends T> getIngredientClass();
}
