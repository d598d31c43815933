// Stand-in for Create: super glue's effects.
package com.simibubi.create.content.contraptions.glue;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.world.level.Level;

public class SuperGlueItem {

    /** Glue bits spread over the face of pos toward {@code direction}; more for a full block face. */
    public static void spawnParticles(Level world, BlockPos pos, Direction direction, boolean fullBlock) {
        int count = fullBlock ? 20 : 5;
        double spread = fullBlock ? 1 : 0.5;
        for (int i = 0; i < count; i++) {
            double x = pos.getX() + .5 + direction.getStepX() * .5;
            double y = pos.getY() + .5 + direction.getStepY() * .5;
            double z = pos.getZ() + .5 + direction.getStepZ() * .5;
            double dx = direction.getStepX() == 0 ? (world.random.nextFloat() - .5) * spread : 0;
            double dy = direction.getStepY() == 0 ? (world.random.nextFloat() - .5) * spread : 0;
            double dz = direction.getStepZ() == 0 ? (world.random.nextFloat() - .5) * spread : 0;
            world.addParticle(ParticleTypes.ITEM_SLIME, x + dx, y + dy, z + dz, direction.getStepX() * .1,
                direction.getStepY() * .1, direction.getStepZ() * .1);
        }
    }
}
