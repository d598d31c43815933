/*
 * Extends GenericWanderliteBlock, so it keeps the ship assembly hooks, and overrides four state
 * queries. Three of them return a constant for every input, and only method_9522 looks at its
 * arguments.
 */
package org.alrolio.clockwork.content.curiosities

import net.minecraft.class_1922
import net.minecraft.class_2338
import net.minecraft.class_2350
import net.minecraft.class_259
import net.minecraft.class_265
import net.minecraft.class_2680
import net.minecraft.class_3726
import net.minecraft.class_4970

class GlassWanderliteBlock(properties: class_4970.class_2251) : GenericWanderliteBlock(properties) {
    override fun method_26159(state: class_2680, level: class_1922, pos: class_2338, context: class_3726): class_265 {
        // Every state and context gets class_259.method_1073().
        return class_259.method_1073()
    }

    /**
     * 1.0f is returned regardless of state, level or position.
     */
    override fun method_9575(state: class_2680, level: class_1922, pos: class_2338): Float {
        return 1.0f
    }

    /**
     * Answers true for every state and position.
     */
    override fun method_9579(state: class_2680, level: class_1922, pos: class_2338): Boolean {
        return true
    }

    override fun method_9522(state: class_2680, adjacentState: class_2680, direction: class_2350): Boolean {
        // When the neighbour's block is this same block, the answer is true without asking the
        // superclass. Any other neighbour, including a different IWanderliteBlock, falls through
        // to super.
        return if (adjacentState.method_27852(this)) {
            true
        } else super.method_9522(state, adjacentState, direction)
    }
}
