// Stand-in for Create: a machine's input slot (0) and output slots, with the time left on the
// current recipe.
package com.simibubi.create.content.processing.recipe;

import com.simibubi.create.foundation.item.SmartInventory;

public class ProcessingInventory extends SmartInventory {

    /** Processing left before the recipe applies; negative while nothing is being processed. */
    public float remainingTime = -1;

    public ProcessingInventory(Runnable onChanged) {
        super(10, 64, onChanged);
    }
}
