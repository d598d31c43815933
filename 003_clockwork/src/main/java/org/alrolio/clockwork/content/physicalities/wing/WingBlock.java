/*
 * A connected wing block that reports a constant ten-degree angle of attack, converted to radians,
 * for every block state it is asked about.
 */
package org.alrolio.clockwork.content.physicalities.wing;

import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public class WingBlock extends ConnectedWingBlock {

    public static final double CAMBER_ATTACKING_BIAS = Math.toRadians(10.0);

    public WingBlock(final BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected double getAngleOfAttackRadians(BlockState blockState) {
        return CAMBER_ATTACKING_BIAS;
    }
}
