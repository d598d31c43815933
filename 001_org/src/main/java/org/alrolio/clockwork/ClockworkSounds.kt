/*
 * Registers and plays the mod's sound events. Each SoundEntry adds itself to a shared list when it
 * is constructed, so the entries declared as fields here are collected as the object initializes.
 * The object's register() then puts each entry's event into the sound registry, and play() only
 * works after that has run.
 */
package org.alrolio.clockwork

import net.minecraft.class_1657
import net.minecraft.class_1937
import net.minecraft.class_2378
import net.minecraft.class_243
import net.minecraft.class_2960
import net.minecraft.class_3414
import net.minecraft.class_3419
import net.minecraft.class_7923

/** The mod's sounds, each played as a block sound. */
object ClockworkSounds {
    /**
     * Declared before the entries because each entry adds itself to this list while the object
     * initializes, in declaration order.
     */
    private val all = ArrayList<SoundEntry>()

    @JvmField val PHYSICS_INFUSER_INITIALIZE = SoundEntry("physics_infuser_initialize")
    @JvmField val PHYSICS_INFUSER_LIGHTNING = SoundEntry("physics_infuser_lightning")
    @JvmField val PHYSICS_INFUSER_WINDUP = SoundEntry("physics_infuser_windup")
    @JvmField val PHYSICS_INFUSER_FINISH = SoundEntry("physics_infuser_finish")
    @JvmField val WAND_START = SoundEntry("wand_start")
    @JvmField val WAND_FINISH = SoundEntry("wand_finish")
    @JvmField val WAND_WELD = SoundEntry("wand_weld")
    @JvmField val METEOR_IMPACT = SoundEntry("meteor_impact")
    @JvmField val HOSE_RELEASE = SoundEntry("hose_release")

    class SoundEntry(name: String) {
        val id = class_2960(ClockworkMod.MOD_ID, name)

        /** The registered event; null until [register] runs. */
        var mainEvent: class_3414? = null
            private set

        init {
            all.add(this)
        }

        internal fun register() {
            // The null check makes repeated calls do nothing, so each id is registered only once.
            if (mainEvent == null) mainEvent = class_2378.method_10230(class_7923.field_41172, id, class_3414.method_47908(id))
        }

        fun play(level: class_1937, player: class_1657?, pos: class_243, volume: Float, pitch: Float) =
            play(level, player, pos.field_1352, pos.field_1351, pos.field_1350, volume, pitch)

        /** Heard by everyone near but the given player, who plays it on their own side. */
        fun play(level: class_1937, player: class_1657?, x: Double, y: Double, z: Double, volume: Float, pitch: Float) {
            // Playing before register() throws an IllegalStateException instead of passing a null
            // event on.
            val event = mainEvent ?: error("Sound $id is played before it is registered")
            level.method_43128(player, x, y, z, event, class_3419.field_15245, volume, pitch)
        }
    }

    fun register() {
        all.forEach { it.register() }
    }

    fun entries(): List<SoundEntry> = all
}
