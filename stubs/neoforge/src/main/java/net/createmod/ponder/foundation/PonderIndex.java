// Stand-in for Ponder: the plugins and what they registered. The game registers a plugin's scenes and tags
// on its next resource reload; the stand-in does it when the plugin is added.
package net.createmod.ponder.foundation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import net.createmod.ponder.api.registration.PonderPlugin;
import net.createmod.ponder.api.registration.PonderSceneRegistrationHelper;
import net.createmod.ponder.api.registration.PonderTagRegistrationHelper;
import net.createmod.ponder.api.registration.SharedTextRegistrationHelper;
import net.createmod.ponder.api.scene.PonderStoryBoard;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.ItemLike;

public final class PonderIndex {

    private static final List<PonderPlugin> PLUGINS = new ArrayList<>();
    private static final List<StoryBoardEntry> SCENES = new ArrayList<>();
    private static final Map<ResourceLocation, PonderTag> TAGS = new LinkedHashMap<>();

    private PonderIndex() {
    }

    public static void addPlugin(PonderPlugin plugin) {
        PLUGINS.add(plugin);
        plugin.registerScenes(new SceneHelper<>(plugin.getModId(), Function.identity()));
        plugin.registerTags(new TagHelper<>(Function.identity()));
        // Shared text is dropped here, since this helper has no methods and keeps nothing, whereas
        // Ponder stores each registered entry for its language output.
        plugin.registerSharedText(new SharedTextRegistrationHelper() {
        });
    }

    public static List<PonderPlugin> getPlugins() {
        return PLUGINS;
    }

    public static List<StoryBoardEntry> getScenes() {
        return SCENES;
    }

    public static List<StoryBoardEntry> getScenes(ResourceLocation component) {
        return SCENES.stream().filter(entry -> entry.component().equals(component)).toList();
    }

    public static Map<ResourceLocation, PonderTag> getTags() {
        return TAGS;
    }

    private record SceneHelper<T>(String namespace, Function<T, ResourceLocation> key)
            implements PonderSceneRegistrationHelper<T> {

        @Override
        public <S> PonderSceneRegistrationHelper<S> withKeyFunction(Function<S, T> keyFunction) {
            return new SceneHelper<>(namespace, keyFunction.andThen(key));
        }

        @SafeVarargs
        @Override
        public final MultiSceneBuilder forComponents(T... components) {
            List<ResourceLocation> ids = Arrays.stream(components).map(key).toList();
            return new MultiSceneBuilder() {
                @Override
                public MultiSceneBuilder addStoryBoard(String schematicPath, PonderStoryBoard storyBoard) {
                    ResourceLocation schematic = ResourceLocation.fromNamespaceAndPath(namespace, schematicPath);
                    for (ResourceLocation id : ids)
                        SCENES.add(new StoryBoardEntry(id, schematic, storyBoard));
                    return this;
                }
            };
        }
    }

    private record TagHelper<T>(Function<T, ResourceLocation> key) implements PonderTagRegistrationHelper<T> {

        @Override
        public <S> PonderTagRegistrationHelper<S> withKeyFunction(Function<S, T> keyFunction) {
            return new TagHelper<>(keyFunction.andThen(key));
        }

        @Override
        public TagBuilder registerTag(ResourceLocation id) {
            return new TagBuilder() {
                private boolean inIndex;
                private ItemLike icon;
                private String title;
                private String description;

                @Override
                public TagBuilder addToIndex() {
                    inIndex = true;
                    return this;
                }

                @Override
                public TagBuilder item(ItemLike item) {
                    icon = item;
                    return this;
                }

                @Override
                public TagBuilder title(String title) {
                    this.title = title;
                    return this;
                }

                @Override
                public TagBuilder description(String description) {
                    this.description = description;
                    return this;
                }

                @Override
                public void register() {
                    TAGS.computeIfAbsent(id, PonderTag::new).define(inIndex, icon, title, description);
                }
            };
        }

        @Override
        public TagEntries<T> addToTag(ResourceLocation tag) {
            return new TagEntries<>() {
                @Override
                public TagEntries<T> add(T component) {
                    TAGS.computeIfAbsent(tag, PonderTag::new).getComponents().add(key.apply(component));
                    return this;
                }
            };
        }
    }
}
