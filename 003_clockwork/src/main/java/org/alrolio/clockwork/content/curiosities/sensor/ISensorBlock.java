/*
 * Sets the contract for blocks whose redstone output is recomputed by updatePower and stored in
 * the vanilla POWER property.
 */
package org.alrolio.clockwork.content.curiosities.sensor;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

public interface ISensorBlock {

    /**
     * This is the vanilla power property, so the values it can hold match updatePower's 0 to 15
     * range.
     */
    IntegerProperty POWER = BlockStateProperties.POWER;

    /**
     * Interval between power re-samples.
     */
    int SAMPLE_INTERVAL = 2;

    /**
     * @return a redstone power value in {@code [0, 15]}
     */
    int updatePower(BlockState state, ServerLevel level, BlockPos pos, RandomSource random);
}
