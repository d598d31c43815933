// Stand-in for Kelvin (org.alrolio.kelvin): a connection between two duct nodes that gas and heat cross.
package org.alrolio.kelvin.api;

/**
 * The edge is a pipe of the given radius and length, in metres; its cross-section over its length is the
 * conductance that scales gas flow and heat conduction. Edges are undirected: the network compares both ends.
 */
public abstract class DuctEdge {

    private final ConnectionType type;
    private final DuctNodePos nodeA;
    private final DuctNodePos nodeB;
    private final double radius;
    private final double length;
    private double currentFlowRate;
    private double thermalConductivity = DuctNetwork.HEAT_TRANSFER_COEFFICIENT;

    protected DuctEdge(ConnectionType type, DuctNodePos nodeA, DuctNodePos nodeB, double radius, double length,
                       double currentFlowRate) {
        this.type = type;
        this.nodeA = nodeA;
        this.nodeB = nodeB;
        this.radius = radius;
        this.length = length;
        this.currentFlowRate = currentFlowRate;
    }

    public ConnectionType getType() {
        return type;
    }

    public DuctNodePos getNodeA() {
        return nodeA;
    }

    public DuctNodePos getNodeB() {
        return nodeB;
    }

    /** Kilograms per second that crossed in the last tick, positive from A to B. */
    public double getCurrentFlowRate() {
        return currentFlowRate;
    }

    public void setCurrentFlowRate(double currentFlowRate) {
        this.currentFlowRate = currentFlowRate;
    }

    /** W/(m K): the heat one kelvin drives through one metre of conductance. */
    public double getThermalConductivity() {
        return thermalConductivity;
    }

    public void setThermalConductivity(double thermalConductivity) {
        this.thermalConductivity = thermalConductivity;
    }

    /** Square metres per metre; a zero length counts as a very short pipe rather than an infinite one. */
    public double conductance() {
        return Math.PI * radius * radius / Math.max(length, 1.0e-3);
    }

    /** Whether gas may leave {@code source} through this edge now. */
    public boolean isOpen(NodeInfo source) {
        return true;
    }

    /** Whether this gas may cross the edge. */
    public boolean passes(GasType gas) {
        return true;
    }
}
