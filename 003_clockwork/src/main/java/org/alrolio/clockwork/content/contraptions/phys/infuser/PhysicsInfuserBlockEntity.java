/*
 * Runs a timed block assembly on the server and drives a matching rise animation on clients.
 * startAssembly stores a copy of the selected positions and arms a countdown. tick advances that
 * countdown each server tick; when it expires, or a skip is requested, runAssembly turns the
 * selection into sub-levels, or assembles one neighbour when no selection was given. Each created
 * sub-level UUID goes into a list that write/read persist and disassembleAll consumes. sendData
 * after each state change syncs the assembling flag, total and last exception, and client ticks
 * feed getCoreRiseProgress.
 */
package org.alrolio.clockwork.content.contraptions.phys.infuser;

import com.simibubi.create.content.contraptions.AssemblyException;
import com.simibubi.create.content.contraptions.IDisplayAssemblyExceptions;
import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;

import dev.ryanhcode.sable.sublevel.ServerSubLevel;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;
import org.alrolio.clockwork.ClockworkMod;
import org.alrolio.clockwork.config.ClockworkConfig;
import org.alrolio.clockwork.platform.CWSubLevels;

/**
 * 物理灌注器的方块实体。
 *
 * <p>装配耗时由 {@link ClockworkConfig} 中的 {@code infuserAssemblyTicks} 决定——期间本实体保持
 * {@code assembling} 状态，供客户端播放核心升起动画。装配期间再次调用 {@link #startAssembly}
 * 会跳过剩余耗时立即完成装配。</p>
 *
 * <p>装配由服务端执行：选定区域按 26 邻域切分为连通块，逐连通块装配为子级；没有选区时
 * 只装配相邻方块。本实体记录它产出的子级，以便 {@link #disassembleAll} 拆回。</p>
 */
public class PhysicsInfuserBlockEntity extends SmartBlockEntity
        implements IDisplayAssemblyExceptions {

    /** 是否正在装配（服务端权威）。 */
    private boolean assembling;
    /** 当前装配动画的已进行刻数（服务端权威）。 */
    private int progress;
    /** 本次装配需要的总刻数，由配置提供，随数据同步以保证客户端动画节奏一致。 */
    private int assemblyTotal = 1;
    /** 客户端动画已进行的刻数，用于派生核心升起进度。 */
    private int clientAnimationTicks;
    /** 本次装配选定的待装配方块集合（服务端权威，装配完成后清空） */
    @Nullable
    private java.util.Set<BlockPos> pendingSelection;
    /** 由本灌注器装配产出的子级 UUID（供 disassembleAll 拆回） */
    private final List<UUID> created = new ArrayList<>();

    /** 装配过程中收集的最近一次异常（服务端→客户端同步，用于显示阻止原因） */
    @Nullable
    private AssemblyException lastException;

    public PhysicsInfuserBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    /**
     * No behaviours are registered; all state lives in the fields declared above.
     */
    @Override
    public void addBehaviours(List<BlockEntityBehaviour> behaviours) {
    }

    /**
     * 开始装配（服务端调用）。
     * <p>{@code selection} 为待装配方块集合；为 {@code null} 时退化为常规装配（只装配相邻方块）。
     * 装配在 {@code infuserAssemblyTicks} 刻后由 {@link #tick} 真正执行。正在装配时再次调用会记录
     * 一次跳过请求，但不覆盖原选区。</p>
     */
    public void startAssembly(@Nullable java.util.Collection<BlockPos> selection) {
        // Only the server starts assembly, so a client call never arms a countdown.
        if (level == null || level.isClientSide) {
            return;
        }
        // A repeat call during the countdown only sets the skip flag; the next server tick then
        // finishes with the original pendingSelection.
        if (assembling) {
            skipRequested = true;
            return;
        }
        // Copying into a HashSet detaches the stored selection from the caller's collection and
        // drops duplicate positions. An empty collection stays empty, and runAssembly treats that
        // the same as null.
        pendingSelection = selection == null ? null : new java.util.HashSet<>(selection);
        assembling = true;
        progress = 0;
        skipRequested = false;
        // Config values below 1 are raised to 1, so the countdown lasts at least one tick and
        // getCoreRiseProgress never divides by zero. Example: a setting of 40 runs assembly on the
        // 40th server tick after this call.
        assemblyTotal = Math.max(1, ClockworkConfig.server().infuserAssemblyTicks.get());
        sendData();
    }

    /** 是否收到了跳过倒计时的请求（装配期间再次调用 startAssembly 时置位）。 */
    private boolean skipRequested;

    /**
     * 拆回本灌注器产出的所有子级。
     * <p>服务端调用；对已删除的子级跳过。</p>
     */
    public void disassembleAll() {
        if (level == null || level.isClientSide) {
            return;
        }
        // Ids whose sub-level is missing or already removed are skipped, and the list is cleared
        // afterwards either way, so each id is tried at most once.
        for (UUID id : new ArrayList<>(created)) {
            if (CWSubLevels.byId(level, id) instanceof ServerSubLevel sub && !sub.isRemoved()) {
                org.alrolio.clockwork.platform.CWAssembly.disassembleInPlace(level, sub);
            }
        }
        created.clear();
        sendData();
    }

    @Override
    public void tick() {
        super.tick();
        if (level == null) {
            return;
        }
        if (level.isClientSide) {
            // 客户端只推进动画刻数（不超过总刻数），不在装配时归零。
            clientAnimationTicks = assembling ? Math.min(clientAnimationTicks + 1, assemblyTotal) : 0;
            return;
        }
        if (!assembling) {
            return;
        }
        progress++;
        // Example: with a total of 40, progress reaches 40 on the 40th tick and assembly runs.
        // After a skip it runs on the next tick at any progress.
        if (!skipRequested && progress < assemblyTotal) {
            return;
        }
        // The countdown state is cleared before assembling, and the sendData that follows syncs
        // the stopped animation together with any new exception.
        assembling = false;
        progress = 0;
        skipRequested = false;
        if (level instanceof ServerLevel serverLevel) {
            runAssembly(serverLevel);
        }
        sendData();
    }

    /**
     * 按本地局部时间给出装配核心方块的升起进度。
     * <p>阶段 A（0~0.75）：核心按 (3t)^4 升起，约在 t = 1/3 时到达顶部。
     * 阶段 B（0.75~1）：核心以类弹跳缓动回落。总时长为 {@link #assemblyTotal}。</p>
     */
    public float getCoreRiseProgress(float partialTicks) {
        if (!assembling || assemblyTotal <= 0) {
            return 0;
        }
        // t runs from 0 to 1 across the whole countdown, with partialTicks smoothing between
        // client ticks.
        float ticks = Math.min((clientAnimationTicks + partialTicks), assemblyTotal);
        float t = ticks / assemblyTotal;

        // 最后 25% 时间以类弹跳缓动回落。
        if (t < 0.75f) {
            // (3t)^4 reaches 1 at t = 1/3, and the clamp holds the core at the top until t = 0.75.
            // Example: t = 0.2 gives 0.6^4 = 0.1296.
            return Mth.clamp((float) Math.pow(t * 3.0, 4.0), 0.0f, 1.0f);
        } else {
            // (1 - t) * 4 falls from 1 at t = 0.75 to 0 at t = 1. easeInBounce maps 1 to 1 and 0
            // to 0, so the height drops back to 0 without a jump.
            return Mth.clamp(easeInBounce(Mth.clamp((1.0f - t) * 4.0f, 0.0f, 1.0f)), 0.0f, 1.0f);
        }
    }

    /**
     * Mirrors easeOutBounce as 1 - f(1 - x), putting the bounces at the start of the curve.
     */
    private static float easeInBounce(float x) {
        return 1.0f - easeOutBounce(1.0f - x);
    }

    private static float easeOutBounce(float x) {
        double n1 = 7.5625;
        double d1 = 2.75;

        // Four parabolas joined at 1/d1, 2/d1 and 2.5/d1; f(0) = 0 and f(1) = 7.5625 * (0.125 /
        // 2.75)^2 + 0.984375 = 1.
        if (x < 1.0f / d1) {
            return (float) (n1 * x * x);
        } else if (x < 2.0f / d1) {
            return (float) (n1 * (x - 1.5f / d1) * (x - 1.5f / d1) + 0.75);
        } else if (x < 2.5f / d1) {
            return (float) (n1 * (x - 2.25f / d1) * (x - 2.25f / d1) + 0.9375);
        } else {
            return (float) (n1 * (x - 2.625f / d1) * (x - 2.625f / d1) + 0.984375);
        }
    }

    /** 服务端执行装配：优先按选定区域装配，否则退化为相邻方块。 */
    private void runAssembly(ServerLevel level) {
        // The selection path never sets lastException, so after a selection assembly it stays
        // null.
        lastException = null;
        java.util.Set<BlockPos> selection = pendingSelection;
        pendingSelection = null;

        // An empty selection falls through to the adjacent-block path, the same as null.
        if (selection != null && !selection.isEmpty()) {
            int maxBlocks = ClockworkConfig.server().infuserMaxBlocks.get();
            for (java.util.Set<BlockPos> component : splitIntoComponents(selection)) {
                // Oversized components are logged and skipped; the remaining components are still
                // assembled.
                if (component.size() > maxBlocks) {
                    ClockworkMod.LOGGER.warn("[Clockwork] 物理灌注器：选定区域的一个连通块有 {} 个方块，超过上限 {}，已跳过",
                            component.size(), maxBlocks);
                    continue;
                }
                // The anchor is the component position nearest the infuser by squared distance.
                // Ties are resolved by the HashSet's iteration order.
                BlockPos anchor = component.stream()
                        .min((a, b) -> Double.compare(a.distSqr(worldPosition), b.distSqr(worldPosition)))
                        .orElse(null);
                // Only the anchor is checked; a component whose anchor already belongs to a
                // sub-level is skipped whole.
                if (anchor == null || org.alrolio.clockwork.platform.CWSubLevels.containingServer(level, anchor) != null) {
                    continue;
                }
                dev.ryanhcode.sable.sublevel.ServerSubLevel sub =
                        org.alrolio.clockwork.platform.CWAssembly.assembleBlockSet(level, anchor, component);
                if (sub != null) {
                    created.add(sub.getUniqueId());
                }
            }
            return;
        }

        // 退化：没有选区 → 常规装配，只装配相邻方块
        assembleAdjacent(level);
    }

    /** 常规装配：按方向顺序依次尝试相邻方块，成功一个即停止。 */
    private void assembleAdjacent(ServerLevel level) {
        // Directions are tried in enum order (down, up, north, south, west, east), so at most one
        // neighbour is assembled per run.
        for (Direction direction : Direction.values()) {
            BlockPos target = worldPosition.relative(direction);
            if (level.getBlockState(target).isAir() || org.alrolio.clockwork.platform.CWSubLevels.containingServer(level, target) != null) {
                continue;
            }
            try {
                var result = org.alrolio.clockwork.platform.CWAssembly.assembleSingle(level, worldPosition, target, false, false);
                // A null result moves on to the next direction. An AssemblyException instead ends
                // the search and is kept for display.
                if (result == null) {
                    continue;
                }
                created.add(result.subLevel().getUniqueId());
                return;
            } catch (AssemblyException e) {
                lastException = e;
                return;
            }
        }
    }

    /** 将方块集合按三维 26 邻域切分为连通块，每个连通块应为一个单独的子级。 */
    private static java.util.List<java.util.Set<BlockPos>> splitIntoComponents(java.util.Set<BlockPos> blocks) {
        // Breadth-first flood fill: each outer pass seeds a new component from any remaining
        // position, so every input position ends up in exactly one component.
        java.util.List<java.util.Set<BlockPos>> components = new ArrayList<>();
        java.util.Set<BlockPos> remaining = new java.util.HashSet<>(blocks);
        while (!remaining.isEmpty()) {
            BlockPos start = remaining.iterator().next();
            java.util.Set<BlockPos> component = new java.util.HashSet<>();
            java.util.Deque<BlockPos> frontier = new java.util.ArrayDeque<>();
            frontier.add(start);
            while (!frontier.isEmpty()) {
                BlockPos current = frontier.poll();
                // A position can be queued several times before it is polled; failing to remove it
                // marks a repeat that is skipped.
                if (!remaining.remove(current)) {
                    continue;
                }
                component.add(current);
                // All 26 neighbours count, including edges and corners. Example: (0,0,0) and
                // (1,1,1) form one component, while (0,0,0) and (2,0,0) form two.
                for (int dx = -1; dx <= 1; dx++) {
                    for (int dy = -1; dy <= 1; dy++) {
                        for (int dz = -1; dz <= 1; dz++) {
                            if (dx == 0 && dy == 0 && dz == 0) {
                                continue;
                            }
                            BlockPos next = current.offset(dx, dy, dz);
                            if (remaining.contains(next)) {
                                frontier.add(next);
                            }
                        }
                    }
                }
            }
            components.add(component);
        }
        return components;
    }

    @Override
    protected void write(CompoundTag compound, HolderLookup.Provider registries, boolean clientPacket) {
        super.write(compound, registries, clientPacket);
        compound.putBoolean("Assembling", assembling);
        compound.putInt("Progress", progress);
        compound.putInt("AssemblyTotal", assemblyTotal);
        // Each UUID is stored as two longs, most significant first, so two sub-levels give a
        // four-element array.
        long[] ids = new long[created.size() * 2];
        for (int i = 0; i < created.size(); i++) {
            ids[i * 2] = created.get(i).getMostSignificantBits();
            ids[i * 2 + 1] = created.get(i).getLeastSignificantBits();
        }
        compound.putLongArray("CreatedSubLevels", ids);
        AssemblyException.write(compound, registries, lastException);
    }

    @Override
    protected void read(CompoundTag compound, HolderLookup.Provider registries, boolean clientPacket) {
        super.read(compound, registries, clientPacket);
        assembling = compound.getBoolean("Assembling");
        progress = compound.getInt("Progress");
        // Uses the same lower bound as startAssembly, so a missing tag, read as 0, becomes 1.
        assemblyTotal = Math.max(1, compound.getInt("AssemblyTotal"));
        // The list is replaced rather than merged, and a trailing unpaired long is ignored by the
        // i + 1 bound.
        created.clear();
        long[] ids = compound.getLongArray("CreatedSubLevels");
        for (int i = 0; i + 1 < ids.length; i += 2) {
            created.add(new UUID(ids[i], ids[i + 1]));
        }
        lastException = AssemblyException.read(compound, registries);
    }

    @Override
    public AssemblyException getLastAssemblyException() {
        return lastException;
    }
}
