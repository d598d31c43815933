package org.alrolio.clockwork.content.curiosities.tools.wanderwand.tool

import net.minecraft.class_1657
import net.minecraft.class_2338
import net.minecraft.class_2350
import org.alrolio.clockwork.content.curiosities.tools.wanderwand.WandSelectionPacket

/**
 * A wand tool on the client: it turns block clicks into selection packets for the server. The
 * selection tools keep the first corner here until the second click closes the box; the weld tool
 * sends every click with its face, as does any left click. A sneaking use switches to the next tool
 * instead.
 */
open class WanderwandToolBase {
    private var corner: class_2338? = null

    val type: ToolType
        get() = when (this) {
            is SelectTool -> ToolType.SELECT
            is DeselectTool -> ToolType.DESELECT
            else -> ToolType.WELD
        }

    /** The packet for this click, or null while a box still waits for its second corner. */
    fun click(player: class_1657, pos: class_2338, face: class_2350, leftClick: Boolean): WandSelectionPacket? {
        // A left click grapples whatever the tool, so it goes out at once and leaves the corner be.
        if (leftClick) return WandSelectionPacket(pos, null, type, true, face.ordinal)
        if (player.method_5715()) {
            corner = null
            current = TOOLS[(TOOLS.indexOf(this) + 1) % TOOLS.size]
            return null
        }
        if (type == ToolType.WELD) return WandSelectionPacket(pos, null, type, leftClick, face.ordinal)
        val first = corner
        if (first == null) {
            corner = pos
            return null
        }
        corner = null
        return WandSelectionPacket(first, pos, type, leftClick, face.ordinal)
    }

    companion object {
        private val TOOLS: List<WanderwandToolBase> = listOf(SelectTool(), DeselectTool(), WeldTool())

        /** The client's tool in use; the wand starts selecting. */
        var current: WanderwandToolBase = TOOLS[0]
            private set
    }
}
