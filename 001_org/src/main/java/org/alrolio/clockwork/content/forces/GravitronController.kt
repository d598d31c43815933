/*
 * Per-ship physics listener that, while it holds inducer data, uses PD control on each tick to
 * pull the grabbed point toward idealPos and the ship's rotation toward idealRot. The force is
 * scaled by mass and the torque by the moment of inertia. setData stores or clears the data and
 * toggles GyroShipControl's overrideDisable to match. getOrCreate keeps a single instance as a
 * ship attachment.
 */
package org.alrolio.clockwork.content.forces

import org.joml.Quaterniond
import org.joml.Vector3d
import org.alrolio.clockwork.content.curiosities.tools.gravitron.GravitronForceInducerData
import org.alrolio.clockwork.content.physicalities.gyro.GyroShipControl
import org.alrolio.core.api.ships.LoadedServerShip
import org.alrolio.core.api.ships.PhysShip
import org.alrolio.core.api.ships.ShipPhysicsListener
import org.alrolio.core.api.world.PhysLevel

class GravitronController : ShipPhysicsListener {

    private var data: GravitronForceInducerData? = null

    override fun physTick(physShip: PhysShip, physLevel: PhysLevel) {
        // With no data set, the tick applies neither force nor torque.
        val dataCopy = data ?: return

        val pConst = 160.0
        val dConst = 20.0
        val worldGrabPos = physShip.transform.shipToWorld.transformPosition(dataCopy.grabbedPos, Vector3d())
        val idealPosDif = dataCopy.idealPos.sub(worldGrabPos, Vector3d())
        // Acceleration = 160 × position error − 20 × velocity. For example, an error of 1 with the
        // ship at rest gives 160, which is multiplied by mass below.
        val posDif = idealPosDif.mul(pConst, Vector3d()).also { force ->
            val vel = physShip.velocity.mul(dConst, Vector3d())
            force.sub(vel)
        }

        val mass = physShip.mass
        val force = posDif.mul(mass, Vector3d())
        physShip.applyWorldForceToBodyPos(force)

        val rotPConst = 160.0
        val rotDConst = 20.0
        // Rotation error quaternion between the target and the current rotation.
        val rotDif = dataCopy.idealRot.mul(physShip.transform.shipToWorldRotation.invert(Quaterniond()), Quaterniond()).normalize().invert()
        // Twice the vector part approximates axis times angle for small errors; flipping when w is
        // negative picks the shorter way round.
        val rotDifVector = Vector3d(rotDif.x() * 2, rotDif.y() * 2, rotDif.z() * 2).mul(rotPConst).also { torque ->
            if (rotDif.w() < 0) torque.mul(-1.0)
            torque.mul(-1.0)
        }

        rotDifVector.sub(physShip.angularVelocity.mul(rotDConst, Vector3d()))
        // Rotates the control vector into the ship frame, applies the inertia tensor there, and
        // rotates the result back to world space.
        val torque = physShip.transform.shipToWorldRotation.transform(physShip.momentOfInertia.transform(
            physShip.transform.shipToWorldRotation.transformInverse(rotDifVector, Vector3d())
        ))
        physShip.applyWorldTorque(torque)
    }

    fun setData(data: GravitronForceInducerData?, ship: LoadedServerShip) {
        this.data = data
        // Turns the gyro override on while data is held and off when it is cleared.
        GyroShipControl.getOrCreate(ship).overrideDisable = data != null
    }

    companion object {
        fun getOrCreate(ship: LoadedServerShip): GravitronController {
            return ship.getAttachment(GravitronController::class.java) ?: GravitronController().also { ship.setAttachment(it) }
        }
    }
}
