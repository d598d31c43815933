/*
 * Edits one SmartDuctSettings object in place from a client screen. It has selectors for the
 * measured quantity and the comparison direction, a scroll field for the threshold, a button to
 * the gas filter screen and a confirm button. Each widget writes straight into settings, and
 * renderWindow redraws every label from settings on each frame. Closing the screen, by any route
 * through method_25419, sends the edited settings back with the duct's two node positions.
 */
package org.alrolio.clockwork.content.logistics.gas.smart

import com.simibubi.create.AllSoundEvents
import com.simibubi.create.foundation.gui.AllIcons
import com.simibubi.create.foundation.gui.widget.IconButton
import com.simibubi.create.foundation.gui.widget.ScrollInput
import com.simibubi.create.foundation.gui.widget.SelectionScrollInput
import kotlin.math.sign
import net.createmod.catnip.gui.AbstractSimiScreen
import net.minecraft.class_1109
import net.minecraft.class_2561
import net.minecraft.class_332
import net.minecraft.class_437
import org.alrolio.clockwork.ClockworkGuiTextures
import org.alrolio.clockwork.ClockworkLang
import org.alrolio.clockwork.ClockworkPackets
import org.alrolio.clockwork.util.gui.DuctTextUtil
import org.alrolio.kelvin.api.DuctNodePos
import org.alrolio.kelvin.api.edges.SmartEdge.FilterType

class SmartDuctScreen(
    private val nodeA: DuctNodePos,
    private val nodeB: DuctNodePos,
    private val settings: SmartDuctSettings
) : AbstractSimiScreen(class_2561.method_43471("vs_clockwork.gui.smart_duct.title")) {

    /**
     * List order fixes the selector indices. NONE is absent, so indexOf gives -1 for it, which is
     * coerced to index 0.
     */
    private val types = listOf(
        FilterType.PRESSURE,
        FilterType.TEMPERATURE,
        FilterType.HEAT_ENERGY,
        FilterType.MASS
    )

    override fun method_25426() {
        setWindowSize(214, 104)
        super.method_25426()
        val typeInput =
            SelectionScrollInput(guiLeft + 8, guiTop + 23, 100, 18)
                .forOptions(types.map { typeName(it) })
                .setState(types.indexOf(settings.filter).coerceAtLeast(0))
                .titled(class_2561.method_43471("vs_clockwork.gui.smart_duct.measurement"))
                .calling { index ->
                    // Rescale the threshold so it keeps its position relative to the new unit step.
                    val oldStep = baseStep(settings.filter)
                    settings.filter = types[index]
                    // oldStep must be read before filter changes. For example, switching from
                    // pressure to temperature turns 101325.0 into 101325.0 × 1/1000 = 101.325, and
                    // switching from temperature to mass turns 300 into 30.
                    settings.comparisonValue *= baseStep(settings.filter) / oldStep
                }
        method_37063(typeInput)

        val comparisonInput =
            SelectionScrollInput(guiLeft + 112, guiTop + 23, 94, 18)
                .forOptions(listOf(comparisonName(true), comparisonName(false)))
                .setState(if (settings.moreThan) 0 else 1)
                .titled(class_2561.method_43471("vs_clockwork.gui.smart_duct.comparison"))
                .calling { index -> settings.moreThan = index == 0 }
        method_37063(comparisonInput)

        val valueInput =
            object : ScrollInput(guiLeft + 8, guiTop + 45, 160, 18) {
                override fun method_25401(
                    mouseX: Double,
                    mouseY: Double,
                    delta: Double
                ): Boolean {
                    // A zero scroll is reported as unhandled and leaves the value untouched.
                    if (delta == 0.0) return false
                    val step = baseStep(settings.filter)
                    // method_25441 is tested first, so when both conditions hold the step is
                    // multiplied by 100, not 10.
                    val multiplier = when {
                        class_437.method_25441() -> 100.0
                        class_437.method_25442() -> 10.0
                        else -> 1.0
                    }

                    // Only the scroll direction matters, not its size. For example, pressure at
                    // 500 scrolled down once gives 500 − 1000 = −500, which is clamped to 0.
                    val newValue = (
                        settings.comparisonValue +
                            (step * multiplier) * delta.sign
                        ).coerceAtLeast(0.0)
                    // Scrolling down at 0 yields 0 again, so no update is made, no sound plays and
                    // false is returned.
                    val changed = !newValue.isInfinite() && !newValue.isNaN() && newValue != settings.comparisonValue
                    if (changed) {
                        settings.comparisonValue = newValue
                        field_22787?.method_1483()?.method_4873(
                            class_1109.method_4758(AllSoundEvents.SCROLL_VALUE.mainEvent, 1.5f)
                        )
                    }
                    return changed
                }
            }
        // This input has no calling callback; the overridden scroll handler above writes settings
        // itself.
        valueInput.titled(class_2561.method_43471("vs_clockwork.gui.smart_duct.threshold"))
            .addHint(class_2561.method_43471("vs_clockwork.gui.smart_duct.scroll_hint"))
        method_37063(valueInput)

        val filterButton = IconButton(guiLeft + 180, guiTop + 45, AllIcons.I_WHITELIST)
        filterButton.setToolTip(class_2561.method_43471("vs_clockwork.gui.smart_duct.gas_filter"))
        filterButton.withCallback {
            // The sub-screen gets this screen and the same settings object, so gas filter edits
            // end up in the packet this screen sends on close.
            field_22787?.method_1507(SmartGasFilterScreen(this, settings))
        }
        method_37063(filterButton)

        val confirm = IconButton(guiLeft + 181, guiTop + 80, AllIcons.I_CONFIRM)
        confirm.setToolTip(class_2561.method_43471("gui.done"))
        // Routing through method_25419 ensures the close packet is sent.
        confirm.withCallback(this::method_25419)
        method_37063(confirm)
    }

    override fun renderWindow(guiGraphics: class_332, mouseX: Int, mouseY: Int, partialTicks: Float) {
        renderPanel(guiGraphics, guiLeft, guiTop)
        guiGraphics.method_27534(field_22793, field_22785, guiLeft + 103, guiTop + 6, 0xFFFFFF)
        field(guiGraphics, 8, 23, 100)
        field(guiGraphics, 112, 23, 88)
        field(guiGraphics, 8, 45, 160)
        // Labels are read from settings every frame, so changes made by the widget callbacks
        // appear immediately.
        guiGraphics.method_27535(field_22793, typeName(settings.filter), guiLeft + 12, guiTop + 28, 0xFFFFFF)
        guiGraphics.method_27535(field_22793, comparisonName(settings.moreThan), guiLeft + 116, guiTop + 28, 0xFFFFFF)
        guiGraphics.method_27535(field_22793, formattedValue(), guiLeft + 12, guiTop + 50, 0xFFFFFF)
    }

    private fun field(guiGraphics: class_332, x: Int, y: Int, width: Int) {
        // Each field is 18 pixels tall, like the widgets. The colour is an ARGB literal with full
        // alpha, and toInt is needed because the literal exceeds Int's range.
        guiGraphics.method_25294(guiLeft + x, guiTop + y, guiLeft + x + width, guiTop + y + 18, 0xFF49443C.toInt())
    }

    private fun formattedValue() =
        ClockworkLang.builder().let {
            when (settings.filter) {
                FilterType.PRESSURE -> DuctTextUtil.translatePressure(it, settings.comparisonValue, true)
                FilterType.TEMPERATURE -> DuctTextUtil.translateTemperature(it, settings.comparisonValue, true)
                FilterType.HEAT_ENERGY -> DuctTextUtil.translateEnergy(it, settings.comparisonValue, true)
                FilterType.MASS -> DuctTextUtil.translateMass(it, settings.comparisonValue, true)
                // The selector never assigns NONE, so this branch covers only settings that
                // arrived with it and leaves the builder unchanged.
                FilterType.NONE -> it
            }
        }.component()

    override fun method_25419() {
        // The packet is sent before the superclass closes the screen.
        ClockworkPackets.sendToServer(SmartScreenClosePacket(nodeA, nodeB, settings))
        super.method_25419()
    }

    companion object {
        fun renderPanel(graphics: class_332, x: Int, y: Int) {
            // The frame is drawn 20 pixels below the tab's top edge.
            ClockworkGuiTextures.GAS_FILTER_FRAME.render(graphics, x, y + 20)
            ClockworkGuiTextures.GAS_FILTER_TAB.render(graphics, x, y)
        }

        /**
         * Builds the translation key from the lower-cased enum name; for example, HEAT_ENERGY
         * becomes "vs_clockwork.gui.smart_duct.heat_energy".
         */
        private fun typeName(type: FilterType) =
            class_2561.method_43471("vs_clockwork.gui.smart_duct.${type.name.lowercase()}")

        private fun comparisonName(moreThan: Boolean) =
            class_2561.method_43471("vs_clockwork.gui.smart_duct.${if (moreThan) "more_than" else "less_than"}")

        /**
         * Gives the change per scroll notch in comparisonValue's own units; temperature and NONE
         * both fall to 1.0.
         */
        private fun baseStep(type: FilterType) = when (type) {
            FilterType.PRESSURE, FilterType.HEAT_ENERGY -> 1_000.0
            FilterType.MASS -> 0.1
            else -> 1.0
        }
    }
}
