// Stand-in for Flywheel: a model that is not tied to a block state, named by its model location.
package dev.engine_room.flywheel.lib.model.baked;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.resources.ResourceLocation;

public final class PartialModel {

    /** Every partial created so far, in creation order: the models the client must load. */
    private static final List<PartialModel> ALL = Collections.synchronizedList(new ArrayList<>());

    private final ResourceLocation modelLocation;
    private final BakedModel bakedModel;

    private PartialModel(ResourceLocation modelLocation) {
        this.modelLocation = modelLocation;
        this.bakedModel = new BakedModel(modelLocation.toString());
    }

    public static PartialModel of(ResourceLocation modelLocation) {
        PartialModel partial = new PartialModel(modelLocation);
        ALL.add(partial);
        return partial;
    }

    public static List<PartialModel> all() {
        synchronized (ALL) {
            return List.copyOf(ALL);
        }
    }

    public ResourceLocation modelLocation() {
        return modelLocation;
    }

    public BakedModel get() {
        return bakedModel;
    }

    @Override
    public String toString() {
        return modelLocation.toString();
    }
}
