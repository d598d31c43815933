package org.alrolio.clockwork.util.gui

import net.minecraft.class_2561
import net.minecraft.class_332
import net.minecraft.class_339

/**
 * A widget that shows a column of [scrollingElements] through a window of its own size. Scrolling
 * moves the content up by [scrollSpeed] pixels per notch; [currentScroll] runs from 0 (top) down
 * to [minScroll] (bottom), both 0 or negative.
 */
open class ScrollingFrame(x: Int, y: Int, width: Int, height: Int) :
    class_339(x, y, width, height, class_2561.method_43473()) {

    open var scrollSpeed: Double = 10.0

    var scrollingElements: MutableList<ScrollingElement> = mutableListOf()

    var minScroll: Double = 0.0

    var currentScroll: Double = 0.0
        private set

    override fun method_25401(mouseX: Double, mouseY: Double, delta: Double): Boolean {
        currentScroll = (currentScroll + delta * scrollSpeed).coerceIn(minOf(minScroll, 0.0), 0.0)
        return true
    }

    /**
     * Lays the elements out top to bottom from the scrolled offset and has each draw itself; an
     * element is visible when any of it lies inside the frame.
     */
    override fun method_48579(graphics: class_332, mouseX: Int, mouseY: Int, partialTicks: Float) {
        var top = method_46427() + currentScroll
        for (element in scrollingElements) {
            element.x = method_46426()
            element.y = top.toInt()
            val visible = top + element.height > method_46427() && top < method_46427() + field_22759
            element.renderElement(graphics, mouseX, mouseY, partialTicks, visible, currentScroll)
            top += element.height
        }
    }

    /** One row of the frame; the frame sets [x] and [y] before each draw. */
    abstract inner class ScrollingElement {
        var x: Int = 0
        var y: Int = 0

        abstract val height: Double

        abstract fun renderElement(
            graphics: class_332, mouseX: Int, mouseY: Int,
            partialTicks: Float, visible: Boolean, scroll: Double,
        )
    }
}
