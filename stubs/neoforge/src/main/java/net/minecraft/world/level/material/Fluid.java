// Stand-in for Minecraft: a fluid type (water, or none).
package net.minecraft.world.level.material;

import net.minecraft.world.level.LevelReader;

public class Fluid {

    private final int tickDelay;
    private final FluidState source;
    private final FluidState flowing;

    Fluid(int tickDelay) {
        this.tickDelay = tickDelay;
        this.source = new FluidState(this, true);
        this.flowing = new FluidState(this, false);
    }

    public FluidState defaultFluidState() {
        return source;
    }

    /**
     * Ignores falling, which Minecraft sets on the returned source state.
     */
    public FluidState getSource(boolean falling) {
        return source;
    }

    public FluidState getFlowing() {
        return flowing;
    }

    public int getTickDelay(LevelReader level) {
        return tickDelay;
    }
}
