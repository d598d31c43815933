// Stand-in for Minecraft: the server side's level.
package net.minecraft.server.level;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class ServerLevel extends Level {

    private final ServerChunkCache chunkSource = new ServerChunkCache();
    /** Block breaking progress by breaker id, as sent to clients (-1 clears). */
    private final java.util.Map<Integer, Integer> destroyProgress = new java.util.HashMap<>();

    public ServerLevel(ResourceKey<Level> dimension, RecipeManager recipeManager) {
        super(dimension, false, recipeManager);
    }

    public ServerChunkCache getChunkSource() {
        return chunkSource;
    }

    /** After the level's own tick, the sub-level physics runs, as the physics library does on the server tick. */
    @Override
    public void tick() {
        super.tick();
        dev.ryanhcode.sable.api.sublevel.SubLevelContainer.getContainer(this).tick();
    }

    /** Rays meet the blocks of sub-levels too, as the physics library makes them do on the server. */
    @Override
    public net.minecraft.world.phys.BlockHitResult clip(net.minecraft.world.level.ClipContext context) {
        return dev.ryanhcode.sable.api.sublevel.SubLevelContainer.getContainer(this).clip(context, super::clip);
    }

    /** Sends particles to the clients watching; the stand-in records them like any particle. */
    public <T extends ParticleOptions> int sendParticles(T particle, double x, double y, double z, int count,
                                                         double dx, double dy, double dz, double speed) {
        effects().add(new Effect("particle", particle, new Vec3(x, y, z)));
        return count;
    }

    public void destroyBlockProgress(int breakerId, net.minecraft.core.BlockPos pos, int progress) {
        if (progress < 0 || progress >= 10) {
            destroyProgress.remove(breakerId);
        } else {
            destroyProgress.put(breakerId, progress);
        }
    }

    public java.util.Map<Integer, Integer> destroyProgress() {
        return destroyProgress;
    }
}
