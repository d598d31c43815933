/*
 * A connected wing block whose angle of attack is a constant zero radians for every block state,
 * so its camber adds no bias.
 */
package org.alrolio.clockwork.content.physicalities.wing;

import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public class FlapBlock extends ConnectedWingBlock {

    public static final double CAMBER_ATTACKING_BIAS = 0.0;

    public FlapBlock(final BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected double getAngleOfAttackRadians(BlockState blockState) {
        return CAMBER_ATTACKING_BIAS;
    }
}
