// Stand-in for Create: the model of an item drawn in code, naming the item's own model that it wraps.
package com.simibubi.create.foundation.item.render;

public class CustomRenderedItemModel {

    private final String originalModel;

    public CustomRenderedItemModel(String originalModel) {
        this.originalModel = originalModel;
    }

    public String getOriginalModel() {
        return originalModel;
    }
}
