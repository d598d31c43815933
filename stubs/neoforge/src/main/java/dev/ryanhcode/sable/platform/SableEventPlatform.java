// Stand-in for Sable: where mods register for Sable's events.
package dev.ryanhcode.sable.platform;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BiConsumer;

import dev.ryanhcode.sable.api.sublevel.SubLevelContainer;
import dev.ryanhcode.sable.sublevel.system.SubLevelPhysicsSystem;

import net.minecraft.world.level.Level;

public class SableEventPlatform {

    public static final SableEventPlatform INSTANCE = new SableEventPlatform();

    @FunctionalInterface
    public interface PhysicsTickListener {
        void onPhysicsTick(SubLevelPhysicsSystem physicsSystem, double timeStep);
    }

    private final List<BiConsumer<Level, SubLevelContainer>> containerReady = new CopyOnWriteArrayList<>();
    private final List<PhysicsTickListener> physicsTick = new CopyOnWriteArrayList<>();

    /** Called for every level's container when it is made. */
    public void onSubLevelContainerReady(BiConsumer<Level, SubLevelContainer> listener) {
        containerReady.add(listener);
    }

    /** Called on every physics step, after the actors and before the bodies move. */
    public void onPhysicsTick(PhysicsTickListener listener) {
        physicsTick.add(listener);
    }

    public void fireSubLevelContainerReady(Level level, SubLevelContainer container) {
        containerReady.forEach(listener -> listener.accept(level, container));
    }

    public void firePhysicsTick(SubLevelPhysicsSystem physicsSystem, double timeStep) {
        physicsTick.forEach(listener -> listener.onPhysicsTick(physicsSystem, timeStep));
    }
}
