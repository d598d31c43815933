// Stand-in for Create: where on a block a behaviour's value box sits, and how it is posed.
package com.simibubi.create.foundation.blockEntity.behaviour;

import net.minecraft.class_1936;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2680;
import net.minecraft.class_4587;

public abstract class ValueBoxTransform {

    /** The box centre, in block-local coordinates. */
    public abstract class_243 getLocalOffset(class_1936 level, class_2338 pos, class_2680 state);

    public abstract void rotate(class_1936 level, class_2338 pos, class_2680 state, class_4587 ms);

    public float getScale() {
        return .5f;
    }

    /** Moves the pose to the box, turns it and scales it to the box size. */
    public void transform(class_1936 level, class_2338 pos, class_2680 state, class_4587 ms) {
        class_243 position = getLocalOffset(level, pos, state);
        ms.method_22904(position.field_1352, position.field_1351, position.field_1350);
        rotate(level, pos, state, ms);
        ms.method_22905(getScale(), getScale(), getScale());
    }

    /** One of a pair of boxes, such as the two frequency slots of a link; the subclass places both. */
    public abstract static class Dual extends ValueBoxTransform {

        protected boolean first;

        public Dual(boolean first) {
            this.first = first;
        }

        public boolean isFirst() {
            return first;
        }
    }
}
