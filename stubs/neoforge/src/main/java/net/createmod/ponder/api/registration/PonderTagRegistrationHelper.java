// Stand-in for Ponder: registers tags and the components they list, keyed by T.
package net.createmod.ponder.api.registration;

import java.util.function.Function;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.ItemLike;

public interface PonderTagRegistrationHelper<T> {

    <S> PonderTagRegistrationHelper<S> withKeyFunction(Function<S, T> keyFunction);

    TagBuilder registerTag(ResourceLocation id);

    TagEntries<T> addToTag(ResourceLocation tag);

    interface TagBuilder {

        TagBuilder addToIndex();

        /** The item shown as the tag's icon. */
        TagBuilder item(ItemLike item);

        TagBuilder title(String title);

        TagBuilder description(String description);

        void register();
    }

    interface TagEntries<T> {

        TagEntries<T> add(T component);
    }
}
