// Stand-in for Create: a block entity with a tick, a lazy tick, behaviours and client sync.
package com.simibubi.create.foundation.blockEntity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.Nullable;

import com.simibubi.create.foundation.blockEntity.behaviour.BehaviourType;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;

import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_2586;
import net.minecraft.class_2591;
import net.minecraft.class_2680;

public abstract class SmartBlockEntity extends class_2586 {

    private final Map<BehaviourType<?>, BlockEntityBehaviour> behaviours = new LinkedHashMap<>();
    private boolean initialized;
    private int lazyTickRate;
    private int lazyTickCounter;

    /** What the last {@link #sendData()} sent, for the client side to read back. */
    private class_2487 lastSent;
    private int sentCount;

    public SmartBlockEntity(class_2591<?> type, class_2338 pos, class_2680 state) {
        super(type, pos, state);
        setLazyTickRate(10);
        List<BlockEntityBehaviour> list = new ArrayList<>();
        addBehaviours(list);
        list.forEach(behaviour -> behaviours.put(behaviour.getType(), behaviour));
    }

    public abstract void addBehaviours(List<BlockEntityBehaviour> behaviours);

    /** Runs once, on the first tick in a level. */
    public void initialize() {
        behaviours.values().forEach(BlockEntityBehaviour::initialize);
        lazyTick();
    }

    public void tick() {
        if (!initialized && method_11002()) {
            initialize();
            initialized = true;
        }
        if (lazyTickCounter-- <= 0) {
            lazyTickCounter = lazyTickRate;
            lazyTick();
        }
        behaviours.values().forEach(BlockEntityBehaviour::tick);
    }

    public void lazyTick() {
    }

    public void setLazyTickRate(int ticks) {
        this.lazyTickRate = ticks;
        this.lazyTickCounter = ticks;
    }

    /** Saves to disk ({@code clientPacket} false) or into a packet for clients (true), which the client reads back. */
    public void write(class_2487 tag, boolean clientPacket) {
        behaviours.values().forEach(behaviour -> behaviour.write(tag, clientPacket));
    }

    public void read(class_2487 tag, boolean clientPacket) {
        behaviours.values().forEach(behaviour -> behaviour.read(tag, clientPacket));
    }

    @Override
    public void method_11007(class_2487 tag) {
        super.method_11007(tag);
        write(tag, false);
    }

    @Override
    public void method_11014(class_2487 tag) {
        super.method_11014(tag);
        read(tag, false);
    }

    /** The packet a client gets: the client-side part of the data. */
    @Override
    public class_2487 method_16887() {
        class_2487 tag = new class_2487();
        write(tag, true);
        return tag;
    }

    /** Writes the client packet; the stand-in keeps it for whoever plays the client. */
    public void sendData() {
        if (field_11863 != null && !field_11863.field_9236) {
            lastSent = method_16887();
            sentCount++;
        }
    }

    /** The packet the last {@link #sendData()} wrote, or null. */
    @Nullable
    public class_2487 lastSentData() {
        return lastSent;
    }

    public int sentDataCount() {
        return sentCount;
    }

    @Nullable
    @SuppressWarnings("unchecked")
    public <T extends BlockEntityBehaviour> T getBehaviour(BehaviourType<T> type) {
        return (T) behaviours.get(type);
    }
}
