// Stand-in for Sable: a block entity whose spin the sub-level's body answers with an opposite spin.
package dev.ryanhcode.sable.api.block;

import org.joml.Vector3d;

public interface BlockEntitySubLevelReactionWheel {

    /** Writes the wheel's angular velocity in rad/s, in the sub-level's frame. */
    void sable$getAngularVelocity(Vector3d dest);
}
