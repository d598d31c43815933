/*
 * Builds one keyframe animation definition, 25 units long, held in a shared object field. Channel
 * "frame" turns about the vertical axis from -45 to -225 and back to -45 degrees at times 0, 12
 * and 25. Channel "zap" moves up 15 units by time 5, holds there until 22 and drops back at 23.
 * Channel "vortex" is added twice: once with a single zero keyframe, and once growing from 0 to 1
 * on every axis between times 23 and 24.
 */
package org.alrolio.clockwork.content.contraptions.phys.infuser

import net.minecraft.class_7179
import net.minecraft.class_7184
import net.minecraft.class_7186
import net.minecraft.class_7187

object PhysicsInfuserAnimationTest {
    /**
     * Keyframe times use the same units as the 25 passed here, so the last "frame" key at 25 falls
     * on the end and matches the pose at time 0.
     */
    val assembler: class_7184? = class_7184.class_7185.method_41818(25.0f)
        .method_41820("frame", class_7179(
            class_7179.class_7183.field_37887,
            class_7186(0.0f, class_7187.method_41829(0.0f, -45f, 0.0f), class_7179.class_7181.field_37884),
            class_7186(12.0f, class_7187.method_41829(0.0f, -225f, 0.0f), class_7179.class_7181.field_37884),
            class_7186(25.0f, class_7187.method_41829(0.0f, -45f, 0.0f), class_7179.class_7181.field_37884)
        ))
        .method_41820("zap", class_7179(class_7179.class_7183.field_37886,
            class_7186(0.0f, class_7187.method_41823(0.0f, 0.0f, 0.0f), class_7179.class_7181.field_37885),
            class_7186(5.0f, class_7187.method_41823(0.0f, 15f, 0.0f), class_7179.class_7181.field_37884),
            class_7186(22.0f, class_7187.method_41823(0.0f, 15f, 0.0f), class_7179.class_7181.field_37884),
            class_7186(23.0f, class_7187.method_41823(0.0f, 0.0f, 0.0f), class_7179.class_7181.field_37885)
        ))
        .method_41820("vortex", class_7179(class_7179.class_7183.field_37886,
            class_7186(0.0f, class_7187.method_41823(0.0f, 0.0f, 0.0f), class_7179.class_7181.field_37884)
        ))
        .method_41820("vortex", class_7179(class_7179.class_7183.field_37888,
            class_7186(23.0f, class_7187.method_41822(0.0, 0.0, 0.0), class_7179.class_7181.field_37884),
            class_7186(24.0f, class_7187.method_41822(1.0, 1.0, 1.0), class_7179.class_7181.field_37885)
        ))
        .method_41821()
}
