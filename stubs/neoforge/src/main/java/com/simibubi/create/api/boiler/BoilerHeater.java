// Stand-in for Create: how much heat a block gives a boiler or basin above it.
package com.simibubi.create.api.boiler;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.simibubi.create.content.processing.burner.BlazeBurnerBlock;
import com.simibubi.create.content.processing.burner.BlazeBurnerBlock.HeatLevel;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

@FunctionalInterface
public interface BoilerHeater {

    /** No heat at all. */
    float NO_HEAT = -1;
    /** Heat that keeps a boiler warm without driving it. */
    float PASSIVE_HEAT = 0;

    /** Heaters registered per block; they are asked before a state's heat level is read. */
    Map<Block, BoilerHeater> REGISTRY = new ConcurrentHashMap<>();

    /** {@link #NO_HEAT}, {@link #PASSIVE_HEAT}, or a positive number of active heat levels. */
    float getHeat(Level level, BlockPos pos, BlockState state);

    /**
     * The heat of the block at pos: from its registered heater, else from a blaze-burner heat level
     * in its state (smouldering is passive, every level above it one more active level).
     */
    static float findHeat(Level level, BlockPos pos, BlockState state) {
        BoilerHeater heater = REGISTRY.get(state.getBlock());
        if (heater != null) {
            return heater.getHeat(level, pos, state);
        }
        if (!state.hasProperty(BlazeBurnerBlock.HEAT_LEVEL)) {
            return NO_HEAT;
        }
        HeatLevel heat = state.getValue(BlazeBurnerBlock.HEAT_LEVEL);
        return heat == HeatLevel.NONE ? NO_HEAT : heat.ordinal() - HeatLevel.SMOULDERING.ordinal();
    }
}
