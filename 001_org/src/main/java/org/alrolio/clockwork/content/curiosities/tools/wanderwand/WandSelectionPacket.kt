/*
 * Carries a wand click from client to server: one or two block positions, the tool, which button
 * was used and an optional face, then passes it to WanderwandServer.click through the context's
 * queued work. The buffer constructor must read fields in exactly the order write sends them.
 */
package org.alrolio.clockwork.content.curiosities.tools.wanderwand

import net.minecraft.class_2338
import net.minecraft.class_2540
import org.alrolio.clockwork.content.curiosities.tools.wanderwand.tool.ToolType
import org.alrolio.clockwork.platform.api.network.C2SCWPacket
import org.alrolio.clockwork.platform.api.network.ServerNetworkContext

class WandSelectionPacket private constructor(
    val firstPos: class_2338,
    val secondPos: class_2338,
    val tool: ToolType,
    val isSecond: Boolean,
    val leftClick: Boolean,
    val clickedFace: Int // -1 when not given
) : C2SCWPacket {

    /**
     * A null second position is replaced by the first, and isSecond records whether one was given,
     * so neither position field is ever null.
     */
    constructor(pos1: class_2338, pos2: class_2338?, tool: ToolType, leftClick: Boolean, clickedFace: Int = -1) : this(
        pos1,
        pos2 ?: pos1,
        tool,
        pos2 != null,
        leftClick,
        clickedFace
    )

    /**
     * Reads in write's order: both positions, tool, isSecond, leftClick, then clickedFace.
     */
    constructor(buffer: class_2540) : this(
        buffer.method_10811(),
        buffer.method_10811(),
        buffer.method_10818(ToolType::class.java),
        buffer.readBoolean(),
        buffer.readBoolean(),
        buffer.readInt()
    )

    override fun handle(context: ServerNetworkContext) {
        // The click is handed to enqueueWork rather than run inside handle itself.
        context.enqueueWork {
            WanderwandServer.click(context.sender, this)
        }
        context.setPacketHandled(true)
    }

    override fun write(buffer: class_2540) {
        buffer.method_10807(firstPos)
        buffer.method_10807(secondPos)
        buffer.method_10817(tool)
        buffer.writeBoolean(isSecond)
        buffer.writeBoolean(leftClick)
        buffer.writeInt(clickedFace)
    }

}
