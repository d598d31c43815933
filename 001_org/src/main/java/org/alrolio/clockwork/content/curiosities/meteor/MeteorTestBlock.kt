/*
 * Reacts to this block being placed: after the base placement logic runs, the server path asks
 * MeteorStorm to assemble a meteor at a point straight above the block.
 */
package org.alrolio.clockwork.content.curiosities.meteor

import net.minecraft.class_1937
import net.minecraft.class_2248
import net.minecraft.class_2338
import net.minecraft.class_2680
import net.minecraft.class_3218
import net.minecraft.class_4970
import org.alrolio.kelvin.util.KelvinExtensions.toVector3i

/**
 * Test block that, when placed on the server, summons a meteor 100 blocks above itself.
 */
class MeteorTestBlock(properties: class_4970.class_2251) : class_2248(properties) {

    override fun method_9615(
        state: class_2680,
        level: class_1937,
        pos: class_2338,
        oldState: class_2680,
        isMoving: Boolean,
    ) {
        super.method_9615(state, level, pos, oldState, isMoving)
        if (level.field_9236) return

        // Only Y is offset, so a block at (10, 64, -3) targets (10, 164, -3) before conversion to
        // an integer vector.
        MeteorStorm.assembleMeteor(level as class_3218, pos.method_10069(0, 100, 0).toVector3i())
    }
}
