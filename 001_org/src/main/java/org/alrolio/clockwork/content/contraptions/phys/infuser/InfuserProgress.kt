/*
 * Keeps a set of player UUIDs that survives saving and loading. activate adds a player and reports
 * whether the player was new. method_75 writes each id as a compound inside a "players" list, and
 * load rebuilds the set from that list. get passes load, the empty constructor and the key
 * clockwork_infuser_progress to method_17924 on the level's storage.
 */
package org.alrolio.clockwork.content.contraptions.phys.infuser

import java.util.HashSet
import java.util.UUID

import net.minecraft.class_18
import net.minecraft.class_2487
import net.minecraft.class_2499
import net.minecraft.class_3218

/**
 * World-scoped record of which players have activated the infuser.
 */
class InfuserProgress : class_18() {

    private val activated = HashSet<UUID>()

    fun activate(player: UUID): Boolean {
        // add returns false for a duplicate, so a repeat activation returns false and skips
        // method_80.
        val first = activated.add(player)
        if (first) method_80()
        return first
    }

    override fun method_75(tag: class_2487): class_2487 {
        val players = class_2499()
        for (id in activated) {
            players.add(class_2487().also { it.method_25927("id", id) })
        }
        tag.method_10566("players", players)
        return tag
    }

    companion object {
        fun get(level: class_3218): InfuserProgress =
            level.method_8503().method_30002().method_17983()
                .method_17924(::load, ::InfuserProgress, "clockwork_infuser_progress")

        // 10 is the NBT compound tag type
        fun load(tag: class_2487): InfuserProgress = InfuserProgress().also { data ->
            tag.method_10554("players", 10).forEach {
                val player = it as class_2487
                // Entries without an id are skipped instead of failing the whole load.
                if (player.method_25928("id")) data.activated.add(player.method_25926("id"))
            }
        }
    }
}
