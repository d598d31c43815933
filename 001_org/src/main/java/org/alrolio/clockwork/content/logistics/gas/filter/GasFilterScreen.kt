/*
 * Builds a filter editor window with a scrolling grid of gas icons taken from the registry, a
 * deny-list button, an allow-list button and a confirm button. Clicking a cell adds or removes
 * that gas in the shared `filter` set. The mode buttons set `blacklist`, so subclasses can read
 * both values when the screen closes. Rows read `filter` on every frame, so highlights follow
 * clicks without extra bookkeeping. The widgets are created in `method_25426`, so the lateinit
 * fields must not be used before it has run.
 */
package org.alrolio.clockwork.content.logistics.gas.filter

import com.simibubi.create.foundation.gui.AllIcons
import com.simibubi.create.foundation.gui.widget.IconButton
import net.createmod.catnip.gui.AbstractSimiScreen
import net.minecraft.class_2561
import net.minecraft.class_332
import org.alrolio.clockwork.ClockworkGuiTextures
import org.alrolio.clockwork.util.gui.ScrollingFrame
import org.alrolio.kelvin.api.GasType
import org.alrolio.kelvin.impl.registry.GasTypeRegistry
import kotlin.math.floor
import kotlin.math.roundToInt

/**
 * Gas filter screen: a scrollable grid of every registered [GasType] to toggle
 * in the filter, and an allow- or deny-list toggle.
 */
abstract class GasFilterScreen(
    title: class_2561,
    protected val filter: MutableSet<GasType>,
    protected var blacklist: Boolean,
    private val allowListHint: class_2561 = class_2561.method_43471("vs_clockwork.gui.gas_filter.allow_list_hint"),
    private val denyListHint: class_2561 = class_2561.method_43471("vs_clockwork.gui.gas_filter.deny_list_hint"),
) : AbstractSimiScreen(title) {

    private lateinit var grid: GasGrid
    private lateinit var allowButton: IconButton
    private lateinit var denyButton: IconButton

    override fun method_25426() {
        // Width is 10 columns × 20 px + 14 = 214, so the grid fits inside the frame with margins.
        setWindowSize(COLUMNS * CELL_SIZE + 14, 104)
        super.method_25426()

        // The grid starts just inside the frame texture, which `renderWindow` draws at guiTop +
        // 20.
        grid = GasGrid(guiLeft + 6, guiTop + 21)
        method_37063(grid)

        denyButton = IconButton(guiLeft + 12, guiTop + 80, AllIcons.I_BLACKLIST)
        denyButton.setToolTip(denyListHint)
        denyButton.withCallback { blacklist = true; updateButtons() }

        allowButton = IconButton(guiLeft + 32, guiTop + 80, AllIcons.I_WHITELIST)
        allowButton.setToolTip(allowListHint)
        allowButton.withCallback { blacklist = false; updateButtons() }

        method_37063(denyButton)
        method_37063(allowButton)
        // This must run after both buttons are assigned, because `updateButtons` reads both
        // lateinit fields.
        updateButtons()

        val confirm = IconButton(guiLeft + 181, guiTop + 80, AllIcons.I_CONFIRM)
        confirm.setToolTip(class_2561.method_43471("gui.done"))
        // Closing through `method_25419` lets any subclass override run, such as one that sends
        // the filter before the screen closes.
        confirm.withCallback { method_25419() }
        method_37063(confirm)
    }

    private fun updateButtons() {
        // The button for the current mode gets false and the other gets true, and each callback
        // changes the mode and then calls this again.
        denyButton.field_22763 = !blacklist
        allowButton.field_22763 = blacklist
    }

    override fun renderWindow(graphics: class_332, mouseX: Int, mouseY: Int, partialTicks: Float) {
        ClockworkGuiTextures.GAS_FILTER_FRAME.render(graphics, guiLeft, guiTop + 20)
        ClockworkGuiTextures.GAS_FILTER_TAB.render(graphics, guiLeft, guiTop)
        graphics.method_27534(field_22793, field_22785, guiLeft + 103, guiTop + 6, 0xFFFFFF)
        val key = if (blacklist) "create.gui.filter.deny_list" else "create.gui.filter.allow_list"
        graphics.method_51439(
            field_22793, class_2561.method_43471(key), guiLeft + 57, guiTop + 85, 0x404040, false
        )
    }

    override fun renderWindowForeground(graphics: class_332, mouseX: Int, mouseY: Int, partialTicks: Float) {
        // A tooltip is drawn only when the cursor is over an occupied cell.
        grid.gasAt(mouseX.toDouble(), mouseY.toDouble())?.let { gas ->
            graphics.method_51438(field_22793, class_2561.method_43470(gas.name), mouseX, mouseY)
        }
    }

    /** A scrollable grid of every registered gas; clicking a cell toggles it in [filter]. */
    private inner class GasGrid(x: Int, y: Int) : ScrollingFrame(x, y, COLUMNS * CELL_SIZE, 47) {

        /**
         * Sorting by name fixes the order, and `gasAt` indexes this list as row × COLUMNS +
         * column, which matches the chunked rows.
         */
        private val gases = GasTypeRegistry.GAS_TYPES.values.sortedBy { it.name }

        override var scrollSpeed: Double = 20.0

        init {
            // The gases are split into rows of 10; for example, 23 gases give 3 rows, and the last
            // row holds 3.
            scrollingElements = gases.chunked(COLUMNS).map { GasRow(it) }.toMutableList()
            // Scroll runs from 0 down to a negative limit: 3 rows × 20 = 60 against height 47
            // gives −13, and 2 or fewer rows give 0, so there is no scrolling.
            minScroll = -maxOf(scrollingElements.size * CELL_SIZE - field_22759, 0).toDouble()
        }

        override fun method_25401(mouseX: Double, mouseY: Double, delta: Double): Boolean {
            // Wheel input outside the grid returns false and is not consumed.
            if (!method_25405(mouseX, mouseY)) return false
            super.method_25401(mouseX, mouseY, delta)
            return true
        }

        override fun method_25348(mouseX: Double, mouseY: Double) {
            val gas = gasAt(mouseX, mouseY) ?: return
            // `remove` returns false when the gas was absent, so the gas is added instead, which
            // toggles it.
            if (!filter.remove(gas)) filter.add(gas)
        }

        /** The [GasType] under ([mouseX], [mouseY]), or null if it's outside the grid / empty. */
        fun gasAt(mouseX: Double, mouseY: Double): GasType? {
            if (!method_25405(mouseX, mouseY)) return null
            val localX = mouseX - method_46426()
            // `currentScroll` is zero or negative, so subtracting it moves into content space; at
            // −13, a cursor 5 px below the top gives localY 18, which is still row 0.
            val localY = mouseY - method_46427() - currentScroll
            if (localY < 0) return null
            val column = floor(localX / CELL_SIZE).toInt()
            val row = floor(localY / CELL_SIZE).toInt()
            // `getOrNull` returns null for the empty tail of a partial last row.
            return gases.getOrNull(row * COLUMNS + column)
        }

        override fun method_48579(graphics: class_332, mouseX: Int, mouseY: Int, partialTicks: Float) {
            super.method_48579(graphics, mouseX, mouseY, partialTicks)
            if (minScroll < 0) {
                val contentHeight = scrollingElements.size * CELL_SIZE
                // The handle is proportional to the visible share: 47 × 47 / 60 = 36 px, with a
                // floor of 6.
                val handleHeight = maxOf(6, field_22759 * field_22759 / contentHeight)
                // currentScroll / minScroll runs from 0 to 1; at full scroll of −13 the handle
                // sits 47 − 36 = 11 px down.
                val handleY = method_46427() + ((field_22759 - handleHeight) * currentScroll / minScroll).roundToInt()
                // A 2 px track is drawn just right of the grid, with the handle painted over it.
                graphics.method_25294(method_46426() + field_22758 + 1, method_46427(), method_46426() + field_22758 + 3, method_46427() + field_22759, -11975620) // 0xFF49443C
                graphics.method_25294(method_46426() + field_22758 + 1, handleY, method_46426() + field_22758 + 3, handleY + handleHeight, -2239037) // 0xFFDDD5C3
            }
        }

        private inner class GasRow(private val gases: List<GasType>) : ScrollingElement() {

            override val height: Double = CELL_SIZE.toDouble()

            override fun renderElement(
                graphics: class_332, mouseX: Int, mouseY: Int,
                partialTicks: Float, visible: Boolean, scroll: Double,
            ) {
                // Rows scrolled out of view draw nothing.
                if (!visible) return
                // The hovered gas is looked up once per row, not once per cell.
                val hovered = gasAt(mouseX.toDouble(), mouseY.toDouble())
                gases.forEachIndexed { column, gas ->
                    val px = x + column * CELL_SIZE
                    val selected = filter.contains(gas)
                    val border = if (selected) 0xFFD8B766.toInt() else 0xFF49443C.toInt()
                    // Each 20 px cell draws a 19 px square, which leaves a 1 px gap to its
                    // neighbours.
                    graphics.method_25294(px, y, px + CELL_SIZE - 1, y + CELL_SIZE - 1, border)
                    graphics.method_25294(px + 1, y + 1, px + CELL_SIZE - 2, y + CELL_SIZE - 2, 0xFF746B59.toInt())
                    graphics.method_25290(gas.iconLocation, px + 2, y + 2, 0f, 0f, 16, 16, 16, 16)
                    // A translucent white wash is drawn over the icon of the hovered cell.
                    if (gas == hovered) graphics.method_25294(px + 1, y + 1, px + CELL_SIZE - 2, y + CELL_SIZE - 2, 0x40FFFFFF)
                    if (selected) {
                        val overlay = 0xFFD8B766.toInt()
                        // A small 4 px marker in the bottom-right corner flags a selected gas as
                        // well as the border.
                        graphics.method_25294(px + CELL_SIZE - 6, y + CELL_SIZE - 6, px + CELL_SIZE - 2, y + CELL_SIZE - 2, overlay)
                    }
                }
            }
        }
    }

    companion object {
        /**
         * COLUMNS × CELL_SIZE sets both the window width and the grid width.
         */
        private const val COLUMNS = 10
        private const val CELL_SIZE = 20
    }
}
