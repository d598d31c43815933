// Stand-in for Create: an entity that carries a contraption through the world.
package com.simibubi.create.content.contraptions;

import net.minecraft.class_1297;
import net.minecraft.class_1937;

public abstract class AbstractContraptionEntity extends class_1297 {

    protected Contraption contraption;

    public AbstractContraptionEntity(class_1937 level) {
        super(level);
    }

    public Contraption getContraption() {
        return contraption;
    }

    public void setContraption(Contraption contraption) {
        this.contraption = contraption;
    }
}
