// Stand-in for Kelvin (org.alrolio.kelvin): the duct network of one level: nodes, edges, gas and heat.
package org.alrolio.kelvin.api;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.alrolio.kelvin.api.nodes.TankDuctNode;
import org.alrolio.kelvin.util.GasPhysics;

import org.jetbrains.annotations.Nullable;

/**
 * Each {@link #tick()} moves gas across every edge from the higher to the lower pressure, carrying its heat with
 * it, then conducts heat along the same edge. Flow grows with the pressure difference and the edge's conductance
 * but never exceeds what would even out the two nodes, so nodes settle instead of swinging. Nodes listed in
 * {@link #getUnloadedNodes()} keep their state and take no part.
 */
public class DuctNetwork<N extends DuctNode> {

    public static final double TICK_SECONDS = 0.05;
    /** What a node holds before any gas reaches it. */
    public static final double DEFAULT_TEMPERATURE = 293.15;
    /** Kilograms per second that one pascal drives through one unit of conductance. */
    public static final double FLOW_COEFFICIENT = 1.0e-4;
    /** Watts that one kelvin drives through one unit of conductance, unless the edge sets its own. */
    public static final double HEAT_TRANSFER_COEFFICIENT = 50.0;
    private static final double MIN_MASS = 1.0e-12;

    private final Map<DuctNodePos, N> nodes = new LinkedHashMap<>();
    private final Map<DuctNodePos, NodeInfo> nodeInfo = new LinkedHashMap<>();
    private final Map<EdgeKey, DuctEdge> edges = new LinkedHashMap<>();
    private final Set<DuctNodePos> unloadedNodes = new HashSet<>();

    /** Adds or replaces the node at pos; edges already made to pos attach to it. The node starts empty. */
    public void addNode(DuctNodePos pos, N node) {
        nodes.put(pos, node);
        NodeInfo info = new NodeInfo();
        info.setTotalVolume(node.getVolume());
        info.setCurrentEnergy(node.getHeatCapacity() * DEFAULT_TEMPERATURE);
        nodeInfo.put(pos, info);
        for (DuctEdge edge : edges.values()) {
            if (edge.getNodeA().equals(pos) || edge.getNodeB().equals(pos)) {
                node.edges.add(edge);
            }
        }
        refresh(node, info);
    }

    /** Removes the node with its gas, and every edge that touches it. */
    public void removeNode(DuctNodePos pos) {
        for (DuctEdge edge : new ArrayList<>(edges.values())) {
            if (edge.getNodeA().equals(pos) || edge.getNodeB().equals(pos)) {
                removeEdge(edge.getNodeA(), edge.getNodeB());
            }
        }
        nodes.remove(pos);
        nodeInfo.remove(pos);
        unloadedNodes.remove(pos);
    }

    @Nullable
    public N getNodeAt(DuctNodePos pos) {
        return nodes.get(pos);
    }

    /** The live state of every node, by position. */
    public Map<DuctNodePos, NodeInfo> getNodeInfo() {
        return nodeInfo;
    }

    /** The live set of nodes that are kept but not simulated. */
    public Set<DuctNodePos> getUnloadedNodes() {
        return unloadedNodes;
    }

    /** Adds the edge between a and b, replacing any edge between them; either end may still lack its node. */
    public void addEdge(DuctNodePos a, DuctNodePos b, DuctEdge edge) {
        removeEdge(a, b);
        edges.put(new EdgeKey(a, b), edge);
        for (DuctNodePos end : new DuctNodePos[] {a, b}) {
            N node = nodes.get(end);
            if (node != null) {
                node.edges.add(edge);
            }
        }
    }

    public void removeEdge(DuctNodePos a, DuctNodePos b) {
        DuctEdge removed = edges.remove(new EdgeKey(a, b));
        if (removed == null) {
            return;
        }
        for (DuctNodePos end : new DuctNodePos[] {a, b}) {
            N node = nodes.get(end);
            if (node != null) {
                node.edges.remove(removed);
            }
        }
    }

    /** The edge between a and b in either order, or null. */
    @Nullable
    public DuctEdge getEdgeBetween(DuctNodePos a, DuctNodePos b) {
        return edges.get(new EdgeKey(a, b));
    }

    /** The node's heat energy in joules, walls included; 0 without a node. */
    public double getHeatEnergy(DuctNodePos pos) {
        NodeInfo info = nodeInfo.get(pos);
        return info == null ? 0.0 : info.getCurrentEnergy();
    }

    /** The heat capacity of the node's walls and gas, in J/K; 0 without a node. */
    public double getNodeHeatCapacity(DuctNodePos pos) {
        N node = nodes.get(pos);
        NodeInfo info = nodeInfo.get(pos);
        return node == null || info == null ? 0.0
                : GasPhysics.nodeHeatCapacity(info.getCurrentGasMasses(), node.getHeatCapacity());
    }

    /** Adds heat (or takes it, when negative) and updates temperature and pressure; energy never drops below 0. */
    public void modHeatEnergy(DuctNodePos pos, double delta) {
        N node = nodes.get(pos);
        NodeInfo info = nodeInfo.get(pos);
        if (node == null || info == null) {
            return;
        }
        info.setCurrentEnergy(Math.max(0.0, info.getCurrentEnergy() + delta));
        refresh(node, info);
    }

    public void tick() {
        for (Map.Entry<DuctNodePos, N> entry : nodes.entrySet()) {
            NodeInfo info = nodeInfo.get(entry.getKey());
            info.setPreviousPressure(info.getCurrentPressure());
            refresh(entry.getValue(), info);
        }
        for (DuctEdge edge : new ArrayList<>(edges.values())) {
            edge.setCurrentFlowRate(0.0);
            N a = nodes.get(edge.getNodeA());
            N b = nodes.get(edge.getNodeB());
            if (a == null || b == null || unloadedNodes.contains(edge.getNodeA()) || unloadedNodes.contains(edge.getNodeB())) {
                continue;
            }
            NodeInfo infoA = nodeInfo.get(edge.getNodeA());
            NodeInfo infoB = nodeInfo.get(edge.getNodeB());
            double moved = flow(edge, a, infoA, b, infoB);
            edge.setCurrentFlowRate(moved / TICK_SECONDS);
            conduct(edge, a, infoA, b, infoB);
        }
    }

    /** Moves gas across the edge and returns the mass moved, positive from A to B. */
    private double flow(DuctEdge edge, N a, NodeInfo infoA, N b, NodeInfo infoB) {
        double difference = infoA.getCurrentPressure() - infoB.getCurrentPressure();
        if (difference == 0.0) {
            return 0.0;
        }
        boolean forward = difference > 0.0;
        NodeInfo from = forward ? infoA : infoB;
        NodeInfo to = forward ? infoB : infoA;
        if (!edge.isOpen(from)) {
            return 0.0;
        }
        Map<GasType, Double> passing = new LinkedHashMap<>();
        double passingMass = 0.0;
        for (Map.Entry<GasType, Double> gas : from.getCurrentGasMasses().entrySet()) {
            if (gas.getValue() > MIN_MASS && edge.passes(gas.getKey())) {
                passing.put(gas.getKey(), gas.getValue());
                passingMass += gas.getValue();
            }
        }
        if (passingMass <= MIN_MASS) {
            return 0.0;
        }
        // At one temperature, this share of the source's gas evens out the two pressures exactly.
        double fromVolume = volume(forward ? a : b, from);
        double toVolume = volume(forward ? b : a, to);
        double evenOut = passingMass * Math.abs(difference) / from.getCurrentPressure() * toVolume / (fromVolume + toVolume);
        double mass = Math.min(FLOW_COEFFICIENT * edge.conductance() * Math.abs(difference) * TICK_SECONDS, evenOut);
        if (mass <= MIN_MASS) {
            return 0.0;
        }
        double energy = 0.0;
        for (Map.Entry<GasType, Double> gas : passing.entrySet()) {
            double share = mass * gas.getValue() / passingMass;
            energy += share * gas.getKey().getSpecificHeat() * from.getCurrentTemperature();
            from.getCurrentGasMasses().merge(gas.getKey(), -share, Double::sum);
            to.getCurrentGasMasses().merge(gas.getKey(), share, Double::sum);
        }
        from.getCurrentGasMasses().values().removeIf(left -> left <= MIN_MASS);
        from.setCurrentEnergy(Math.max(0.0, from.getCurrentEnergy() - energy));
        to.setCurrentEnergy(to.getCurrentEnergy() + energy);
        refresh(a, infoA);
        refresh(b, infoB);
        return forward ? mass : -mass;
    }

    /** Conducts heat along the edge, never past the point where both temperatures meet. */
    private void conduct(DuctEdge edge, N a, NodeInfo infoA, N b, NodeInfo infoB) {
        double capacityA = GasPhysics.nodeHeatCapacity(infoA.getCurrentGasMasses(), a.getHeatCapacity());
        double capacityB = GasPhysics.nodeHeatCapacity(infoB.getCurrentGasMasses(), b.getHeatCapacity());
        double difference = infoA.getCurrentTemperature() - infoB.getCurrentTemperature();
        if (capacityA <= 0.0 || capacityB <= 0.0 || difference == 0.0) {
            return;
        }
        double evenOut = difference * capacityA * capacityB / (capacityA + capacityB);
        double heat = edge.getThermalConductivity() * edge.conductance() * difference * TICK_SECONDS;
        heat = Math.abs(heat) < Math.abs(evenOut) ? heat : evenOut;
        infoA.setCurrentEnergy(infoA.getCurrentEnergy() - heat);
        infoB.setCurrentEnergy(infoB.getCurrentEnergy() + heat);
        refresh(a, infoA);
        refresh(b, infoB);
    }

    private static double volume(DuctNode node, NodeInfo info) {
        return info.getTotalVolume() > 0.0 ? info.getTotalVolume() : node.getVolume();
    }

    /** Temperature from energy over heat capacity; pressure from the gas, shared over a tank's blocks. */
    private static void refresh(DuctNode node, NodeInfo info) {
        double capacity = GasPhysics.nodeHeatCapacity(info.getCurrentGasMasses(), node.getHeatCapacity());
        info.setCurrentTemperature(capacity > 0.0 ? info.getCurrentEnergy() / capacity : DEFAULT_TEMPERATURE);
        double pressure = GasPhysics.calcPressureFromGamma(info.getCurrentGasMasses(), volume(node, info),
                info.getCurrentTemperature());
        double size = node instanceof TankDuctNode tank ? tank.getSize() : 1.0;
        info.setCurrentPressure(pressure / size);
    }

    /** The two ends of an edge in either order. */
    private record EdgeKey(DuctNodePos a, DuctNodePos b) {

        @Override
        public boolean equals(Object o) {
            return o instanceof EdgeKey other && (a.equals(other.a) && b.equals(other.b) || a.equals(other.b) && b.equals(other.a));
        }

        @Override
        public int hashCode() {
            return a.hashCode() + b.hashCode();
        }
    }
}
