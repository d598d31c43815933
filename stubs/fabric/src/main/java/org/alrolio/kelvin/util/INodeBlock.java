// Stand-in for Kelvin (org.alrolio.kelvin): a block that holds a duct node and says which neighbours it joins.
package org.alrolio.kelvin.util;

import net.minecraft.class_1922;
import net.minecraft.class_2338;
import net.minecraft.class_2350;

public interface INodeBlock {

    /** Whether the block at self joins the one at other, which lies in direction from it. */
    boolean canConnectTo(class_2338 self, class_2338 other, class_2350 direction, class_1922 level);
}
