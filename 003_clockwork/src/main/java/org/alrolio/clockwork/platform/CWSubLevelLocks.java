/*
 * Keeps, per server level, the set of locked sub-level UUIDs as saved data. Each UUID maps to a
 * live fixed-constraint handle, or to null while not yet pinned. toggle and unlock change the set.
 * A container observer, registered once, queues re-pinning when a locked sub-level is added,
 * unlocks on REMOVED, and retries queued pins every tick. attachLock checks the sub-level,
 * pipeline, mass and pose before adding the constraint at the current pose. Only the UUIDs are
 * saved; handles and the retry queue start empty after load.
 */
package org.alrolio.clockwork.platform;

import dev.ryanhcode.sable.Sable;
import dev.ryanhcode.sable.api.physics.PhysicsPipeline;
import dev.ryanhcode.sable.api.physics.constraint.FixedConstraintConfiguration;
import dev.ryanhcode.sable.api.physics.constraint.PhysicsConstraintHandle;
import dev.ryanhcode.sable.api.physics.mass.MassData;
import dev.ryanhcode.sable.api.sublevel.ServerSubLevelContainer;
import dev.ryanhcode.sable.api.sublevel.SubLevelContainer;
import dev.ryanhcode.sable.api.sublevel.SubLevelObserver;
import dev.ryanhcode.sable.companion.math.Pose3dc;
import dev.ryanhcode.sable.platform.SableEventPlatform;
import dev.ryanhcode.sable.sublevel.ServerSubLevel;
import dev.ryanhcode.sable.sublevel.SubLevel;
import dev.ryanhcode.sable.sublevel.storage.SubLevelRemovalReason;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.nbt.Tag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 把一个 sub-level "锁定"在空间中，实现为物理管线上的
 * {@link FixedConstraintConfiguration} 约束。
 *
 * <p>锁定的 sub-level UUID 作为 {@link SavedData} 保存在 {@link ServerLevel} 上；
 * 约束句柄不持久化，sub-level 加入容器后重新钉。
 */
public final class CWSubLevelLocks extends SavedData {
    /**
     * Serves both as the saved-data name and as the key of the UUID list inside the saved tag.
     */
    public static final String DATA_ID = "vs_clockwork_sub_level_locks";

    /**
     * sub-level UUID → 活约束句柄（句柄本身不持久化；重载后为 null 直至重新钉）。
     */
    private final Map<UUID, PhysicsConstraintHandle> constraints = new HashMap<>();

    /**
     * 等待钉锁约束的 sub-level，UUID → 已等待刻数。{@link #processPending} 每刻重试，
     * 直至成功、sub-level 不在容器中，或满 {@link #MAX_ATTACH_TICKS}。不持久化。
     */
    private final Map<UUID, Integer> pendingAttach = new HashMap<>();

    /**
     * 钉锁的最大重试刻数，之后放弃并解除该锁。
     */
    private static final int MAX_ATTACH_TICKS = 40;

    /**
     * JVM-wide flag shared by every level; it is read and written only inside the synchronized
     * registerObserver.
     */
    private static boolean OBSERVERS_REGISTERED = false;

    /**
     * 翻转 {@code subLevel} 的锁。锁则解、解则锁，返回**新态**（锁=true）。
     */
    public static boolean toggle(final ServerLevel level, final ServerSubLevel subLevel) {
        final CWSubLevelLocks locks = get(level);
        final UUID id = subLevel.getUniqueId();
        // containsKey rather than a non-null get, because a null value still means locked but not
        // yet pinned.
        if (locks.constraints.containsKey(id)) {
            locks.detach(id);
            locks.setLocksDirty();
            return false;
        }
        // 先占位，再立刻钉约束；钉不了就排队重试（attachOrQueue）。
        locks.constraints.put(id, null);
        // The null entry already marks the sub-level as locked, so the lock stays recorded even
        // when this attempt fails and is queued.
        locks.attachOrQueue(subLevel);
        // Marking the data dirty gets the changed UUID set written on the next save.
        locks.setLocksDirty();
        return true;
    }

    /**
     * 解除 {@code subLevel} 的锁（若已锁定）。
     */
    public static void unlock(@Nullable final ServerLevel level, final SubLevel subLevel) {
        // A null level, as passed by disassemble for non-server levels, is a no-op.
        if (level == null) {
            return;
        }
        final CWSubLevelLocks locks = get(level);
        final UUID id = subLevel.getUniqueId();
        // Unlocked sub-levels are left alone, and the data is not dirtied.
        if (!locks.constraints.containsKey(id)) {
            return;
        }
        locks.detach(id);
        locks.setLocksDirty();
    }

    /**
     * 为每个服务端 sub-level 容器安装观察器：sub-level 加入时若已锁定则登记待钉，
     * 被移除（REMOVED）时解锁，每刻由 {@link #processPending} 重试待钉项。只注册一次。
     */
    public static synchronized void registerObserver() {
        if (OBSERVERS_REGISTERED) {
            return;
        }
        // The flag is set before the callback is registered, so a repeat call cannot add a second
        // observer.
        OBSERVERS_REGISTERED = true;
        SableEventPlatform.INSTANCE.onSubLevelContainerReady((level, container) -> {
            // Only server containers are observed, so clients never create lock data.
            if (container instanceof ServerSubLevelContainer server) {
                final ServerLevel serverLevel = server.getLevel();
                server.addObserver(new SubLevelObserver() {
                    @Override
                    public void onSubLevelAdded(final SubLevel added) {
                        // The saved data is looked up fresh on each event rather than captured.
                        CWSubLevelLocks.get(serverLevel).enqueueIfLocked(added);
                    }

                    @Override
                    public void onSubLevelRemoved(final SubLevel removed, final SubLevelRemovalReason reason) {
                        // 只在 REMOVED 时解锁
                        if (reason == SubLevelRemovalReason.REMOVED) {
                            unlock(serverLevel, removed);
                        }
                    }

                    @Override
                    public void tick(final SubLevelContainer subLevels) {
                        // Runs once per container tick; this drives the whole retry budget.
                        CWSubLevelLocks.get(serverLevel).processPending(subLevels);
                    }
                });
            }
        });
    }

    private void setLocksDirty() {
        setDirty(true);
    }

    private static CWSubLevelLocks get(final ServerLevel level) {
        // Loads existing data through load, or creates an empty instance when none is stored.
        return level.getChunkSource().getDataStorage().computeIfAbsent(
            new SavedData.Factory<>(CWSubLevelLocks::new, (tag, provider) -> CWSubLevelLocks.load(tag), null),
            DATA_ID
        );
    }

    private static CWSubLevelLocks load(final CompoundTag tag) {
        final CWSubLevelLocks data = new CWSubLevelLocks();
        // Each entry is an int-array UUID. A list stored with another element type reads as empty,
        // and every loaded lock starts with a null handle.
        for (final Tag entry : tag.getList(DATA_ID, Tag.TAG_INT_ARRAY)) {
            data.constraints.put(NbtUtils.loadUUID(entry), null);
        }
        return data;
    }

    /**
     * 移除 {@code id} 的固定约束并销表项。
     */
    private void detach(final UUID id) {
        // The pending entry is dropped first, so processPending cannot re-pin a sub-level that is
        // being unlocked.
        pendingAttach.remove(id);
        final PhysicsConstraintHandle handle = constraints.remove(id);
        if (handle != null && handle.isValid()) {
            handle.remove();
        }
    }

    private void attachOrQueue(final ServerSubLevel subLevel) {
        final UUID id = subLevel.getUniqueId();
        // The first attempt happens immediately; only a failure enters the retry queue.
        final AttachAttempt attempt = attachLock(subLevel);
        if (attempt.handle() != null) {
            constraints.put(id, attempt.handle());
        } else {
            // Starting at 0 logs the first failure and stores a count of 1.
            recordFailure(id, 0, attempt.failure()); // 登记重试
        }
    }

    /**
     * sub-level 加入容器时：若已锁定且未移除，作废旧约束并登记待钉。
     */
    private void enqueueIfLocked(final SubLevel subLevel) {
        final UUID id = subLevel.getUniqueId();
        // Unlocked or removed sub-levels are not queued.
        if (!constraints.containsKey(id) || subLevel.isRemoved()) {
            return; // 未锁，或已移除
        }
        // A handle from before the re-add is swapped for null and removed if it is still valid.
        final PhysicsConstraintHandle stale = constraints.put(id, null);
        if (stale != null && stale.isValid()) {
            stale.remove();
        }
        // putIfAbsent keeps an existing count, so repeated adds do not reset the retry budget.
        pendingAttach.putIfAbsent(id, 0);
    }

    /**
     * 每刻重试待钉项：成功则提交句柄，失败则累计刻数，满 {@link #MAX_ATTACH_TICKS} 放弃；
     * sub-level 已不在容器中或已移除时移出队列。
     */
    private void processPending(final SubLevelContainer subLevels) {
        if (pendingAttach.isEmpty()) {
            return;
        }
        // Iterates over a copy of the keys because the loop removes and overwrites pending
        // entries.
        for (final UUID id : new ArrayList<>(pendingAttach.keySet())) {
            final int attempts = pendingAttach.getOrDefault(id, 0);
            if (subLevels.getSubLevel(id) instanceof ServerSubLevel subLevel && !subLevel.isRemoved()) {
                final AttachAttempt attempt = attachLock(subLevel);
                if (attempt.handle() != null) {
                    pendingAttach.remove(id);
                    constraints.put(id, attempt.handle());
                } else {
                    recordFailure(id, attempts, attempt.failure());
                }
            } else {
                // Only the queue entry goes; the lock entry stays, so a later add re-queues it.
                pendingAttach.remove(id); // 已不在容器中或已移除——无可钉
            }
        }
    }

    /**
     * 一次钉锁失败后把刻数推进重试队列。满 {@link #MAX_ATTACH_TICKS} 放弃、解除锁并记日志；
     * 首次失败也记一次日志。
     */
    private void recordFailure(final UUID id, final int attempts, @Nullable final String failure) {
        // For example, a lock made via toggle fails once immediately and then on 39 ticks; at
        // count 39, 39 + 1 reaches 40 and the lock is given up.
        if (attempts + 1 >= MAX_ATTACH_TICKS) {
            // 清全部状态，免残留表项仍算作已锁
            pendingAttach.remove(id);
            // Dropping the lock entry as well means a given-up sub-level no longer counts as
            // locked.
            constraints.remove(id);
            // Dirtied so the removed UUID is not saved again.
            setLocksDirty();
            Sable.LOGGER.warn(
                "[CWSubLevelLocks] 放弃锁定子空间 {}（已等 {} 刻）：{}",
                id, attempts + 1, failure
            );
        } else {
            if (attempts == 0) {
                // 只记首次失败；后续静默
                Sable.LOGGER.warn(
                    "[CWSubLevelLocks] 暂时无法锁定子空间 {}：{}（下一游戏刻重试，最多 {} 刻）",
                    id, failure, MAX_ATTACH_TICKS
                );
            }
            // Stores the count that the next tick will pass back in.
            pendingAttach.put(id, attempts + 1);
        }
    }

    /**
     * 一次钉锁尝试的结果：成功时有句柄，失败时有原因。
     */
    private record AttachAttempt(@Nullable PhysicsConstraintHandle handle, @Nullable String failure) {
        private static AttachAttempt failure(final String reason) {
            return new AttachAttempt(null, reason);
        }
    }

    /**
     * 以 {@code subLevel} 当前逻辑位姿钉一个 {@link FixedConstraintConfiguration} 约束。
     *
     * <p>sub-level 已移除、不在容器中、取不到物理管线、质量数据无效、位姿非有限，或管线
     * 未返回有效句柄/抛出异常时返回失败及原因，由调用方稍后重试。
     */
    private static AttachAttempt attachLock(final ServerSubLevel subLevel) {
        // Each check returns a failure reason instead of throwing, so callers can retry on the
        // next tick.
        final ServerLevel level = subLevel.getLevel();
        if (subLevel.isRemoved()) {
            return AttachAttempt.failure("子空间已被标记移除");
        }
        final SubLevelContainer container = SubLevelContainer.getContainer(level);
        // The identity check catches a different instance registered under the same UUID.
        if ((container == null) || (container.getSubLevel(subLevel.getUniqueId()) != subLevel)) {
            return AttachAttempt.failure("子空间已不在容器里（区块卸载 / 已被替换）");
        }
        final PhysicsPipeline pipeline = CWSubLevels.pipeline(level);
        if (pipeline == null) {
            return AttachAttempt.failure("取不到物理管线（非服务端维度或容器未初始化）");
        }
        // 质量数据未就绪时不钉，等下一刻重试
        final MassData mass = subLevel.getSelfMassTracker();
        if (mass.isInvalid()) {
            return AttachAttempt.failure(
                "质量未就绪：mass=" + mass.getMass() + " centerOfMass=" + mass.getCenterOfMass()
            );
        }
        // 把 sub-level 钉在当前位姿：位置、旋转中心与朝向
        final Pose3dc pose = subLevel.logicalPose();
        // All three pose parts must be finite before they are used as the constraint target.
        if (!pose.position().isFinite() || !pose.rotationPoint().isFinite() || !pose.orientation().isFinite()) {
            // 位姿含非有限值时不钉，等下一刻重试
            return AttachAttempt.failure(
                "位姿非有限：position=" + pose.position() + " rotationPoint=" + pose.rotationPoint()
            );
        }
        try {
            final PhysicsConstraintHandle handle = pipeline.addConstraint(null, subLevel,
                new FixedConstraintConfiguration(pose.position(), pose.rotationPoint(), pose.orientation()));
            // A null or invalid handle is treated the same as a failed attempt.
            if (handle == null || !handle.isValid()) {
                return AttachAttempt.failure("管线没有返回有效的约束句柄");
            }
            return new AttachAttempt(handle, null);
        } catch (final RuntimeException e) {
            // A runtime exception from the pipeline becomes a retryable failure reason rather than
            // escaping the tick.
            return AttachAttempt.failure(e.getClass().getSimpleName() + ": " + e.getMessage());
        }
    }

    @Override
    public @NotNull CompoundTag save(@NotNull CompoundTag tag, @NotNull HolderLookup.Provider provider) {
        final ListTag locks = new ListTag();
        // Every locked UUID is written, including ones still waiting to be pinned, so pending
        // locks survive a reload.
        for (final UUID id : constraints.keySet()) {
            locks.add(NbtUtils.createUUID(id));
        }
        tag.put(DATA_ID, locks);
        return tag;
    }
}
