// Stand-in for Create: the column of moving air in front of a fan, pushing entities in a line.
package com.simibubi.create.content.kinetics.fan;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.Nullable;

import com.simibubi.create.infrastructure.config.AllConfigs;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * The current runs from the block in front of the source along its flow direction until a block
 * that is not air, at most {@code fanPushDistance} blocks at 256 RPM and less in proportion to the
 * speed. Entities found in it are sped up along the flow, up to a top speed that also grows with
 * the source's speed.
 */
public class AirCurrent {

    /** Source speed in RPM at which the current reaches its full length and strength. */
    private static final float FULL_SPEED = 256;
    /** Added to an entity's speed along the flow each tick at full strength, in blocks per tick. */
    private static final double PUSH_PER_TICK = 0.1;
    /** The entity speed along the flow the push stops at, at full strength, in blocks per tick. */
    private static final double TOP_SPEED = 1;

    public final IAirCurrentSource source;
    @Nullable
    public AABB bounds;
    public float maxDistance;
    @Nullable
    public Direction direction;
    protected List<Entity> caughtEntities = new ArrayList<>();

    public AirCurrent(IAirCurrentSource source) {
        this.source = source;
    }

    /** Works out the current's direction and length anew from the source and the blocks ahead. */
    public void rebuild() {
        direction = source.getAirFlowDirection();
        Level world = source.getAirCurrentWorld();
        float speed = Math.abs(source.getSpeed());
        if (direction == null || world == null || speed == 0) {
            maxDistance = 0;
            bounds = null;
            caughtEntities.clear();
            return;
        }
        float limit = Math.min(speed / FULL_SPEED, 1) * AllConfigs.server().kinetics.fanPushDistance.get();
        BlockPos start = source.getAirCurrentPos();
        int distance = 0;
        while (distance < limit && world.getBlockState(start.relative(direction, distance + 1)).isAir()) {
            distance++;
        }
        maxDistance = distance;
        if (distance == 0) {
            bounds = null;
            return;
        }
        BlockPos first = start.relative(direction);
        BlockPos last = start.relative(direction, distance);
        bounds = new AABB(Math.min(first.getX(), last.getX()), Math.min(first.getY(), last.getY()),
            Math.min(first.getZ(), last.getZ()), Math.max(first.getX(), last.getX()) + 1,
            Math.max(first.getY(), last.getY()) + 1, Math.max(first.getZ(), last.getZ()) + 1);
    }

    /** Collects the entities inside the current. */
    public void findEntities() {
        caughtEntities.clear();
        Level world = source.getAirCurrentWorld();
        if (bounds == null || world == null) {
            return;
        }
        caughtEntities.addAll(world.getEntitiesOfClass(Entity.class, bounds));
    }

    /** Pushes every caught entity that is still inside along the flow. */
    public void tick() {
        if (bounds == null || direction == null || source.isSourceRemoved()) {
            return;
        }
        float strength = Math.min(Math.abs(source.getSpeed()) / FULL_SPEED, 1);
        Vec3 flow = new Vec3(direction.getStepX(), direction.getStepY(), direction.getStepZ());
        for (Entity entity : caughtEntities) {
            if (entity.isRemoved() || !entity.getBoundingBox().intersects(bounds)) {
                continue;
            }
            Vec3 motion = entity.getDeltaMovement();
            double along = motion.dot(flow);
            double room = TOP_SPEED * strength - along;
            if (room <= 0) {
                continue;
            }
            entity.setDeltaMovement(motion.add(flow.scale(Math.min(room, PUSH_PER_TICK * strength))));
        }
    }
}
