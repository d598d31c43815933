// Stand-in for Kelvin (org.alrolio.kelvin): a block entity that knows the position of its duct node.
package org.alrolio.kelvin.util;

import org.alrolio.kelvin.api.DuctNodePos;

public interface INodeBlockEntity {

    DuctNodePos getDuctNodePosition();
}
