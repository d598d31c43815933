// Stand-in for the older ship mod (org.alrolio.mod): a block that rewrites its saved data when ships are copied and pasted.
package org.alrolio.mod.common.assembly;

import java.util.List;
import java.util.Map;

import kotlin.Pair;

import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_2586;
import net.minecraft.class_2680;
import net.minecraft.class_3218;

import org.alrolio.core.api.ships.ServerShip;

import org.jetbrains.annotations.Nullable;
import org.joml.Vector3dc;

/**
 * Centre positions are keyed by ship id; on paste each pair holds the old centre and the new one.
 */
public interface ICopyableBlock {

    /** Extra data to keep with the copied block, or null. */
    @Nullable
    class_2487 onCopy(class_3218 level, class_2338 pos, class_2680 state, @Nullable class_2586 be,
                      List<ServerShip> shipsBeingCopied, Map<Long, Vector3dc> centerPositions);

    /** The data to load into the pasted block's entity, or null. */
    @Nullable
    class_2487 onPaste(class_3218 level, class_2338 pos, class_2680 state, Map<Long, Long> oldShipIdToNewId,
                       Map<Long, Pair<Vector3dc, Vector3dc>> centerPositions, @Nullable class_2487 tag);
}
