// Stand-in for Sable: mass, centre of mass and inertia of a sub-level, computed from its blocks.
package dev.ryanhcode.sable.api.physics.mass;

import net.minecraft.core.BlockPos;

import org.joml.Matrix3d;
import org.joml.Matrix3dc;
import org.joml.Vector3d;
import org.joml.Vector3dc;

/** Every solid block counts as a unit cube of {@link #BLOCK_MASS}; positions are in the sub-level's frame. */
public class MassData {

    /** Mass of one block in kg, as the mod's settings assume (one block is about 1 kg). */
    public static final double BLOCK_MASS = 1.0;

    private double mass;
    private final Vector3d centerOfMass = new Vector3d();
    private final Matrix3d inertiaTensor = new Matrix3d().zero();

    public double getMass() {
        return mass;
    }

    public Vector3dc getCenterOfMass() {
        return centerOfMass;
    }

    /** Inertia about the centre of mass, in the sub-level's frame. */
    public Matrix3dc getInertiaTensor() {
        return inertiaTensor;
    }

    /** True until blocks have been counted, or when there are none. */
    public boolean isInvalid() {
        return !(mass > 0.0) || !Double.isFinite(mass);
    }

    public void compute(Iterable<BlockPos> blocks) {
        mass = 0.0;
        centerOfMass.zero();
        for (BlockPos pos : blocks) {
            mass += BLOCK_MASS;
            centerOfMass.add((pos.getX() + 0.5) * BLOCK_MASS, (pos.getY() + 0.5) * BLOCK_MASS, (pos.getZ() + 0.5) * BLOCK_MASS);
        }
        inertiaTensor.zero();
        if (mass <= 0.0) {
            return;
        }
        centerOfMass.div(mass);
        for (BlockPos pos : blocks) {
            double x = pos.getX() + 0.5 - centerOfMass.x;
            double y = pos.getY() + 0.5 - centerOfMass.y;
            double z = pos.getZ() + 0.5 - centerOfMass.z;
            // A unit cube about its own centre (m/6 on each axis), moved to the centre of mass by the
            // parallel-axis term m(|r|²E - r rᵀ).
            double own = BLOCK_MASS / 6.0;
            inertiaTensor.m00 += own + BLOCK_MASS * (y * y + z * z);
            inertiaTensor.m11 += own + BLOCK_MASS * (x * x + z * z);
            inertiaTensor.m22 += own + BLOCK_MASS * (x * x + y * y);
            inertiaTensor.m01 -= BLOCK_MASS * x * y;
            inertiaTensor.m02 -= BLOCK_MASS * x * z;
            inertiaTensor.m12 -= BLOCK_MASS * y * z;
        }
        inertiaTensor.m10 = inertiaTensor.m01;
        inertiaTensor.m20 = inertiaTensor.m02;
        inertiaTensor.m21 = inertiaTensor.m12;
    }
}
