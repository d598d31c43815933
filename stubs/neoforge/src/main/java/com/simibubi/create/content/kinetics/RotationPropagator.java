// Stand-in for Create: passes rotation from generators along connected shafts.
package com.simibubi.create.content.kinetics;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.IdentityHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.simibubi.create.content.kinetics.base.GeneratingKineticBlockEntity;
import com.simibubi.create.content.kinetics.base.IRotate;
import com.simibubi.create.content.kinetics.base.KineticBlockEntity;
import com.simibubi.create.content.kinetics.transmission.SplitShaftBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Two kinetic blocks connect when both have a shaft toward each other. A change re-propagates the
 * whole connected group: each generator turning by itself drives the blocks it reaches first, and
 * a block no generator reaches stops.
 */
public class RotationPropagator {

    public static void handleAdded(Level worldIn, BlockPos pos, KineticBlockEntity addedTE) {
        if (worldIn.isClientSide) {
            return;
        }
        Set<KineticBlockEntity> group = connectedGroup(worldIn, addedTE);
        Map<KineticBlockEntity, Float> speeds = new IdentityHashMap<>();
        Deque<KineticBlockEntity> frontier = new ArrayDeque<>();
        for (KineticBlockEntity member : group) {
            if (member instanceof GeneratingKineticBlockEntity generator && generator.getGeneratedSpeed() != 0) {
                speeds.put(member, generator.getGeneratedSpeed());
                member.setSource(null);
                frontier.add(member);
            }
        }
        while (!frontier.isEmpty()) {
            KineticBlockEntity from = frontier.poll();
            for (Direction face : Direction.values()) {
                KineticBlockEntity to = connectedAt(worldIn, from, face);
                if (to == null || speeds.containsKey(to)) {
                    continue;
                }
                float toModifier = modifier(to, face.getOpposite());
                speeds.put(to, toModifier == 0 ? 0 : speeds.get(from) * modifier(from, face) / toModifier);
                to.setSource(from.getBlockPos());
                frontier.add(to);
            }
        }
        for (KineticBlockEntity member : group) {
            if (!speeds.containsKey(member)) {
                member.setSource(null);
            }
            member.setSpeed(speeds.getOrDefault(member, 0f));
        }
    }

    private static Set<KineticBlockEntity> connectedGroup(Level world, KineticBlockEntity start) {
        Set<KineticBlockEntity> group = new LinkedHashSet<>();
        List<KineticBlockEntity> open = new ArrayList<>();
        group.add(start);
        open.add(start);
        while (!open.isEmpty()) {
            KineticBlockEntity current = open.remove(open.size() - 1);
            for (Direction face : Direction.values()) {
                KineticBlockEntity neighbour = connectedAt(world, current, face);
                if (neighbour != null && group.add(neighbour)) {
                    open.add(neighbour);
                }
            }
        }
        return group;
    }

    /** The kinetic block entity beyond {@code face} when both blocks have a shaft toward each other. */
    private static KineticBlockEntity connectedAt(Level world, KineticBlockEntity from, Direction face) {
        BlockPos pos = from.getBlockPos();
        BlockState state = world.getBlockState(pos);
        if (!(state.getBlock() instanceof IRotate rotate) || !rotate.hasShaftTowards(world, pos, state, face)) {
            return null;
        }
        BlockPos otherPos = pos.relative(face);
        BlockState otherState = world.getBlockState(otherPos);
        if (!(otherState.getBlock() instanceof IRotate other)
            || !other.hasShaftTowards(world, otherPos, otherState, face.getOpposite())) {
            return null;
        }
        return world.getBlockEntity(otherPos) instanceof KineticBlockEntity kinetic ? kinetic : null;
    }

    private static float modifier(KineticBlockEntity blockEntity, Direction face) {
        return blockEntity instanceof SplitShaftBlockEntity split ? split.getRotationSpeedModifier(face) : 1;
    }
}
