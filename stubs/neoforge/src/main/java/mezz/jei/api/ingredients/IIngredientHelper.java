// Stand-in for JEI: what JEI asks of an ingredient type to list, name, copy and count its ingredients.
package mezz.jei.api.ingredients;

import mezz.jei.api.ingredients.subtypes.UidContext;

import net.minecraft.resources.ResourceLocation;

public interface IIngredientHelper<V> {

    IIngredientType<V> getIngredientType();

    String getDisplayName(V ingredient);

    String getUniqueId(V ingredient, UidContext context);

    ResourceLocation getResourceLocation(V ingredient);

    V copyIngredient(V ingredient);

    String getErrorInfo(V ingredient);

    long getAmount(V ingredient);

    V copyWithAmount(V ingredient, long amount);
}
