// Stand-in for Create: a block entity that turns at a speed. The speed is set by a caller; a network of
// shafts is not rebuilt.
package com.simibubi.create.content.kinetics.base;

import java.util.List;

import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;

import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_2591;
import net.minecraft.class_2680;

public class KineticBlockEntity extends SmartBlockEntity {

    /** Speed in RPM; its sign is the turning sense about the positive end of the axis. */
    protected float speed;

    public KineticBlockEntity(class_2591<?> typeIn, class_2338 pos, class_2680 state) {
        super(typeIn, pos, state);
    }

    @Override
    public void addBehaviours(List<BlockEntityBehaviour> behaviours) {
    }

    public float getSpeed() {
        return speed;
    }

    /** Sets the speed; a change calls {@link #onSpeedChanged} and syncs to clients. */
    public void setSpeed(float speed) {
        float previous = this.speed;
        this.speed = speed;
        if (previous != speed) {
            onSpeedChanged(previous);
            method_5431();
            sendData();
        }
    }

    /** Called after the speed changed, with the speed before. */
    public void onSpeedChanged(float previousSpeed) {
    }

    @Override
    public void write(class_2487 compound, boolean clientPacket) {
        compound.method_10549("Speed", speed);
        super.write(compound, clientPacket);
    }

    @Override
    public void read(class_2487 compound, boolean clientPacket) {
        super.read(compound, clientPacket);
        speed = (float) compound.method_10574("Speed");
    }
}
