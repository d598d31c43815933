// Stand-in for Create: the stress impact and capacity registered per block.
package com.simibubi.create.api.stress;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.DoubleSupplier;

import com.tterrag.registrate.util.nullness.NonNullConsumer;

import net.minecraft.world.level.block.Block;

public class BlockStressValues {

    /** Stress units drawn per RPM by a consumer block. */
    public static final Registry IMPACTS = new Registry();
    /** Stress units provided per RPM by a generator block. */
    public static final Registry CAPACITIES = new Registry();
    /** The speed a generator block turns at, and whether it can turn both ways. */
    public static final Map<Block, GeneratedRpm> RPM = new ConcurrentHashMap<>();

    public static double getImpact(Block block) {
        return IMPACTS.get(block);
    }

    public static double getCapacity(Block block) {
        return CAPACITIES.get(block);
    }

    /** For a registration callback: records the speed the generator block turns at. */
    public static <B extends Block> NonNullConsumer<B> setGeneratorSpeed(int value, boolean mayGenerateLess) {
        return block -> RPM.put(block, new GeneratedRpm(value, mayGenerateLess));
    }

    public record GeneratedRpm(int value, boolean mayGenerateLess) {
    }

    public static class Registry {
        private final Map<Block, DoubleSupplier> values = new ConcurrentHashMap<>();

        /** The value is read when asked for, so it may come from a config. */
        public void register(Block block, DoubleSupplier value) {
            values.put(block, value);
        }

        /** The registered value, 0 for a block with none. */
        public double get(Block block) {
            DoubleSupplier value = values.get(block);
            return value == null ? 0 : value.getAsDouble();
        }
    }
}
