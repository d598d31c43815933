// Stand-in for Create: the blaze burner block, whose state carries a heat level; it registers itself as a boiler heater.
package com.simibubi.create.content.processing.burner;

import com.simibubi.create.api.boiler.BoilerHeater;

import net.minecraft.util.StringRepresentable;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.EnumProperty;

public class BlazeBurnerBlock extends Block {

    public static final EnumProperty<HeatLevel> HEAT_LEVEL = EnumProperty.create("blaze", HeatLevel.class);

    public BlazeBurnerBlock(Properties properties) {
        super(properties);
        registerDefaultState(defaultBlockState().setValue(HEAT_LEVEL, HeatLevel.NONE));
        BoilerHeater.REGISTRY.put(this, BoilerHeater.BLAZE_BURNER);
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        super.createBlockStateDefinition(builder);
        builder.add(HEAT_LEVEL);
    }

    /** From cold to hottest. */
    public enum HeatLevel implements StringRepresentable {
        /**
         * Create's HeatLevel also has FADING between SMOULDERING and KINDLED; this stub has four
         * levels, so ordinals and isAtLeast comparisons differ from Create.
         */
        NONE, SMOULDERING, KINDLED, SEETHING;

        @Override
        public String getSerializedName() {
            return name().toLowerCase(java.util.Locale.ROOT);
        }

        public boolean isAtLeast(HeatLevel heatLevel) {
            return ordinal() >= heatLevel.ordinal();
        }
    }
}
