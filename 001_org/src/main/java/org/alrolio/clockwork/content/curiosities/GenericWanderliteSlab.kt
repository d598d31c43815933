/*
 * Gives a class_2482 subclass the same three hooks as GenericWanderliteBlock, each forwarding to
 * IWanderliteBlock.activate. method_9534 returns its result directly, while method_9606 and
 * method_9591 run it only on a class_3218 level before deferring to class_2482.
 */
package org.alrolio.clockwork.content.curiosities

import net.minecraft.class_1268
import net.minecraft.class_1269
import net.minecraft.class_1297
import net.minecraft.class_1657
import net.minecraft.class_1937
import net.minecraft.class_2338
import net.minecraft.class_2482
import net.minecraft.class_2680
import net.minecraft.class_3218
import net.minecraft.class_3965
import net.minecraft.class_4970

class GenericWanderliteSlab(properties: class_4970.class_2251) : class_2482(properties), IWanderliteBlock {
    override fun method_9534(
        state: class_2680,
        level: class_1937,
        pos: class_2338,
        player: class_1657,
        hand: class_1268,
        hit: class_3965
    ): class_1269 {
        // activate is called on every level type here. It assembles only on a class_3218, and it
        // returns class_1269.field_5811 when pos is in the shipyard or fails its checks.
        return activate(level, pos)
    }

    override fun method_9606(state: class_2680, level: class_1937, pos: class_2338, player: class_1657) {
        if (level is class_3218) {
            activate(level, pos)
        }
        super.method_9606(state, level, pos, player)
    }

    override fun method_9591(level: class_1937, pos: class_2338, state: class_2680, entity: class_1297) {
        // The entity must be a class_1657 with method_21749 false, matching the other wanderlite
        // blocks.
        if (level is class_3218 && entity is class_1657 && !entity.method_21749()) {
            activate(level, pos)
        }
        super.method_9591(level, pos, state, entity)
    }
}
