// Stand-in for Fabric API: lets a mod name models the client loads beside those of its blocks and items.
package net.fabricmc.fabric.api.client.model.loading.v1;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.class_2960;

@FunctionalInterface
public interface ModelLoadingPlugin {

    List<ModelLoadingPlugin> PLUGINS = new ArrayList<>();

    void onInitializeModelLoader(Context context);

    static void register(ModelLoadingPlugin plugin) {
        PLUGINS.add(plugin);
    }

    /** The extra models every registered plugin asks for, as the model loader collects them. */
    static Set<class_2960> extraModels() {
        Context context = new Context();
        for (ModelLoadingPlugin plugin : PLUGINS) plugin.onInitializeModelLoader(context);
        return context.models;
    }

    final class Context {

        private final Set<class_2960> models = new LinkedHashSet<>();

        public void addModels(class_2960... ids) {
            models.addAll(Arrays.asList(ids));
        }
    }
}
