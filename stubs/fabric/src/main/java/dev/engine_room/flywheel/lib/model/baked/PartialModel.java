// Stand-in for Flywheel: a model that is not tied to a block state, named by its model location.
package dev.engine_room.flywheel.lib.model.baked;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.class_2960;

public final class PartialModel {

    /** Every partial created so far, in creation order: the models the client must load. */
    private static final List<PartialModel> ALL = Collections.synchronizedList(new ArrayList<>());

    private final class_2960 modelLocation;

    private PartialModel(class_2960 modelLocation) {
        this.modelLocation = modelLocation;
    }

    public static PartialModel of(class_2960 modelLocation) {
        PartialModel partial = new PartialModel(modelLocation);
        ALL.add(partial);
        return partial;
    }

    public static List<PartialModel> all() {
        synchronized (ALL) {
            return List.copyOf(ALL);
        }
    }

    public class_2960 modelLocation() {
        return modelLocation;
    }

    @Override
    public String toString() {
        return modelLocation.toString();
    }
}
