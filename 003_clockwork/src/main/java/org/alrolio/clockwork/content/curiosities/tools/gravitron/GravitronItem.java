package org.alrolio.clockwork.content.curiosities.tools.gravitron;

import com.simibubi.create.content.contraptions.AssemblyException;

import dev.ryanhcode.sable.api.physics.mass.MassData;
import dev.ryanhcode.sable.api.sublevel.SubLevelContainer;
import dev.ryanhcode.sable.companion.math.JOMLConversion;
import dev.ryanhcode.sable.companion.math.Pose3dc;
import dev.ryanhcode.sable.platform.SableEventPlatform;
import dev.ryanhcode.sable.sublevel.ServerSubLevel;
import dev.ryanhcode.sable.sublevel.SubLevel;
import dev.ryanhcode.sable.sublevel.system.SubLevelPhysicsSystem;
import dev.simulated_team.simulated.util.SimAssemblyHelper;

import java.util.Iterator;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.network.PacketDistributor;

import org.jetbrains.annotations.Nullable;
import org.joml.Vector3d;
import org.alrolio.clockwork.config.CWServer;
import org.alrolio.clockwork.config.ClockworkConfig;
import org.alrolio.clockwork.platform.CWAssembly;
import org.alrolio.clockwork.platform.CWForces;
import org.alrolio.clockwork.platform.CWSubLevelLocks;
import org.alrolio.clockwork.platform.CWSubLevels;

/**
 * The gravity tool. A use acts on what the player aims at within {@code gravitronReach}, as the
 * player's {@link GravitronTools} mode says: grab a sub-level, assemble the aimed blocks, both, take
 * a sub-level apart, or lock it in place.
 *
 * <p>A grabbed sub-level is pulled, every physics step, so that the grabbed point follows the spot
 * {@code gravitronHoldDistance} in front of the player's eyes, with the gains and limits of the
 * {@code gravitron*} settings. The server sends the dial the held mass.
 */
public class GravitronItem extends Item {

    private static final String MSG = "vs_clockwork.gravitron.msg.";

    /**
     * A hold whose target has not been refreshed for longer than this is dropped: the tool has
     * left the player's hand.
     */
    private static final long STALE_TICKS = 2;

    /** Player UUID → what that player holds. Physics may run off the server thread. */
    private static final Map<UUID, Hold> HOLDS = new ConcurrentHashMap<>();
    private static boolean hookRegistered;

    /** The sub-level a player holds, the point of it that was grabbed and where that point goes. */
    private static final class Hold {
        private final Level level;
        private final UUID subLevel;
        /** The grabbed point in the sub-level's own frame. */
        private final Vector3d localPoint;
        private final boolean supercharged;
        private final Vector3d target = new Vector3d();
        private volatile long lastSeen;

        private Hold(final Level level, final UUID subLevel, final Vector3d localPoint, final boolean supercharged) {
            this.level = level;
            this.subLevel = subLevel;
            this.localPoint = localPoint;
            this.supercharged = supercharged;
        }

        private void aimFrom(final Player player) {
            final Vec3 eye = player.getEyePosition();
            final Vec3 spot = eye.add(player.getLookAngle().scale(ClockworkConfig.server().gravitronHoldDistance.getF()));
            synchronized (this.target) {
                this.target.set(spot.x, spot.y, spot.z);
            }
            this.lastSeen = this.level.getGameTime();
        }
    }

    /**
     * What the player aims at: the nearest block, either on a sub-level (with the hit in the
     * sub-level's frame) or in the world.
     */
    private record Aim(@Nullable ServerSubLevel subLevel, @Nullable Vec3 localHit, @Nullable BlockHitResult worldHit) {
    }

    public GravitronItem(final Item.Properties properties) {
        super(properties);
    }

    /**
     * A supercharged gravitron grabs any mass and pulls with any force; the speed and acceleration
     * limits still hold. A plain gravitron is bound by its settings.
     */
    protected boolean isSupercharged() {
        return false;
    }

    @Override
    public InteractionResultHolder<ItemStack> use(final Level level, final Player player, final InteractionHand hand) {
        final ItemStack stack = player.getItemInHand(hand);
        // Aiming, assembly and forces are all server work; the client only swings.
        if (level instanceof final ServerLevel serverLevel) {
            this.activate(serverLevel, player);
        }
        return InteractionResultHolder.sidedSuccess(stack, level.isClientSide);
    }

    @Override
    public void inventoryTick(final ItemStack stack, final Level level, final Entity entity, final int slotId,
                              final boolean isSelected) {
        if (level.isClientSide || !(entity instanceof final Player player)) {
            return;
        }
        final Hold hold = HOLDS.get(player.getUUID());
        if (hold == null) {
            return;
        }
        if (isSelected || player.getOffhandItem() == stack) {
            hold.aimFrom(player);
        } else if (!(player.getMainHandItem().getItem() instanceof GravitronItem)
            && !(player.getOffhandItem().getItem() instanceof GravitronItem)) {
            // Switching away lets go at once; another gravitron in the hand keeps steering.
            release(player);
        }
    }

    private void activate(final ServerLevel level, final Player player) {
        final GravitronTools tool = GravitronTools.get(player);
        // In the grabbing modes a second use lets go.
        if ((tool == GravitronTools.GRAB || tool == GravitronTools.GRAB_AND_ASSEMBLE) && HOLDS.containsKey(player.getUUID())) {
            release(player);
            message(player, Component.translatable(MSG + "released"));
            return;
        }

        final Aim aim = aim(level, player);
        final ServerSubLevel subLevel = aim.subLevel();
        switch (tool) {
            case GRAB -> {
                if (subLevel == null) {
                    nothing(player);
                } else {
                    this.grab(level, player, subLevel, JOMLConversion.toJOML(aim.localHit()));
                }
            }
            case ASSEMBLE -> assemble(level, player, aim);
            case GRAB_AND_ASSEMBLE -> {
                if (subLevel != null) {
                    this.grab(level, player, subLevel, JOMLConversion.toJOML(aim.localHit()));
                    return;
                }
                final SimAssemblyHelper.AssemblyResult result = assemble(level, player, aim);
                if (result != null) {
                    // The aimed point moved with its block; the offset maps it into the plot.
                    final Vec3 hit = aim.worldHit().getLocation();
                    this.grab(level, player, result.subLevel(), new Vector3d(hit.x + result.offset().getX(),
                        hit.y + result.offset().getY(), hit.z + result.offset().getZ()));
                }
            }
            case DESTROY -> {
                if (subLevel == null) {
                    nothing(player);
                    return;
                }
                releaseAll(subLevel.getUniqueId());
                if (CWAssembly.disassembleInPlace(level, subLevel)) {
                    message(player, Component.translatable(MSG + "destroyed"));
                }
            }
            case LOCK -> {
                if (subLevel == null) {
                    nothing(player);
                    return;
                }
                // A locked sub-level cannot follow the tool, so any hold on it ends.
                releaseAll(subLevel.getUniqueId());
                final boolean locked = CWSubLevelLocks.toggle(level, subLevel);
                message(player, Component.translatable(MSG + (locked ? "locked" : "unlocked")));
            }
        }
    }

    private void grab(final ServerLevel level, final Player player, final ServerSubLevel subLevel,
                      final Vector3d localPoint) {
        final double mass = subLevel.getMassTracker().getMass();
        final int maxMass = ClockworkConfig.server().gravitronMaxGrabMass.get();
        if (!this.isSupercharged() && mass > maxMass) {
            message(player, Component.translatable(MSG + "too_heavy", Math.round(mass), maxMass)
                .withStyle(ChatFormatting.RED));
            return;
        }
        registerPhysicsHook();
        final Hold hold = new Hold(level, subLevel.getUniqueId(), localPoint, this.isSupercharged());
        hold.aimFrom(player);
        HOLDS.put(player.getUUID(), hold);
        sendDial(player, GravitronDialState.angleForMass(mass, maxMass));
        CWSubLevels.wakeUp(level, subLevel);
        message(player, Component.translatable(MSG + "grabbed", Math.round(mass)));
    }

    @Nullable
    private static SimAssemblyHelper.AssemblyResult assemble(final ServerLevel level, final Player player,
                                                             final Aim aim) {
        // Blocks already on a sub-level, or nothing in reach, give nothing to assemble.
        if (aim.worldHit() == null) {
            nothing(player);
            return null;
        }
        try {
            final SimAssemblyHelper.AssemblyResult result = CWAssembly.assembleSingle(level,
                aim.worldHit().getBlockPos(), aim.worldHit().getBlockPos(), true, false);
            if (result == null) {
                nothing(player);
            } else {
                message(player, Component.translatable(MSG + "assembled"));
            }
            return result;
        } catch (final AssemblyException e) {
            message(player, e.component.copy().withStyle(ChatFormatting.RED));
            return null;
        }
    }

    /**
     * The nearest block on the player's line of sight within reach. Each sub-level is tested in its
     * own frame; the pose keeps distances, so the distances compare directly with the world's.
     */
    private static Aim aim(final ServerLevel level, final Player player) {
        final Vec3 eye = player.getEyePosition();
        final Vec3 end = eye.add(player.getLookAngle().scale(ClockworkConfig.server().gravitronReach.getF()));
        final BlockHitResult world = level.clip(new ClipContext(eye, end, ClipContext.Block.OUTLINE,
            ClipContext.Fluid.NONE, player));
        double best = world.getType() == HitResult.Type.MISS ? Double.POSITIVE_INFINITY
            : world.getLocation().distanceToSqr(eye);

        ServerSubLevel bestSubLevel = null;
        Vec3 bestLocal = null;
        for (final SubLevel candidate : SubLevelContainer.getContainer(level).getAllSubLevels()) {
            if (!(candidate instanceof final ServerSubLevel subLevel) || subLevel.isRemoved()) {
                continue;
            }
            final Pose3dc pose = subLevel.logicalPose();
            final Vec3 from = toVec3(pose.transformPositionInverse(JOMLConversion.toJOML(eye), new Vector3d()));
            final Vec3 to = toVec3(pose.transformPositionInverse(JOMLConversion.toJOML(end), new Vector3d()));
            final BlockHitResult hit = level.clip(new ClipContext(from, to, ClipContext.Block.OUTLINE,
                ClipContext.Fluid.NONE, player));
            if (hit.getType() == HitResult.Type.MISS || !subLevel.getPlot().contains(hit.getBlockPos())) {
                continue;
            }
            final double distance = hit.getLocation().distanceToSqr(from);
            if (distance < best) {
                best = distance;
                bestSubLevel = subLevel;
                bestLocal = hit.getLocation();
            }
        }
        if (bestSubLevel != null) {
            return new Aim(bestSubLevel, bestLocal, null);
        }
        return new Aim(null, null, world.getType() == HitResult.Type.MISS ? null : world);
    }

    private static void registerPhysicsHook() {
        if (hookRegistered) {
            return;
        }
        hookRegistered = true;
        SableEventPlatform.INSTANCE.onPhysicsTick(GravitronItem::physicsTick);
    }

    private static void physicsTick(final SubLevelPhysicsSystem physicsSystem, final double timeStep) {
        if (HOLDS.isEmpty()) {
            return;
        }
        final Level level = physicsSystem.getLevel();
        for (final Iterator<Hold> it = HOLDS.values().iterator(); it.hasNext(); ) {
            final Hold hold = it.next();
            if (hold.level != level) {
                continue;
            }
            if (!(CWSubLevels.byId(level, hold.subLevel) instanceof final ServerSubLevel subLevel)
                || subLevel.isRemoved() || level.getGameTime() - hold.lastSeen > STALE_TICKS) {
                it.remove();
                continue;
            }
            pull(subLevel, hold, timeStep);
        }
    }

    /**
     * One physics step of the pull: a spring-damper toward the target (acceleration = gain × error
     * − damping × velocity of the grabbed point), capped so the point stays under the top speed,
     * then capped in acceleration and force, and applied at the centre of mass so it adds no spin.
     * A share of the spin is taken off each step.
     */
    private static void pull(final ServerSubLevel subLevel, final Hold hold, final double timeStep) {
        final MassData mass = subLevel.getMassTracker();
        if (mass.isInvalid() || timeStep <= 0.0) {
            return;
        }
        final CWServer config = ClockworkConfig.server();
        final Pose3dc pose = subLevel.logicalPose();
        final Vector3d center = pose.transformPosition(mass.getCenterOfMass(), new Vector3d());
        final Vector3d point = pose.transformPosition(hold.localPoint, new Vector3d());
        final Vector3d omega = subLevel.getRigidBody().getAngularVelocity(new Vector3d());
        final Vector3d velocity = subLevel.getRigidBody().getLinearVelocity(new Vector3d())
            .add(omega.cross(new Vector3d(point).sub(center), new Vector3d()));

        final Vector3d error;
        synchronized (hold.target) {
            error = new Vector3d(hold.target).sub(point);
        }
        final Vector3d accel = error.mul(config.gravitronPositionGain.getF())
            .sub(new Vector3d(velocity).mul(config.gravitronVelocityDamping.getF()));
        // Limits the velocity this step would reach, then turns that back into an acceleration.
        final Vector3d next = new Vector3d(velocity).fma(timeStep, accel);
        CWForces.clampInPlace(next, config.gravitronMaxSpeed.getF());
        accel.set(next).sub(velocity).div(timeStep);
        CWForces.clampInPlace(accel, config.gravitronMaxAcceleration.getF());

        final Vector3d force = accel.mul(mass.getMass());
        if (!hold.supercharged) {
            CWForces.clampInPlace(force, config.gravitronMaxHoldForce.getF());
        }
        // Queued forces are in the sub-level's frame.
        pose.orientation().transformInverse(force);
        CWForces.pointForce(subLevel, CWForces.magneticForce(), mass.getCenterOfMass(), force, timeStep);

        final double angularDamping = config.gravitronAngularDamping.getF();
        if (angularDamping > 0.0) {
            final Vector3d localOmega = pose.orientation().transformInverse(omega, new Vector3d());
            final Vector3d momentum = mass.getInertiaTensor().transform(localOmega, new Vector3d());
            CWForces.torqueImpulse(subLevel, CWForces.magneticForce(), momentum.mul(-angularDamping));
        }
    }

    private static void release(final Player player) {
        if (HOLDS.remove(player.getUUID()) != null) {
            sendDial(player, GravitronDialState.angleForMass(0.0, ClockworkConfig.server().gravitronMaxGrabMass.get()));
        }
    }

    /** Every player holding the sub-level lets go. */
    private static void releaseAll(final UUID subLevel) {
        HOLDS.values().removeIf(hold -> hold.subLevel.equals(subLevel));
    }

    private static void sendDial(final Player player, final float angle) {
        if (player instanceof final ServerPlayer serverPlayer) {
            PacketDistributor.sendToPlayer(serverPlayer, new GravitronDialPacket(angle));
        }
    }

    private static void nothing(final Player player) {
        message(player, Component.translatable(MSG + "nothing").withStyle(ChatFormatting.GRAY));
    }

    private static void message(final Player player, final Component message) {
        player.displayClientMessage(message, true);
    }

    private static Vec3 toVec3(final Vector3d vector) {
        return new Vec3(vector.x, vector.y, vector.z);
    }
}
