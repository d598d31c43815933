// Stand-in for Create: the block of experience, a plain block that ores of experience extend.
package com.simibubi.create.content.materials;

import net.minecraft.world.level.block.Block;

public class ExperienceBlock extends Block {

    public ExperienceBlock(Properties properties) {
        super(properties);
    }
}
