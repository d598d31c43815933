package org.alrolio.clockwork

import net.minecraft.class_2960
import net.minecraft.class_332

/** Regions of Clockwork's GUI sheets, each drawn at its own size. */
enum class ClockworkGuiTextures(
    private val location: class_2960,
    private val startX: Int,
    private val startY: Int,
    private val width: Int,
    private val height: Int,
) {
    /** The title tab above the gas filter and smart duct windows. */
    GAS_FILTER_TAB("gas_filter", 0, 0, 214, 20),

    /** The body of those windows, below the tab. */
    GAS_FILTER_FRAME("gas_filter", 0, 20, 214, 84),

    /** The dark bar behind the text of a JEI page, as wide as the page less its margins. */
    JEI_DARKER_BAR_FULL("jei/widgets", 0, 0, 169, 19);

    constructor(sheet: String, startX: Int, startY: Int, width: Int, height: Int) :
        this(class_2960("vs_clockwork", "textures/gui/$sheet.png"), startX, startY, width, height)

    fun render(graphics: class_332, x: Int, y: Int) {
        graphics.method_25290(location, x, y, startX.toFloat(), startY.toFloat(), width, height, 256, 256)
    }
}
