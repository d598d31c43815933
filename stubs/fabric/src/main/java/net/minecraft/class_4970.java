// Stand-in for Minecraft: the overridable behaviour of a block (BlockBehaviour) and its settings (Properties).
package net.minecraft;

import java.util.List;

public abstract class class_4970 {

    protected final class_2251 properties;

    protected class_4970(class_2251 properties) {
        this.properties = properties;
    }

    public class_2251 getProperties() {
        return properties;
    }

    public class_1269 method_9534(class_2680 state, class_1937 level, class_2338 pos, class_1657 player, class_1268 hand, class_3965 hit) {
        return class_1269.field_5811;
    }

    public void method_9606(class_2680 state, class_1937 level, class_2338 pos, class_1657 player) {
    }

    public void method_9612(class_2680 state, class_1937 level, class_2338 pos, class_2248 block, class_2338 fromPos, boolean isMoving) {
    }

    public void method_9615(class_2680 state, class_1937 level, class_2338 pos, class_2680 oldState, boolean isMoving) {
    }

    /** Drops the block entity when the block goes away. */
    public void method_9536(class_2680 state, class_1937 level, class_2338 pos, class_2680 newState, boolean isMoving) {
        if (state.method_31709() && !state.method_27852(newState.method_26204())) level.method_8544(pos);
    }

    public class_265 method_9530(class_2680 state, class_1922 level, class_2338 pos, class_3726 context) {
        return class_259.method_1077();
    }

    public class_265 method_9549(class_2680 state, class_1922 level, class_2338 pos, class_3726 context) {
        return properties.hasCollision ? method_9530(state, level, pos, context) : class_259.method_1073();
    }

    public class_265 method_26159(class_2680 state, class_1922 level, class_2338 pos, class_3726 context) {
        return method_9549(state, level, pos, context);
    }

    public float method_9575(class_2680 state, class_1922 level, class_2338 pos) {
        return method_9549(state, level, pos, class_3726.method_16194()).isFullCube() ? 0.2F : 1.0F;
    }

    public boolean method_9579(class_2680 state, class_1922 level, class_2338 pos) {
        return !method_9530(state, level, pos, class_3726.method_16194()).isFullCube() && method_9545(state).method_15769();
    }

    public boolean method_9522(class_2680 state, class_2680 adjacentState, class_2350 direction) {
        return false;
    }

    public class_3610 method_9545(class_2680 state) {
        return class_3610.EMPTY;
    }

    public class_2680 method_9559(class_2680 state, class_2350 direction, class_2680 neighborState, class_1936 level, class_2338 pos,
            class_2338 neighborPos) {
        return state;
    }

    public class_2464 method_9604(class_2680 state) {
        return class_2464.field_11458;
    }

    public boolean method_9506(class_2680 state) {
        return false;
    }

    public int method_9524(class_2680 state, class_1922 level, class_2338 pos, class_2350 direction) {
        return 0;
    }

    public class_2680 method_9598(class_2680 state, class_2470 rotation) {
        return state;
    }

    public class_2680 method_9569(class_2680 state, class_2415 mirror) {
        return state;
    }

    /** No loot tables are loaded: a block drops its own item, if it has one. */
    public List<class_1799> method_9560(class_2680 state, class_8567.class_8568 params) {
        // Unlike Minecraft, which rolls the block's loot table, the params are ignored and one of
        // the block's own item is dropped unless its item is air.
        class_1792 item = ((class_2248) this).method_8389();
        return item == class_1802.field_8162 ? List.of() : List.of(new class_1799(item));
    }

    /** A block's settings. */
    public static class class_2251 {

        boolean hasCollision = true;
        boolean canOcclude = true;
        float destroyTime;
        float explosionResistance;
        boolean requiresCorrectTool;

        public static class_2251 method_9637() {
            return new class_2251();
        }

        /**
         * Copies only these five settings; Minecraft's copy also carries sound, light, friction
         * and more.
         */
        public static class_2251 method_9630(class_4970 block) {
            class_2251 copy = new class_2251();
            copy.hasCollision = block.properties.hasCollision;
            copy.canOcclude = block.properties.canOcclude;
            copy.destroyTime = block.properties.destroyTime;
            copy.explosionResistance = block.properties.explosionResistance;
            copy.requiresCorrectTool = block.properties.requiresCorrectTool;
            return copy;
        }

        public class_2251 method_9634() {
            hasCollision = false;
            canOcclude = false;
            return this;
        }

        public class_2251 method_22488() {
            canOcclude = false;
            return this;
        }

        /**
         * Unlike Minecraft, which raises a negative explosion resistance to zero, the value is
         * kept as given.
         */
        public class_2251 method_9629(float destroyTime, float explosionResistance) {
            this.destroyTime = destroyTime;
            this.explosionResistance = explosionResistance;
            return this;
        }

        public class_2251 method_9632(float strength) {
            return method_9629(strength, strength);
        }

        public class_2251 method_29292() {
            requiresCorrectTool = true;
            return this;
        }

        public float getDestroyTime() {
            return destroyTime;
        }
    }
}
