package org.alrolio.clockwork.content.contraptions.phys.gimbal

import java.util.concurrent.atomic.AtomicInteger
import com.simibubi.create.content.contraptions.bearing.BearingBlock
import com.simibubi.create.content.kinetics.base.KineticBlockEntity
import com.simibubi.create.content.redstone.link.LinkBehaviour
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour
import net.createmod.catnip.data.Pair
import net.minecraft.class_2338
import net.minecraft.class_2487
import net.minecraft.class_2591
import net.minecraft.class_2680
import net.minecraft.class_3218
import org.joml.Quaterniond
import org.joml.Quaterniondc
import org.joml.Vector3d
import org.joml.Vector3i
import org.alrolio.core.api.ships.PhysShip
import org.alrolio.core.api.ships.ShipPhysicsListener
import org.alrolio.core.api.world.PhysLevel
import org.alrolio.mod.common.assembly.ShipAssembler
import org.alrolio.mod.common.getShipManagingPos
import org.alrolio.mod.common.inAssemblyBlacklist
import org.alrolio.mod.common.shipObjectWorld

/**
 * The gimbal bearing turns the block in front of it into a ship and holds that ship at its front
 * face by a joint that leaves it free to turn. While the bearing is powered by redstone the joint
 * also holds the ship's orientation as it was when the power came; a redstone link signal on the
 * frequency set in its two slots powers it the same way.
 *
 * Saved: connectedShip (-1 when not running), BearingPosS* (the joint's point in the ship's space),
 * AttachedBlock (the attached block in the ship's space) and JointID (-1 until a joint is made).
 */
class GimbalBearingBlockEntity(type: class_2591<*>, pos: class_2338, state: class_2680) :
    KineticBlockEntity(type, pos, state) {

    var assembleNextTick = false

    private var connectedShip = -1L
    private val bearingPosInShip = Vector3d()
    private var attachedBlock: class_2338? = null
    private var jointId = -1
    private var powered = false
    private var linkPowered = false

    val isRunning: Boolean
        get() = connectedShip != -1L

    override fun addBehaviours(behaviours: MutableList<BlockEntityBehaviour>) {
        super.addBehaviours(behaviours)
        // The link's two frequency slots sit on the first of the four side faces.
        behaviours.add(LinkBehaviour.receiver(this,
            Pair.of(GimbalBearingFrequencySlot(true, 1), GimbalBearingFrequencySlot(false, 1))) { linkPowered = it > 0 })
    }

    override fun tick() {
        super.tick()
        val level = field_11863 as? class_3218 ?: return
        if (assembleNextTick) {
            assembleNextTick = false
            if (!isRunning) assemble(level)
        }
        if (!isRunning) return
        val ship = level.shipObjectWorld.loadedShips.getById(connectedShip) ?: return
        var joint = ship.getAttachment(Joint::class.java)
        // A joint is made again after loading or pasting (JointID -1), as attachments are not kept.
        if (joint == null || joint.id != jointId) {
            joint = Joint(JOINT_IDS.incrementAndGet(), Vector3d(bearingPosInShip))
            ship.setAttachment(joint)
            jointId = joint.id
            method_5431()
        }
        joint.anchor = frontFaceInWorld(level)
        joint.lockedRotation = if (powered || linkPowered) joint.lockedRotation ?: Quaterniond(ship.transform.shipToWorldRotation) else null
    }

    private fun assemble(level: class_3218) {
        val facing = method_11010().method_11654(BearingBlock.FACING)
        val front = field_11867.method_10093(facing)
        if (!level.method_8477(front) || level.method_8320(front).inAssemblyBlacklist()) return
        val result = ShipAssembler.assembleToShipFull(level, setOf(front), 1.0)
        val center = result.toCenter
        connectedShip = result.ship.id
        attachedBlock = class_2338.method_49637(center.x(), center.y(), center.z())
        // The joint sits on the face the block shared with the bearing.
        bearingPosInShip.set(center).sub(facing.method_10148() * 0.5, facing.method_10164() * 0.5, facing.method_10165() * 0.5)
        jointId = -1
        method_5431()
        sendData()
    }

    /** Puts the attached block back in front of the bearing and forgets the ship. */
    fun disassemble() {
        val level = field_11863 as? class_3218 ?: return
        if (!isRunning) return
        val ship = level.shipObjectWorld.loadedShips.getById(connectedShip)
        val block = attachedBlock
        if (ship != null) {
            ship.removeAttachment(Joint::class.java)
            val target = field_11867.method_10093(method_11010().method_11654(BearingBlock.FACING))
            if (block != null && !level.method_8320(block).method_26215()) {
                ShipAssembler.moveBlocksFromTo(level, setOf(block), ship, null, block, block,
                    Vector3i(target.method_10263(), target.method_10264(), target.method_10260()))
            }
            ShipAssembler.deleteShip(level, ship, false, false)
        }
        connectedShip = -1L
        attachedBlock = null
        jointId = -1
        method_5431()
        sendData()
    }

    fun onNeighborChanged() {
        powered = field_11863?.method_49803(field_11867) ?: false
    }

    /** The centre of the bearing's front face, through the ship that holds the bearing if any. */
    private fun frontFaceInWorld(level: class_3218): Vector3d {
        val facing = method_11010().method_11654(BearingBlock.FACING)
        val point = Vector3d(
            field_11867.method_10263() + 0.5 + facing.method_10148() * 0.5,
            field_11867.method_10264() + 0.5 + facing.method_10164() * 0.5,
            field_11867.method_10260() + 0.5 + facing.method_10165() * 0.5
        )
        level.getShipManagingPos(field_11867)?.shipToWorld?.transformPosition(point)
        return point
    }

    override fun method_11012() {
        // Breaking a running bearing drops its ship's block back into place, as Create's bearings do.
        if (field_11863?.field_9236 == false) disassemble()
        super.method_11012()
    }

    override fun write(compound: class_2487, clientPacket: Boolean) {
        super.write(compound, clientPacket)
        compound.method_10544("connectedShip", connectedShip)
        compound.method_10556("Powered", powered)
        if (!isRunning) return
        compound.method_10549("BearingPosSX", bearingPosInShip.x)
        compound.method_10549("BearingPosSY", bearingPosInShip.y)
        compound.method_10549("BearingPosSZ", bearingPosInShip.z)
        attachedBlock?.let { compound.method_10544("AttachedBlock", it.method_10063()) }
        compound.method_10569("JointID", jointId)
    }

    override fun read(compound: class_2487, clientPacket: Boolean) {
        super.read(compound, clientPacket)
        connectedShip = if (compound.method_10545("connectedShip")) compound.method_10537("connectedShip") else -1L
        powered = compound.method_10577("Powered")
        bearingPosInShip.set(
            compound.method_10574("BearingPosSX"),
            compound.method_10574("BearingPosSY"),
            compound.method_10574("BearingPosSZ")
        )
        attachedBlock = if (compound.method_10545("AttachedBlock")) class_2338.method_10092(compound.method_10537("AttachedBlock")) else null
        jointId = if (compound.method_10545("JointID")) compound.method_10550("JointID") else -1
    }

    /**
     * Pulls the joint's point in the ship toward the bearing's face (P 160, D 20, scaled by mass, as
     * the gravitron's grab) and damps the ship's turning; with a locked rotation it also turns the
     * ship back to it through its inertia tensor.
     */
    class Joint(val id: Int, private val pointInShip: Vector3d) : ShipPhysicsListener {
        @Volatile
        var anchor: Vector3d? = null
        @Volatile
        var lockedRotation: Quaterniondc? = null

        override fun physTick(physShip: PhysShip, physLevel: PhysLevel) {
            val anchor = anchor ?: return
            val point = physShip.transform.shipToWorld.transformPosition(pointInShip, Vector3d())
            val force = anchor.sub(point, Vector3d()).mul(P).sub(physShip.velocity.mul(D, Vector3d())).mul(physShip.mass)
            physShip.applyWorldForceToBodyPos(force)

            val rotation = physShip.transform.shipToWorldRotation
            val wanted = Vector3d()
            lockedRotation?.let { locked ->
                val diff = Quaterniond(locked).mul(rotation.invert(Quaterniond())).normalize()
                if (diff.w() < 0) diff.mul(-1.0)
                wanted.set(diff.x() * 2, diff.y() * 2, diff.z() * 2).mul(P)
            }
            wanted.sub(physShip.angularVelocity.mul(if (lockedRotation == null) ANGULAR_FRICTION else D, Vector3d()))
            val torque = rotation.transform(physShip.momentOfInertia.transform(rotation.transformInverse(wanted, Vector3d())))
            physShip.applyWorldTorque(torque)
        }
    }

    companion object {
        private const val P = 160.0
        private const val D = 20.0
        /** Free turning is only slowed, a little each tick. */
        private const val ANGULAR_FRICTION = 1.0
        private val JOINT_IDS = AtomicInteger()
    }
}
