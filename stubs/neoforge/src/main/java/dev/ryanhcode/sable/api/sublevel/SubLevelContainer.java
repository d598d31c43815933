// Stand-in for Sable: the sub-levels of one level, by UUID and by plot.
package dev.ryanhcode.sable.api.sublevel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

import dev.ryanhcode.sable.platform.SableEventPlatform;
import dev.ryanhcode.sable.sublevel.SubLevel;
import dev.ryanhcode.sable.sublevel.plot.LevelPlot;
import dev.ryanhcode.sable.sublevel.storage.SubLevelRemovalReason;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

public class SubLevelContainer {

    private static final Map<Level, SubLevelContainer> CONTAINERS = new WeakHashMap<>();

    private final Level level;
    private final Map<UUID, SubLevel> subLevels = new LinkedHashMap<>();
    private final Map<Integer, SubLevel> byPlot = new LinkedHashMap<>();
    protected final List<SubLevelObserver> observers = new ArrayList<>();
    private int nextPlot;

    protected SubLevelContainer(Level level) {
        this.level = level;
    }

    /** The level's container, made on first use; the mod is told through {@link SableEventPlatform}. */
    public static synchronized SubLevelContainer getContainer(Level level) {
        SubLevelContainer container = CONTAINERS.get(level);
        if (container == null) {
            container = level instanceof ServerLevel server ? new ServerSubLevelContainer(server) : new SubLevelContainer(level);
            CONTAINERS.put(level, container);
            SableEventPlatform.INSTANCE.fireSubLevelContainerReady(level, container);
        }
        return container;
    }

    public static ServerSubLevelContainer getContainer(ServerLevel level) {
        return (ServerSubLevelContainer) getContainer((Level) level);
    }

    public Level getLevel() {
        return level;
    }

    @Nullable
    public SubLevel getSubLevel(UUID id) {
        return subLevels.get(id);
    }

    public Collection<SubLevel> getAllSubLevels() {
        return subLevels.values();
    }

    /** The sub-level whose plot holds pos, or null for a position of the world itself. */
    @Nullable
    public SubLevel getContaining(BlockPos pos) {
        int index = LevelPlot.indexAt(pos);
        return index < 0 ? null : byPlot.get(index);
    }

    public void addObserver(SubLevelObserver observer) {
        observers.add(observer);
    }

    /** A fresh plot that no sub-level uses. */
    public LevelPlot allocatePlot() {
        return new LevelPlot(level, nextPlot++);
    }

    public void add(SubLevel subLevel) {
        subLevels.put(subLevel.getUniqueId(), subLevel);
        byPlot.put(subLevel.getPlot().getIndex(), subLevel);
        for (SubLevelObserver observer : List.copyOf(observers)) {
            observer.onSubLevelAdded(subLevel);
        }
    }

    public void remove(SubLevel subLevel, SubLevelRemovalReason reason) {
        if (subLevels.remove(subLevel.getUniqueId()) == null) {
            return;
        }
        byPlot.remove(subLevel.getPlot().getIndex());
        subLevel.markRemoved();
        for (SubLevelObserver observer : List.copyOf(observers)) {
            observer.onSubLevelRemoved(subLevel, reason);
        }
    }

    /** One game tick: the observers are told. */
    public void tick() {
        for (SubLevelObserver observer : List.copyOf(observers)) {
            observer.tick(this);
        }
    }
}
