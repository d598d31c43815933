/*
 * Thin static wrappers around Sable that find the sub-level holding a block position or carrying a
 * UUID, and reach a level's physics system and physics pipeline. wakeUp goes through pipeline(),
 * while partialPhysicsTick and paused go through physics(), falling back to 0.0 or false when no
 * physics system exists. Runtime failures during pipeline lookup or wake-up are logged at debug
 * level and swallowed, so callers see null or a no-op instead of an exception.
 */
package org.alrolio.clockwork.platform;

import dev.ryanhcode.sable.Sable;
import dev.ryanhcode.sable.api.physics.PhysicsPipeline;
import dev.ryanhcode.sable.api.sublevel.ServerSubLevelContainer;
import dev.ryanhcode.sable.api.sublevel.SubLevelContainer;
import dev.ryanhcode.sable.sublevel.ServerSubLevel;
import dev.ryanhcode.sable.sublevel.SubLevel;
import dev.ryanhcode.sable.sublevel.system.SubLevelPhysicsSystem;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

/**
 * Sable 子级别相关 API 的平台层收口。
 */
public final class CWSubLevels {

    private CWSubLevels() {
    }

    /**
     * 根据方块位置查找其所在的子级别。
     * 不在子级别内则返回 {@code null}。
     */
    @Nullable
    public static SubLevel containing(Level level, BlockPos pos) {
        return Sable.HELPER.getContaining(level, pos);
    }

    /**
     * 仅在服务端的情况下查找方块所在的 {@link ServerSubLevel}。
     * 客户端级别或不在子级别内时返回 {@code null}。
     */
    @Nullable
    public static ServerSubLevel containingServer(Level level, BlockPos pos) {
        SubLevel subLevel = containing(level, pos);
        // A null result also fails the instanceof test, so both "not in a sub-level" and
        // "client-side sub-level" come out as null.
        return subLevel instanceof ServerSubLevel sub ? sub : null;
    }

    /**
     * 按 UUID 查找子级别。
     * UUID 为空或子级别不存在时返回 {@code null}。
     */
    @Nullable
    public static SubLevel byId(Level level, @Nullable UUID id) {
        // Returning early skips the container lookup entirely for a missing id.
        if (id == null) {
            return null;
        }

        SubLevelContainer container = SubLevelContainer.getContainer(level);
        return container.getSubLevel(id);
    }

    /**
     * 获取 Sable 的物理系统。
     */
    @Nullable
    public static SubLevelPhysicsSystem physics(Level level) {
        return SubLevelPhysicsSystem.get(level);
    }

    /**
     * 仅在服务端获取 Sable 的物理管线（{@link PhysicsPipeline}）。
     */
    @Nullable
    public static PhysicsPipeline pipeline(Level level) {
        // Besides rejecting client levels, the pattern gives a ServerLevel so the container can be
        // typed as ServerSubLevelContainer, which exposes physicsSystem().
        if (!(level instanceof ServerLevel serverLevel)) return null;

        try {
            ServerSubLevelContainer container = SubLevelContainer.getContainer(serverLevel);
            return container == null ? null : container.physicsSystem().getPipeline();
        } catch (RuntimeException e) {
            // Only the exception's toString is logged, without a stack trace, and the failure
            // becomes a null pipeline.
            Sable.LOGGER.debug("[CWSubLevels] 取物理管线失败：{}", e.toString());
            return null;
        }
    }

    /**
     * 唤醒与子级别对应的物理物体。
     * 如果对象不是 {@link ServerSubLevel} 或已从级别中删除，则此操作将被忽略。
     */
    public static void wakeUp(Level level, @Nullable SubLevel subLevel) {
        // A null subLevel also fails instanceof, and removed sub-levels are skipped before any
        // pipeline lookup.
        if (!(subLevel instanceof ServerSubLevel server) || server.isRemoved()) {
            return;
        }

        PhysicsPipeline pipeline = pipeline(level);
        if (pipeline != null) {
            try {
                pipeline.wakeUp(server);
            } catch (RuntimeException e) {
                Sable.LOGGER.debug("[CWSubLevels] 唤醒刚体失败：{}", e.toString());
            }
        }
    }

    /**
     * 获取当前物理模拟的部分 Tick。
     * 物理系统不存在时返回 0.0。
     */
    public static double partialPhysicsTick(Level level) {
        SubLevelPhysicsSystem physics = physics(level);
        return physics == null ? 0.0 : physics.getPartialPhysicsTick();
    }

    /**
     * Returns false when no physics system exists, so a level without physics is treated as not
     * paused.
     */
    public static boolean paused(Level level) {
        SubLevelPhysicsSystem physics = physics(level);
        return physics != null && physics.getPaused();
    }
}
