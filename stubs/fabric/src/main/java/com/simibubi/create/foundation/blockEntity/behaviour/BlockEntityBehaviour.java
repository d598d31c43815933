// Stand-in for Create: a piece of behaviour that a smart block entity ticks, saves and loads.
package com.simibubi.create.foundation.blockEntity.behaviour;

import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;

import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2487;

public abstract class BlockEntityBehaviour {

    public final SmartBlockEntity blockEntity;

    public BlockEntityBehaviour(SmartBlockEntity blockEntity) {
        this.blockEntity = blockEntity;
    }

    public abstract BehaviourType<?> getType();

    public void initialize() {
    }

    public void tick() {
    }

    public void write(class_2487 tag, boolean clientPacket) {
    }

    public void read(class_2487 tag, boolean clientPacket) {
    }

    public class_1937 getWorld() {
        return blockEntity.method_10997();
    }

    public class_2338 getPos() {
        return blockEntity.method_11016();
    }
}
