package org.alrolio.clockwork.content.curiosities.tools.wanderwand.tool

/**
 * The wand's tool kinds, as a selection packet names them; one per tool class.
 */
enum class ToolType {
    SELECT,
    DESELECT,
    WELD,
}
