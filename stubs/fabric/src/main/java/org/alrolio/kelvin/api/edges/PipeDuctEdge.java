// Stand-in for Kelvin (org.alrolio.kelvin): a plain open pipe between two duct nodes.
package org.alrolio.kelvin.api.edges;

import org.alrolio.kelvin.api.ConnectionType;
import org.alrolio.kelvin.api.DuctEdge;
import org.alrolio.kelvin.api.DuctNodePos;

public class PipeDuctEdge extends DuctEdge {

    public PipeDuctEdge(ConnectionType type, DuctNodePos nodeA, DuctNodePos nodeB, double radius, double length) {
        super(type, nodeA, nodeB, radius, length, 0.0);
    }
}
