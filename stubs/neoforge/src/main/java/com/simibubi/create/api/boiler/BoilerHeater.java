// Stand-in for Create: how much heat a block gives a boiler or basin above it.
package com.simibubi.create.api.boiler;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.simibubi.create.AllTags;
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

    /** Heaters registered per block: a block gives heat only through its heater, or as a passive heater by tag. */
    Map<Block, BoilerHeater> REGISTRY = new ConcurrentHashMap<>();

    /**
     * The blaze burner's heater, for any block whose state carries its heat level: smouldering is passive,
     * every level above it one more active level.
     */
    BoilerHeater BLAZE_BURNER = (level, pos, state) -> {
        HeatLevel heat = state.getValue(BlazeBurnerBlock.HEAT_LEVEL);
        return heat == HeatLevel.NONE ? NO_HEAT : heat.ordinal() - HeatLevel.SMOULDERING.ordinal();
    };

    /** {@link #NO_HEAT}, {@link #PASSIVE_HEAT}, or a positive number of active heat levels. */
    float getHeat(Level level, BlockPos pos, BlockState state);

    /** The heat of the block at pos: from its registered heater, else passive where tagged so, else none. */
    static float findHeat(Level level, BlockPos pos, BlockState state) {
        BoilerHeater heater = REGISTRY.get(state.getBlock());
        if (heater != null) {
            return heater.getHeat(level, pos, state);
        }
        return state.is(AllTags.AllBlockTags.PASSIVE_BOILER_HEATERS.tag) ? PASSIVE_HEAT : NO_HEAT;
    }
}
