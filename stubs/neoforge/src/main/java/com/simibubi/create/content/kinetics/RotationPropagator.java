// Stand-in for Create: passes rotation from generators along connected kinetic blocks.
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
 * Two neighbouring kinetic blocks connect when both have a shaft toward each other; others connect
 * where either one's {@link KineticBlockEntity#propagateRotationTo} says so, at the places its
 * {@link KineticBlockEntity#addPropagationLocations} names. A change re-propagates the whole
 * connected group: each generator turning by itself drives the blocks it reaches first, and a block
 * no generator reaches stops.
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
            for (KineticBlockEntity to : connected(worldIn, from)) {
                if (speeds.containsKey(to)) {
                    continue;
                }
                // The source is set first: a block's ratio may depend on which side drives it.
                to.setSource(from.getBlockPos());
                speeds.put(to, speeds.get(from) * ratio(worldIn, from, to));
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

    /**
     * The block at pos is going, or about to change how it connects: each block that took its rotation from it
     * stops, and so does everything those drove in turn. The block itself keeps its speed.
     */
    public static void handleRemoved(Level worldIn, BlockPos pos, KineticBlockEntity removedTE) {
        if (worldIn.isClientSide) {
            return;
        }
        Deque<KineticBlockEntity> frontier = new ArrayDeque<>(List.of(removedTE));
        while (!frontier.isEmpty()) {
            KineticBlockEntity from = frontier.poll();
            for (KineticBlockEntity to : connected(worldIn, from)) {
                if (from.getBlockPos().equals(to.source)) {
                    to.setSource(null);
                    to.setSpeed(0);
                    frontier.add(to);
                }
            }
        }
    }

    private static Set<KineticBlockEntity> connectedGroup(Level world, KineticBlockEntity start) {
        Set<KineticBlockEntity> group = new LinkedHashSet<>();
        List<KineticBlockEntity> open = new ArrayList<>();
        group.add(start);
        open.add(start);
        while (!open.isEmpty()) {
            for (KineticBlockEntity neighbour : connected(world, open.remove(open.size() - 1))) {
                if (group.add(neighbour)) {
                    open.add(neighbour);
                }
            }
        }
        return group;
    }

    /** The kinetic block entities {@code from} passes rotation to. */
    private static List<KineticBlockEntity> connected(Level world, KineticBlockEntity from) {
        BlockPos pos = from.getBlockPos();
        BlockState state = world.getBlockState(pos);
        if (!(state.getBlock() instanceof IRotate rotate)) {
            return List.of();
        }
        List<BlockPos> neighbours = new ArrayList<>();
        for (Direction face : Direction.values()) {
            neighbours.add(pos.relative(face));
        }
        List<KineticBlockEntity> result = new ArrayList<>();
        for (BlockPos location : from.addPropagationLocations(rotate, state, neighbours)) {
            if (world.getBlockEntity(location) instanceof KineticBlockEntity to && to != from && !result.contains(to)
                && (shaftsMeet(world, from, to) || customRatio(world, from, to) != 0)) {
                result.add(to);
            }
        }
        return result;
    }

    /** Turns of {@code to} per turn of {@code from}. */
    private static float ratio(Level world, KineticBlockEntity from, KineticBlockEntity to) {
        if (!shaftsMeet(world, from, to)) {
            return customRatio(world, from, to);
        }
        Direction face = facing(from, to);
        float toModifier = modifier(to, face.getOpposite());
        return toModifier == 0 ? 0 : modifier(from, face) / toModifier;
    }

    private static float customRatio(Level world, KineticBlockEntity from, KineticBlockEntity to) {
        BlockState stateFrom = world.getBlockState(from.getBlockPos());
        BlockState stateTo = world.getBlockState(to.getBlockPos());
        float forward = from.propagateRotationTo(to, stateFrom, stateTo, to.getBlockPos().subtract(from.getBlockPos()),
            false, false);
        if (forward != 0) {
            return forward;
        }
        float backward = to.propagateRotationTo(from, stateTo, stateFrom, from.getBlockPos().subtract(to.getBlockPos()),
            false, false);
        return backward == 0 ? 0 : 1 / backward;
    }

    /** Whether the two are neighbours that both have a shaft toward each other. */
    private static boolean shaftsMeet(Level world, KineticBlockEntity from, KineticBlockEntity to) {
        Direction face = facing(from, to);
        if (face == null) {
            return false;
        }
        BlockState stateFrom = world.getBlockState(from.getBlockPos());
        BlockState stateTo = world.getBlockState(to.getBlockPos());
        return stateFrom.getBlock() instanceof IRotate rotateFrom
            && rotateFrom.hasShaftTowards(world, from.getBlockPos(), stateFrom, face)
            && stateTo.getBlock() instanceof IRotate rotateTo
            && rotateTo.hasShaftTowards(world, to.getBlockPos(), stateTo, face.getOpposite());
    }

    /** The face of {@code from} that {@code to} touches, or null when they are not neighbours. */
    private static Direction facing(KineticBlockEntity from, KineticBlockEntity to) {
        BlockPos diff = to.getBlockPos().subtract(from.getBlockPos());
        return Direction.fromDelta(diff.getX(), diff.getY(), diff.getZ());
    }

    private static float modifier(KineticBlockEntity blockEntity, Direction face) {
        return blockEntity instanceof SplitShaftBlockEntity split ? split.getRotationSpeedModifier(face) : 1;
    }
}
