// Stand-in for Create: a contraption entity turned in place by the block that controls it, such as a bearing.
package com.simibubi.create.content.contraptions;

import net.minecraft.class_1937;

public class ControlledContraptionEntity extends AbstractContraptionEntity {

    public ControlledContraptionEntity(class_1937 level) {
        super(level);
    }
}
