/*
 * Draws the wanderlite cube item through Create's custom item renderer. The renderMatrix flag
 * picks RenderUtil.renderCubeMatrix or RenderUtil.renderCube. Both paths use a TransformData built
 * from (0, -0.7, 0) and (30, 0, 0) and the value 2.5, and run between a matched method_22903 and
 * method_22909 on ms.
 */
package org.alrolio.clockwork.content.curiosities

import com.simibubi.create.foundation.item.render.CustomRenderedItemModel
import com.simibubi.create.foundation.item.render.CustomRenderedItemModelRenderer
import com.simibubi.create.foundation.item.render.PartialItemModelRenderer
import net.minecraft.class_1799
import net.minecraft.class_4587
import net.minecraft.class_4597
import net.minecraft.class_811
import org.joml.Vector3f
import org.alrolio.clockwork.util.render.RenderUtil
import org.alrolio.clockwork.util.render.TransformData

class WanderliteCubeItemRenderer(
    val renderMatrix: Boolean
) : CustomRenderedItemModelRenderer() {
    override fun render(
        stack: class_1799,
        model: CustomRenderedItemModel?,
        renderer: PartialItemModelRenderer?,
        transformType: class_811,
        ms: class_4587,
        buffer: class_4597,
        light: Int,
        overlay: Int
    ) {
        // This call must stay paired with method_22909 at the end. Both branches run between the
        // two calls.
        ms.method_22903()

        val transformData = TransformData(
            Vector3f(0f, -0.7f, 0f),
            Vector3f(30f, 0f, 0f)
        )

        if (renderMatrix) {
            RenderUtil.renderCubeMatrix(
                ms,
                renderer!!,
                TransformData(
                    Vector3f(0f, -0.7f, 0f),
                    Vector3f(30f, 0f, 0f)
                ),
                transformData,
                2.5f,
                light
            )
        } else {
            RenderUtil.renderCube(
                ms,
                renderer!!,
                transformData,
                2.5f,
                light
            )
        }

        ms.method_22909()
    }
}
