// Stand-in for Minecraft: the fluid at a position.
package net.minecraft.world.level.material;

public record FluidState(Fluid type, boolean source) {

    public Fluid getType() {
        return type;
    }

    public boolean isSource() {
        return source;
    }

    public boolean isEmpty() {
        return type == Fluids.EMPTY;
    }
}
