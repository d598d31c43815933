// Stand-in for Kelvin (org.alrolio.kelvin): the kinds of connection between two duct nodes.
package org.alrolio.kelvin.api;

public enum ConnectionType {
    PIPE
}
