// Stand-in for Create: the block of experience, a plain block that ores of experience extend.
package com.simibubi.create.content.materials;

import net.minecraft.class_2248;
import net.minecraft.class_4970;

public class ExperienceBlock extends class_2248 {

    public ExperienceBlock(class_4970.class_2251 properties) {
        super(properties);
    }
}
