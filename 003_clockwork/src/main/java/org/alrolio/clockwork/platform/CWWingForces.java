package org.alrolio.clockwork.platform;

import dev.ryanhcode.sable.api.block.BlockSubLevelLiftProvider;
import dev.ryanhcode.sable.api.physics.mass.MassData;
import dev.ryanhcode.sable.companion.math.Pose3dc;
import dev.ryanhcode.sable.physics.config.dimension_physics.DimensionPhysicsData;
import dev.ryanhcode.sable.sublevel.ServerSubLevel;

import org.jetbrains.annotations.Nullable;
import org.joml.Vector3d;
import org.joml.Vector3dc;
import org.alrolio.clockwork.config.ClockworkConfig;

public final class CWWingForces {

    private static final double AIR_DENSITY = 1.225; // sea-level air density, scaled by air pressure
    private static final double CD0 = 0.01; // Base drag coefficient
    private static final double INDUCED_DRAG = 0.01; // K: induced drag factor, C_D = CD0 + K * C_L^2
    /**
     * Longest lever arm, in blocks, used for wing torque; longer arms are scaled down to this
     * length.
     */
    private static final double MAX_LEVER = 32.0;

    private CWWingForces() {
    }

    /**
     * 计算单个机翼方块的升力/阻力。
     *
     * @param ctx       提升提供者上下文（携带机翼转向）
     * @param subLevel  服务器子级别
     * @param localPose 机翼在本地子级别空间中的姿势，或为 null
     * @param timeStep  物理步长
     * @param linearVelocity  Velocity of sub-level in world space
     * @param angularVelocity Angular velocity of sub-level in world space
     * @param linearImpulse   Linear impulse to accumulate result into (output)
     * @param angularImpulse  Angular impulse to accumulate result into (output)
     * @param angleOfAttack   The angle of attack in radians
     */
    public static void contribute(
            BlockSubLevelLiftProvider.LiftProviderContext ctx,
            ServerSubLevel subLevel,
            @Nullable Pose3dc localPose,
            double timeStep,
            Vector3dc linearVelocity,
            Vector3dc angularVelocity,
            Vector3d linearImpulse,
            Vector3d angularImpulse,
            double angleOfAttack) {
        // Non-finite inputs or a non-positive time step leave both output impulses untouched.
        if (!linearVelocity.isFinite() || !angularVelocity.isFinite()
                || !Double.isFinite(angleOfAttack) || timeStep <= 0.0 || !Double.isFinite(timeStep)) {
            return;
        }

        // Orient the wing in local sub-level space
        Vector3d normal = new Vector3d(ctx.dir().x, ctx.dir().y, ctx.dir().z);
        // Centre of the wing block.
        Vector3d pos = new Vector3d(ctx.pos().getX() + 0.5, ctx.pos().getY() + 0.5, ctx.pos().getZ() + 0.5);

        if (localPose != null) {
            localPose.transformNormal(normal);
            localPose.transformPosition(pos);
        }

        // A near-zero normal is rejected here because normalize() divides by its length.
        if (!normal.isFinite() || !pos.isFinite() || normal.lengthSquared() < 1.0e-8) {
            return;
        }
        normal.normalize();

        // Lever arm from the sub-level origin to the wing in world space
        Pose3dc pose = subLevel.logicalPose();
        if (!pose.position().isFinite()) return;

        // Writes into a new vector so pos stays in local space for the pressure lookup and the
        // lever arm below.
        Vector3d blockGlobalPos = pose.transformPosition(pos, new Vector3d());
        org.joml.Vector3d leverArm = blockGlobalPos.sub(pose.position());
        if (!leverArm.isFinite()) return;

        // Relative air velocity: -(linear + angular x arm)
        Vector3d globalLinVel = new Vector3d(linearVelocity);
        // Air relative to the wing moves opposite to the wing point's own velocity, v + ω × r.
        Vector3d globalRelAirVel = globalLinVel.add(angularVelocity.cross(leverArm, new Vector3d())).negate();

        // Local Relative Velocity
        Vector3d localRelAirVel = globalRelAirVel;
        // localRelAirVel is the same object as globalRelAirVel, so this converts it in place and
        // the world-space value is lost.
        pose.transformNormalInverse(localRelAirVel);
        if (!localRelAirVel.isFinite()) {
            return;
        }
        
        double speed = localRelAirVel.length();
        double maxAirVel = ClockworkConfig.server().wingMaxAirspeed.get();
        // Scales down but keeps the direction: speed 80 with a cap of 40 multiplies by 0.5.
        if (speed > maxAirVel) {
            localRelAirVel.mul(maxAirVel / speed);
        }

        // Decompose the air velocity into normal and tangential parts
        double normalSpeed = normal.dot(localRelAirVel);
        // Subtracts the normal component, v − (n·v)n, leaving only the flow along the wing
        // surface.
        Vector3d tangentialVel = new Vector3d(localRelAirVel).fma(-normalSpeed, normal);
        double tangentialSpeed = tangentialVel.length();

        double airPressure = DimensionPhysicsData.getAirPressure(
            subLevel.getLevel(), pose.transformPosition(pos, new Vector3d())
        );
        if (!Double.isFinite(airPressure) || airPressure <= 0.0) {
            return;
        }
        airPressure = Math.min(airPressure, ClockworkConfig.server().wingMaxPressure.get());
        // Density scales linearly with the capped pressure: pressure 0.8 gives 0.98.
        double currentAirDensity = AIR_DENSITY * airPressure;

        double wingArea = ClockworkConfig.server().wingArea.get();
        // Only tangential flow counts: tangential speed 10 at pressure 1 gives 0.5 × 1.225 × 100 =
        // 61.25.
        double dynamicPressure = 0.5 * currentAirDensity * tangentialSpeed * tangentialSpeed;
        
        // Approximate lift coefficient C_L as proportional to Angle of Attack (alpha)
        // Assuming typical slope 2 * pi per radian
        double clAlpha = 2 * Math.PI * angleOfAttack; 
        
        // C_D = CD0 + K * C_L^2
        double currentCd = CD0 + INDUCED_DRAG * clAlpha * clAlpha;

        // Example: 0.1 rad gives C_L ≈ 0.628 and C_D ≈ 0.0139; a negative angle flips the sign of
        // lift while drag stays positive.
        double lift = dynamicPressure * wingArea * clAlpha;
        double drag = dynamicPressure * wingArea * currentCd;

        // Apply forces
        Vector3d localForce = new Vector3d();
        // Below this threshold, division by tangentialSpeed is avoided and the fallback pushes
        // along the normal in the direction the air flows through the wing.
        if (tangentialSpeed > 1e-4) {
            Vector3d tangentialDir = new Vector3d(tangentialVel).div(tangentialSpeed);
            
            // Lift is perpendicular to the tangential velocity, lying in the plane of the normal and tangential velocity
            Vector3d liftDir = new Vector3d(normal).fma(-tangentialDir.dot(normal), tangentialDir);
            // Because tangentialVel has no normal component, liftDir normally stays close to
            // normal itself.
            if (liftDir.lengthSquared() > 1e-8) {
                liftDir.normalize();
            } else {
                liftDir.set(normal); // Fallback if somehow tangent is parallel to normal
            }

            // Both are the force on the air; the reaction subtracted below lifts the wing along
            // liftDir and drags it along the air's flow.
            localForce.fma(-lift, liftDir);
            localForce.fma(-drag, tangentialDir);
        } else {
            // Very low speed, project onto normal as pushing fallback
            localForce.fma(-Math.signum(normalSpeed) * (drag + Math.abs(normalSpeed) * wingArea), normal); 
        }

        // Scale by the configured force multiplier
        localForce.mul(ClockworkConfig.server().wingForceMultiplier.get());

        if (!localForce.isFinite()) {
            return;
        }

        // Absolute force cap from config; the mass-based cap below applies after it.
        CWForces.clampInPlace(localForce, ClockworkConfig.server().wingMaxForce.get());

        // Impulse = Force * dt and Angular Impulse = Torque * dt
        MassData massTracker = subLevel.getMassTracker();
        double mass = massTracker.getMass();
        if (!Double.isFinite(mass) || mass <= 0.0) {
            return;
        }
        // Limits acceleration: mass 100 with a limit of 20 caps the force at 2000.
        CWForces.clampInPlace(localForce, mass * ClockworkConfig.server().wingMaxAcceleration.get());
        Vector3d localLinearImp = localForce.mul(timeStep, new Vector3d());

        // Angular
        Vector3dc com = massTracker.getCenterOfMass();
        // Lever arm from the centre of mass in local space; without a finite centre of mass it is
        // zero and no torque results.
        Vector3d r = com != null && com.isFinite() ? new Vector3d(pos).sub(com) : new Vector3d();
        CWForces.clampInPlace(r, MAX_LEVER);
        Vector3d localAngularImp = r.cross(localLinearImp, new Vector3d());

        if (!localLinearImp.isFinite() || !localAngularImp.isFinite()) {
            return;
        }

        // Accumulate the impulses as a reaction on the host sub-level
        linearImpulse.sub(localLinearImp);
        angularImpulse.sub(localAngularImp);
    }
}
