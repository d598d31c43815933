// Stand-in for Sable: the sub-levels of one level, by UUID and by plot.
package dev.ryanhcode.sable.api.sublevel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;
import java.util.function.Function;

import dev.ryanhcode.sable.platform.SableEventPlatform;
import dev.ryanhcode.sable.sublevel.SubLevel;
import dev.ryanhcode.sable.sublevel.plot.LevelPlot;
import dev.ryanhcode.sable.sublevel.storage.SubLevelRemovalReason;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;
import org.joml.Vector3d;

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

    /**
     * A ray cast that also meets the blocks of sub-levels, as ray casts do with the library in place: the ray,
     * taken to the world from the plot it starts in, is cast again in the world and in every other plot
     * through the inverse of that sub-level's pose. The nearest hit wins, in the frame of the blocks it hit.
     */
    public BlockHitResult clip(ClipContext context, Function<ClipContext, BlockHitResult> clipper) {
        BlockHitResult best = clipper.apply(context);
        double bestDistance = best.getType() == HitResult.Type.BLOCK
                ? best.getLocation().distanceToSqr(context.getFrom()) : Double.MAX_VALUE;
        SubLevel start = getContaining(BlockPos.containing(context.getFrom()));
        Vec3 from = start == null ? context.getFrom() : start.logicalPose().transformPosition(context.getFrom());
        Vec3 to = start == null ? context.getTo() : start.logicalPose().transformPosition(context.getTo());
        List<SubLevel> frames = new ArrayList<>(subLevels.values());
        frames.add(null);
        for (SubLevel frame : frames) {
            if (frame == start) {
                continue;
            }
            Vec3 frameFrom = frame == null ? from : toPlot(frame, from);
            BlockHitResult hit = clipper.apply(new ClipContext(frameFrom, frame == null ? to : toPlot(frame, to),
                    context.block(), context.fluid(), context.collisionContext()));
            if (hit.getType() == HitResult.Type.BLOCK && hit.getLocation().distanceToSqr(frameFrom) < bestDistance) {
                best = hit;
                bestDistance = hit.getLocation().distanceToSqr(frameFrom);
            }
        }
        return best;
    }

    private static Vec3 toPlot(SubLevel subLevel, Vec3 world) {
        Vector3d local = subLevel.logicalPose().transformPositionInverse(new Vector3d(world.x, world.y, world.z), new Vector3d());
        return new Vec3(local.x, local.y, local.z);
    }
}
