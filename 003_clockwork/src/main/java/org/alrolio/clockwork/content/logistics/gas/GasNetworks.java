/*
 * Keeps a registry of gas nodes for each dimension and runs the network step for it. Each node is
 * recorded under its own position and under every endpoint position it covers. Once per game tick,
 * tick prunes stale entries, walks breadth-first from each node not yet visited to build connected
 * groups, and passes each group to GasNetwork.simulate. Nodes add themselves through GasNodeState,
 * and the manager clears their registered flag when it drops them, so they register again on a
 * later server tick. The endpoint cache holds each node's endpoint list between structural
 * changes, and those changes clear it.
 */
package org.alrolio.clockwork.content.logistics.gas;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;

import org.jetbrains.annotations.Nullable;

public final class GasNetworks {

    /**
     * Caps the size of one group: collect stops taking nodes off its queue once the group holds
     * this many.
     */
    private static final int MAX_NETWORK_NODES = 1024;
    /**
     * One manager per dimension key, created on first use by get and shared by every Level object
     * with that key.
     */
    private static final Map<ResourceKey<Level>, GasNetworks> BY_DIMENSION = new HashMap<>();

    /**
     * Keyed by each node's gasPos as it was at registration.
     */
    private final Map<BlockPos, GasNode> nodes = new HashMap<>();
    /**
     * Maps every endpoint block to the node that owns it, so a multi-block node can be found from
     * any of its blocks.
     */
    private final Map<BlockPos, GasNode> endpoints = new HashMap<>();
    /**
     * Maps gasPos to an immutable copy of that node's endpoint list.
     */
    private final Map<BlockPos, List<BlockPos>> endpointCache = new HashMap<>();
    /**
     * Game time of the last run; it starts at Long.MIN_VALUE so the first call always goes
     * through.
     */
    private long lastTick = Long.MIN_VALUE;

    private GasNetworks() {}

    public static GasNetworks get(Level level) {
        return BY_DIMENSION.computeIfAbsent(level.dimension(), k -> new GasNetworks());
    }

    /**
     * Finds the node that owns a block in this order: the endpoint map, then the node map, then
     * the block entity there. A block entity whose gasPos is already registered resolves to the
     * registered node. An unregistered one counts only while it is active. Unloaded positions give
     * null, so the lookup never reaches into unloaded chunks.
     */
    @Nullable
    public static GasNode nodeAt(Level level, BlockPos pos) {
        if (!level.isLoaded(pos)) {
            return null;
        }

        GasNetworks manager = get(level);
        GasNode node = manager.endpoints.get(pos);
        if (node == null) {
            node = manager.nodes.get(pos);
        }
        if (node != null) {
            return node;
        }

        BlockEntity be = level.getBlockEntity(pos);
        if (be instanceof GasNode gasNode) {
            GasNode controllerNode = manager.nodes.get(gasNode.gasPos());
            if (controllerNode != null) {
                return controllerNode;
            }
            return gasNode.gasNodeActive() ? gasNode : null;
        }

        return null;
    }

    /**
     * A cache miss is filled from gasEndpoints, and an empty list is replaced by the node's own
     * position, so the walk always has at least one endpoint.
     */
    public static List<BlockPos> endpointsOf(Level level, GasNode node) {
        GasNetworks manager = get(level);
        return manager.endpointCache.computeIfAbsent(node.gasPos(), pos -> {
            List<BlockPos> endpoints = node.gasEndpoints();
            return endpoints.isEmpty() ? List.of(node.gasPos()) : List.copyOf(endpoints);
        });
    }

    /**
     * Example: a node at A with endpoints [A, B] yields nodes{A}, endpoints{A, B} and cache{A: [A,
     * B]}. A later node that claims B takes that endpoint slot over.
     */
    public void register(GasNode node) {
        nodes.put(node.gasPos(), node);

        List<BlockPos> points = node.gasEndpoints();
        if (points.isEmpty()) {
            points = List.of(node.gasPos());
        }
        endpointCache.put(node.gasPos(), List.copyOf(points));

        for (BlockPos pos : points) {
            endpoints.put(pos, node);
        }
    }

    /**
     * Matches by identity, so every entry holding this exact object is removed, whatever key it
     * was stored under.
     */
    public void unregister(GasNode node) {
        nodes.entrySet().removeIf(entry -> entry.getValue() == node);
        endpoints.entrySet().removeIf(entry -> entry.getValue() == node);
        endpointCache.remove(node.gasPos());
    }

    /**
     * Rebuilds registration around a multi-block after its shape changes. Nodes keyed in the
     * scope, or now positioned in it, lose their endpoint entries and their registered flag. The
     * whole cache is cleared, and each loaded GasNode block entity in the scope registers again at
     * once if it is active. An empty scope does nothing.
     */
    public void structureChanged(Level level, GasNode node) {
        List<BlockPos> scope = node.gasEndpoints();
        if (scope.isEmpty()) {
            return;
        }

        Iterator<Map.Entry<BlockPos, GasNode>> iterator = nodes.entrySet().iterator();
        List<GasNode> removed = new ArrayList<>();
        while (iterator.hasNext()) {
            Map.Entry<BlockPos, GasNode> entry = iterator.next();
            GasNode registered = entry.getValue();
            // Tests both the map key and the current gasPos, because the two can differ if a
            // node's position changed after it registered.
            if (!scope.contains(entry.getKey()) && !scope.contains(registered.gasPos())) {
                continue;
            }
            removed.add(registered);
            iterator.remove();
        }

        for (GasNode registered : removed) {
            endpoints.entrySet().removeIf(entry -> entry.getValue() == registered);
            registered.gasState().resetRegistration();
        }
        // Also frees scope positions held by nodes that matched neither test above.
        for (BlockPos pos : scope) {
            endpoints.remove(pos);
        }
        endpointCache.clear();

        for (BlockPos pos : scope) {
            if (!level.isLoaded(pos) || !(level.getBlockEntity(pos) instanceof GasNode part)) {
                continue;
            }
            // The flag is reset first so an inactive part stays unregistered until its serverTick
            // sees it active.
            part.gasState().resetRegistration();
            if (part.gasNodeActive()) {
                part.gasState().registerNow();
            }
        }
    }

    /** Drops any node registered at the given position. */
    public void unregisterAt(BlockPos pos) {
        // Falls back to the endpoint owner only when that owner sits at pos itself, so clearing a
        // secondary block of a multi-block leaves the whole node registered; the endpoint slot at
        // pos is freed either way.
        GasNode node = nodes.get(pos);
        if (node == null) {
            GasNode byEndpoint = endpoints.get(pos);
            if (byEndpoint != null && byEndpoint.gasPos().equals(pos)) {
                node = byEndpoint;
            }
        }
        if (node != null) {
            unregister(node);
            node.gasState().resetRegistration();
        }
        endpoints.remove(pos);
        endpointCache.clear();
    }

    /**
     * Every active node calls this from its serverTick, and the lastTick guard lets only the first
     * call in each game tick do work. Visited positions are shared across the loop, so each node
     * lands in at most one group per tick.
     */
    public void tick(Level level) {
        if (level.isClientSide) {
            return;
        }

        long time = level.getGameTime();
        if (time == lastTick) {
            return;
        }
        lastTick = time;

        prune(level);

        Set<BlockPos> visited = new HashSet<>();
        List<GasNode> group = new ArrayList<>();
        // Iterates a copy, so the loop is unaffected if the node map changes during simulate.
        List<GasNode> snapshot = new ArrayList<>(nodes.values());
        for (GasNode node : snapshot) {
            if (visited.contains(node.gasPos())) {
                continue;
            }
            group.clear();
            collect(level, node, visited, group);
            if (!group.isEmpty()) {
                GasNetwork.simulate(level, group);
            }
        }
    }

    /**
     * Keeps a node only while all of these hold: it is a block entity that has not been removed,
     * it is in this level, it is still the block entity at its own position, it is active, and it
     * is keyed at its current gasPos. The final line then drops endpoint entries whose owner is no
     * longer the object registered at that owner's gasPos.
     */
    private void prune(Level level) {
        Iterator<Map.Entry<BlockPos, GasNode>> iterator = nodes.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<BlockPos, GasNode> entry = iterator.next();
            GasNode node = entry.getValue();
            if (node instanceof BlockEntity be
                    && !be.isRemoved()
                    && be.getLevel() == level
                    && level.getBlockEntity(be.getBlockPos()) == be
                    && node.gasNodeActive()
                    && entry.getKey().equals(node.gasPos())) {
                continue;
            }
            iterator.remove();
            GasNode stale = node;
            endpoints.entrySet().removeIf(e -> e.getValue() == stale);
            endpointCache.remove(stale.gasPos());
            stale.gasState().resetRegistration();
        }
        endpoints.entrySet().removeIf(entry -> nodes.get(entry.getValue().gasPos()) != entry.getValue());
    }

    /**
     * Breadth-first search that uses the list as a queue with a moving head index. Nodes are
     * marked visited when they are queued, not when they are dequeued.
     */
    private void collect(Level level, GasNode start, Set<BlockPos> visited, List<GasNode> out) {
        List<GasNode> queue = new ArrayList<>();
        queue.add(start);
        visited.add(start.gasPos());

        for (int head = 0; head < queue.size() && out.size() < MAX_NETWORK_NODES; head++) {
            GasNode current = queue.get(head);
            out.add(current);

            for (BlockPos endpoint : endpointsOf(level, current)) {
                for (Direction dir : Direction.values()) {
                    // A link needs both sides to agree: the current node connects on dir at this
                    // endpoint, and the neighbour connects on the opposite face at its own block.
                    if (!current.gasConnectedAt(endpoint, dir)) {
                        continue;
                    }
                    BlockPos nextPos = endpoint.relative(dir);
                    GasNode next = nodeAt(level, nextPos);
                    if (next == null
                            || visited.contains(next.gasPos())
                            || !next.gasConnectedAt(nextPos, dir.getOpposite())) {
                        continue;
                    }
                    // At least one side must be a pipe, so two non-pipe machines placed side by
                    // side never join one group.
                    if (!(current.isGasPipe() || next.isGasPipe())) {
                        continue;
                    }
                    visited.add(next.gasPos());
                    queue.add(next);
                }
            }
        }
    }
}
