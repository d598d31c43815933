/*
 * Holds one wand item and turns the wand's saved block selection into ships after a timed
 * sequence. startAssembly checks the selection, splits it into isolated block sets (kept in
 * planned), builds one region per set and starts an InfuserSequence. On the server, tick plays
 * sounds at set sequence ages, calls assemble once shouldImpact reports true, and ejects the wand
 * once the sequence settles; on the client, tick only feeds InfuserEffects. planned and regions
 * share indices, and write/read persist all of this state, with planned kept out of client
 * packets.
 */
package org.alrolio.clockwork.content.contraptions.phys.infuser

import com.simibubi.create.foundation.blockEntity.SmartBlockEntity
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour
import java.util.UUID
import kotlin.math.ceil
import kotlin.math.roundToInt
import net.minecraft.class_1262
import net.minecraft.class_1278
import net.minecraft.class_1542
import net.minecraft.class_1657
import net.minecraft.class_1799
import net.minecraft.class_2338
import net.minecraft.class_2350
import net.minecraft.class_2371
import net.minecraft.class_243
import net.minecraft.class_2487
import net.minecraft.class_2499
import net.minecraft.class_2561
import net.minecraft.class_2591
import net.minecraft.class_2680
import net.minecraft.class_2960
import net.minecraft.class_3218
import net.minecraft.class_3222
import org.joml.Vector3d
import org.alrolio.clockwork.ClockworkConfig
import org.alrolio.clockwork.ClockworkMod
import org.alrolio.clockwork.ClockworkPackets
import org.alrolio.clockwork.ClockworkSounds
import org.alrolio.clockwork.content.curiosities.tools.wanderwand.WandSelectionMath
import org.alrolio.clockwork.content.curiosities.tools.wanderwand.WanderwandItem
import org.alrolio.mod.common.getLoadedShipManagingPos
import org.alrolio.mod.common.assembly.ShipAssembler

class PhysicsInfuserBlockEntity(
    type: class_2591<*>?, pos: class_2338?, state: class_2680?
) : SmartBlockEntity(type, pos, state), class_1278 {

    /**
     * A single slot that starts empty; read replaces the whole list, so a tag without items leaves
     * the slot empty.
     */
    var inventory: class_2371<class_1799> = class_2371.method_10213(1, class_1799.field_8037)

    /**
     * Kept after the run completes so startAssembly can enforce the cooldown measured from the
     * previous settle time.
     */
    var sequence: InfuserSequence? = null
        private set
    /**
     * One entry per planned block set, at the same index; assemble later fills in shipId and
     * offset.
     */
    var regions: List<InfuserRegion> = emptyList()
        private set

    /**
     * Copy of the wand's selectedBlocks tag, taken when the run starts.
     */
    var selection: class_2487 = class_2487()
        private set
    /**
     * Set once assemble has run, and passed to shouldImpact so the impact step fires only once.
     */
    var impacted = false
        private set
    /**
     * Starts true, so assembling is false until a run begins.
     */
    private var completed = true
    /**
     * Last power state seen, kept for edge detection in redstoneChanged.
     */
    private var powered = false

    /**
     * Player who started the run; null for powered starts. Used for the advancement and the
     * failure message.
     */
    private var initiator: UUID? = null
    /**
     * Block sets in region order, cleared after impact and never sent in client packets.
     */
    private var planned: List<Set<class_2338>> = emptyList()

    val assembling: Boolean
        get() = sequence != null && !completed

    override fun addBehaviours(behaviours: MutableList<BlockEntityBehaviour>) {}

    /**
     * Exposes no slots on any side and refuses every insertion; extraction is allowed only while
     * no run is assembling.
     */
    override fun method_5494(side: class_2350): IntArray = IntArray(0)
    override fun method_5492(index: Int, stack: class_1799, direction: class_2350?): Boolean = false
    override fun method_5493(index: Int, stack: class_1799, direction: class_2350): Boolean = !assembling
    override fun method_5439(): Int = 1
    override fun method_5442(): Boolean = inventory[0].method_7960()
    override fun method_5438(slot: Int): class_1799 = inventory[0]

    /**
     * Locked during a run; marks the entity changed only when something was actually removed.
     */
    override fun method_5434(slot: Int, amount: Int): class_1799 {
        if (assembling) return class_1799.field_8037
        val stack = class_1262.method_5430(inventory, slot, amount)
        if (!stack.method_7960()) method_5431()
        return stack
    }

    override fun method_5441(slot: Int): class_1799 =
        if (assembling) class_1799.field_8037 else class_1262.method_5428(inventory, slot)

    override fun method_5447(slot: Int, stack: class_1799) {
        if (assembling) return
        inventory[slot] = stack
        method_5431()
    }

    /**
     * Requires that this is still the block entity at its position and that the player measure
     * against the block centre is at most 64.0.
     */
    override fun method_5443(player: class_1657): Boolean = field_11863?.method_8321(field_11867) === this &&
            player.method_5707(class_243.method_24953(field_11867)) <= 64.0

    override fun method_5448() {
        inventory[0] = class_1799.field_8037
        method_5431()
    }

    /**
     * On the server, every change also pushes block-entity data and a sync packet to players
     * within 128 of the position; on the client, only the base call runs.
     */
    override fun method_5431() {
        super.method_5431()
        val level = field_11863 ?: return
        if (level is class_3218) {
            sendData()
            ClockworkPackets.sendToNear(level, field_11867, 128, PhysicsInfuserSyncPacket(this))
        }
    }

    /**
     * Starts a run only on a rising edge. It calls the base marker, not this class's override, so
     * a power change is saved without syncing.
     */
    fun redstoneChanged() {
        val level = field_11863 as? class_3218 ?: return
        val nowPowered = level.method_49803(field_11867)
        val rising = nowPowered && !powered
        powered = nowPowered
        super.method_5431()
        if (rising) startAssembly(null)
    }

    /**
     * Returns true only when a new run starts. Checks run in order: server level, not assembling,
     * cooldown, wand item, tag, dimension, emptiness, volume, loaded area, then regions. Each
     * failure sends its message key to the player.
     */
    fun startAssembly(player: class_3222?): Boolean {
        val level = field_11863 as? class_3218 ?: return false
        if (assembling) return false
        val previous = sequence
        // Cooldown of 20 ticks after the previous run settles; for example, if it settled at age
        // 120, a new run can start from age 140.
        if (previous != null && previous.age(level.method_8510()) < previous.settled + 20) return false

        val stack = inventory[0]
        if (stack.method_7909() !is WanderwandItem) return false
        // A wand without a tag is reported as an empty selection.
        val tag = stack.method_7969() ?: return startAssemblyFail(player, "empty")
        // Checked only when the tag records a dimension.
        if (tag.method_10545("selectionDimension") &&
            tag.method_10558("selectionDimension") != level.method_27983().method_29177().toString()
        ) return startAssemblyFail(player, "dimension")

        val selectedBlocks = tag.method_10562("selectedBlocks")
        val selectedAABBs = WanderwandItem.readAABBSetFromNBT(selectedBlocks)
        if (selectedAABBs.isEmpty()) return startAssemblyFail(player, "empty")
        val volume = selectedAABBs.sumOf { WandSelectionMath.volume(it) }
        // Box volumes are summed, and a total above 100000 fails as "large".
        if (volume > 100000L) return startAssemblyFail(player, "large")

        for (aabb in selectedAABBs) {
            if (aabb.minY() < level.method_31607() || aabb.maxY() > level.method_31600())
                return startAssemblyFail(player, "unloaded")
            // Box maxima are treated as exclusive, so chunks are taken from min shr 4 to (max - 1)
            // shr 4; for minX 16 and maxX 48 this gives chunk columns 1 and 2.
            for (cx in (aabb.minX() shr 4)..((aabb.maxX() - 1) shr 4)) for (cz in (aabb.minZ() shr 4)..((aabb.maxZ() - 1) shr 4))
                if (!level.method_8393(cx, cz)) return startAssemblyFail(player, "unloaded")
        }

        // Drops any component that contains the infuser itself or a blacklisted block. Sorting by
        // the smallest method_10262 measure against the infuser, then the smallest method_10063
        // value, gives a deterministic order.
        val regionSets = WanderwandItem.findIsolatedComponents(selectedAABBs, level)
            .filter { it.isNotEmpty() && it.none { pos ->
                pos == field_11867 || level.method_8320(pos).method_26204().method_9539() in ClockworkConfig.SERVER.blockBlacklist
            } }
            .sortedWith(compareBy<Set<class_2338>>(
                { set -> set.minOf { it.method_10262(field_11867) } },
                { set -> set.minOf { it.method_10063() } }
            ))
        if (regionSets.isEmpty()) return startAssemblyFail(player, "empty")
        // More than 128 regions fails.
        if (regionSets.size > 128) return startAssemblyFail(player, "regions")

        planned = regionSets
        // Each seed is picked with the same keys as the sort, so it is the block that placed its
        // set in that order.
        regions = regionSets.map {
            InfuserRegion(it.minWith(compareBy<class_2338>({ pos -> pos.method_10262(field_11867) }, { pos -> pos.method_10063() })))
        }
        selection = selectedBlocks.method_10553()
        initiator = player?.method_5667()

        // firstUse comes from InfuserProgress for the player; powered starts always use false.
        val firstUse = player?.let { InfuserProgress.get(level).activate(it.method_5667()) } ?: false
        sequence = InfuserSequence(level.method_8510(), firstUse)
        impacted = false
        completed = false

        ClockworkSounds.PHYSICS_INFUSER_INITIALIZE.play(level, null, soundPosition(level), 0.95f, 1f)
        method_5431()
        return true
    }

    /**
     * Syncs and plays the sound only when the sequence accepts the skip.
     */
    fun skipAssembly() {
        val level = field_11863 as? class_3218 ?: return
        if (sequence?.skip(level.method_8510()) == true) {
            ClockworkSounds.WAND_WELD.play(level, null, soundPosition(level), 0.8f, 0.8f)
            method_5431()
        }
    }

    /**
     * Client side only tracks effects. Server side does nothing without an unfinished sequence.
     */
    override fun tick() {
        super.tick()
        val level = field_11863 ?: return
        if (level.field_9236) {
            InfuserEffects.track(this)
            return
        }
        level as class_3218
        val sequence = sequence ?: return
        if (completed) return

        val age = sequence.age(level.method_8510()).toInt()
        val center = class_243.method_24953(field_11867)
        val soundCenter = soundPosition(level)
        // Before impact, lightning plays every 12 ticks below age 50 and every 25 after that: ages
        // 0, 12, 24, 36, 48, then 50, 75 and onward.
        if (age < sequence.impact && age % (if (age < 50) 12 else 25) == 0)
            ClockworkSounds.PHYSICS_INFUSER_LIGHTNING.play(
                level, null, soundCenter, 0.6f, 1f + level.field_9229.method_43057() * 0.4f
            )
        // Start sound at age 48 on a first use, otherwise at 16.
        if (age == (if (sequence.firstUse) 48 else 16))
            ClockworkSounds.WAND_START.play(level, null, soundCenter, 0.8f, 0.85f)
        // Only the first region whose connection time, plus 3 and rounded up, equals the age
        // counts; for example, a connection of 7.2 gives ceil(10.2) = 11, so it fires at age 11.
        val connectingIndex = regions.indices.firstOrNull {
            ceil(sequence.connection(it, regions.size) + 3f).toInt() == age
        }
        if (connectingIndex != null && age < sequence.impact) {
            // Pitch climbs with the region index, from 1.0 toward 1.4.
            ClockworkSounds.WAND_FINISH.play(
                level, null, soundCenter, 0.85f,
                1f + connectingIndex.toFloat() / regions.size * 0.4f
            )
            ClockworkSounds.PHYSICS_INFUSER_LIGHTNING.play(
                level, null, class_243.method_24953(regions[connectingIndex].seed), 0.65f, 1.3f
            )
        }
        // The collapse start is truncated to whole ticks.
        if (age == (sequence.impact - InfuserVisuals.collapseDuration(sequence)).toInt())
            ClockworkSounds.WAND_WELD.play(level, null, soundCenter, 1f, 0.75f)

        // The advancement is granted only if some region got a non-negative shipId, the initiator
        // is online and the advancement exists.
        if (sequence.shouldImpact(level.method_8510(), impacted)) {
            impacted = true
            assemble(level)
            ClockworkSounds.PHYSICS_INFUSER_FINISH.play(level, null, soundCenter, 1.25f, 0.9f)
            ClockworkSounds.WAND_FINISH.play(level, null, soundCenter, 0.8f, 0.7f)
            if (regions.any { it.shipId >= 0L }) {
                val serverInitiator = initiator?.let { level.method_8503().method_3760().method_14602(it) }
                val advancement = level.method_8503().method_3851().method_12896(
                    class_2960("vs_clockwork", "infuser/awakening")
                )
                if (serverInitiator != null && advancement != null) {
                    serverInitiator.method_14236().method_12878(advancement, "activate")
                }
            }
            // Block sets are no longer needed after impact and would otherwise keep being saved.
            planned = emptyList()
            method_5431()
        }
        // Runs once, because completed makes later ticks return early. This can happen on the same
        // tick as the impact. The wand pops out above the block centre with an upward push.
        if (age >= sequence.settled) {
            completed = true
            if (!inventory[0].method_7960()) {
                val item = class_1542(level, center.field_1352, center.field_1351 + 0.65, center.field_1350, inventory[0])
                inventory[0] = class_1799.field_8037
                item.method_18799(class_243(0.0, 0.18, 0.0))
                item.method_6988()
                level.method_8649(item)
            }
            method_5431()
        }
    }

    /**
     * Starts from the block centre; when a loaded ship manages this position, transformPosition
     * moves the point in place into world coordinates.
     */
    private fun soundPosition(level: class_3218): class_243 {
        val point = Vector3d(field_11867.method_10263() + 0.5, field_11867.method_10264() + 0.5, field_11867.method_10260() + 0.5)
        level.getLoadedShipManagingPos(field_11867)?.shipToWorld?.transformPosition(point)
        return class_243(point.x, point.y, point.z)
    }

    /**
     * Handles each planned set on its own, so a skipped or failed set leaves its region's shipId
     * and offset untouched while the others continue.
     */
    private fun assemble(level: class_3218) {
        planned.forEachIndexed { index, original ->
            if (!original.all { level.method_22340(it) }) return@forEachIndexed
            // The world may have changed since planning, so states are read again here, positions
            // whose state reports method_26215 are dropped, and blacklisted blocks are rechecked.
            val blocks = original.filterNotTo(HashSet()) { level.method_8320(it).method_26215() }
            if (blocks.isEmpty() || blocks.any {
                    level.method_8320(it).method_26204().method_9539() in ClockworkConfig.SERVER.blockBlacklist
                }) return@forEachIndexed
            try {
                val minX = blocks.minOf { it.method_10263() }; val maxX = blocks.maxOf { it.method_10263() }
                val minY = blocks.minOf { it.method_10264() }; val maxY = blocks.maxOf { it.method_10264() }
                val minZ = blocks.minOf { it.method_10260() }; val maxZ = blocks.maxOf { it.method_10260() }
                // Centre of the bounding box with maxima made exclusive; for x from 0 to 3 this
                // gives (0 + 3 + 1) / 2 = 2.0.
                val source = Vector3d(
                    (minX + maxX + 1) / 2.0, (minY + maxY + 1) / 2.0, (minZ + maxZ + 1) / 2.0
                )
                val ship = ShipAssembler.assembleToShipFull(level, blocks, 1.0)
                // The offset is the ship centre minus that source point, rounded to whole blocks
                // per axis.
                val offset = ship.toCenter.sub(source, Vector3d())
                regions[index].shipId = ship.ship.id
                regions[index].offset = class_2338(
                    offset.x.roundToInt(), offset.y.roundToInt(), offset.z.roundToInt()
                )
            } catch (error: Throwable) {
                // Exceptions and AssertionErrors are logged and reported to the initiator; any
                // other Throwable is rethrown.
                if (error !is Exception && error !is AssertionError) throw error
                ClockworkMod.LOGGER.error("Infuser assembly failed at {}", field_11867, error)
                initiator?.let {
                    level.method_8503().method_3760().method_14602(it)
                        ?.method_7353(class_2561.method_43471("message.vs_clockwork.infuser.failed"), false)
                }
            }
        }
    }

    /**
     * Block sets are written as lists of method_10063 values, and only outside client packets.
     */
    override fun write(tag: class_2487, clientPacket: Boolean) {
        super.write(tag, clientPacket)
        class_1262.method_5426(tag, inventory)
        tag.method_10556("Powered", powered)
        tag.method_10556("Impacted", impacted)
        tag.method_10556("Completed", completed)
        initiator?.let { tag.method_25927("Initiator", it) }

        sequence?.let {
            tag.method_10566("Sequence", class_2487().apply {
                method_10544("Start", it.startedAt)
                method_10556("First", it.firstUse)
                method_10569("Skip", it.skippedAt)
            })
        }
        tag.method_10566("Selection", selection)
        tag.method_10566("Regions", class_2499().apply { regions.forEach { add(it.save()) } })
        if (!clientPacket) tag.method_10566("Planned", class_2499().apply {
            planned.forEach { add(class_2487().apply {
                method_10538("Blocks", it.map { pos -> pos.method_10063() })
            }) }
        })
    }

    override fun read(tag: class_2487, clientPacket: Boolean) {
        super.read(tag, clientPacket)
        // Rebuilt before reading so no stale stack survives a tag without items.
        inventory = class_2371.method_10213(1, class_1799.field_8037)
        class_1262.method_5429(tag, inventory)
        powered = tag.method_10577("Powered")
        impacted = tag.method_10577("Impacted")
        // Without a saved sequence the entity counts as completed, so assembling stays false.
        completed = !tag.method_10545("Sequence") || tag.method_10577("Completed")
        initiator = if (tag.method_25928("Initiator")) tag.method_25926("Initiator") else null
        sequence = if (tag.method_10545("Sequence")) {
            val saved = tag.method_10562("Sequence")
            InfuserSequence(
                saved.method_10537("Start"),
                saved.method_10577("First"),
                saved.method_10550("Skip")
            )
        } else null
        selection = tag.method_10562("Selection")
        regions = tag.method_10554("Regions", 10).map { InfuserRegion.load(it as class_2487) }
        // Client packets carry no planned sets, so the client keeps its previous list.
        if (!clientPacket) planned = tag.method_10554("Planned", 10).map {
            it as class_2487
            it.method_10565("Blocks").map(class_2338::method_10092).toHashSet()
        }
    }

    val pulseRange: Double
        get() = 64.0

    val scanGrowthDuration: Int
        get() = 2000

    /**
     * Uses wall-clock milliseconds, and the radius grows linearly to pulseRange; for a start 1000
     * ms ago with a duration of 2000, the fraction is 0.5 and the radius is 32.
     */
    fun computeRadius(start: Long, duration: Float): Float {
        return (pulseRange * ((System.currentTimeMillis() - start) / duration).coerceIn(0f, 1f)).toFloat()
    }

    private companion object {
        /**
         * Always returns false so callers can return its result directly; the message key is built
         * from the given key.
         */
        fun startAssemblyFail(player: class_3222?, key: String): Boolean {
            player?.method_7353(class_2561.method_43471("message.vs_clockwork.infuser.$key"), true)
            return false
        }
    }
}
