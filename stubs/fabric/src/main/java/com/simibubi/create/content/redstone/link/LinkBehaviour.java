// Stand-in for Create: a block entity's redstone link, on the frequency pair that the items in its two slots set.
// The mod makes receivers only: a receiver hands its network's signal to its callback whenever the signal changes.
package com.simibubi.create.content.redstone.link;

import java.util.function.IntConsumer;

import com.simibubi.create.Create;
import com.simibubi.create.content.redstone.link.RedstoneLinkNetworkHandler.Frequency;
import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;
import com.simibubi.create.foundation.blockEntity.behaviour.BehaviourType;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;
import com.simibubi.create.foundation.blockEntity.behaviour.ValueBoxTransform;

import net.createmod.catnip.data.Couple;
import net.createmod.catnip.data.Pair;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2487;

public class LinkBehaviour extends BlockEntityBehaviour implements IRedstoneLinkable {

    public static final BehaviourType<LinkBehaviour> TYPE = new BehaviourType<>("link");

    private final IntConsumer signalCallback;
    private Frequency frequencyFirst = Frequency.EMPTY;
    private Frequency frequencyLast = Frequency.EMPTY;
    private int receivedSignal;

    protected LinkBehaviour(SmartBlockEntity be, IntConsumer signalCallback) {
        super(be);
        this.signalCallback = signalCallback;
    }

    /** The slots place the two frequency boxes on the block, which this stand-in does not draw. */
    public static LinkBehaviour receiver(SmartBlockEntity be, Pair<ValueBoxTransform, ValueBoxTransform> slots,
            IntConsumer signalCallback) {
        return new LinkBehaviour(be, signalCallback);
    }

    @Override
    public BehaviourType<?> getType() {
        return TYPE;
    }

    @Override
    public void initialize() {
        if (!getWorld().field_9236) Create.REDSTONE_LINK_NETWORK_HANDLER.addToNetwork(getWorld(), this);
    }

    /** What a player's use of an item on one of the two slots does: that slot's frequency becomes the item. */
    public void setFrequency(boolean first, class_1799 stack) {
        Frequency frequency = Frequency.of(stack);
        if (frequency.equals(first ? frequencyFirst : frequencyLast)) return;
        class_1937 level = getWorld();
        boolean server = level != null && !level.field_9236;
        if (server) Create.REDSTONE_LINK_NETWORK_HANDLER.removeFromNetwork(level, this);
        if (first) frequencyFirst = frequency;
        else frequencyLast = frequency;
        if (server) Create.REDSTONE_LINK_NETWORK_HANDLER.addToNetwork(level, this);
        blockEntity.sendData();
    }

    /** A receiver sends nothing. */
    @Override
    public int getTransmittedStrength() {
        return 0;
    }

    @Override
    public void setReceivedStrength(int power) {
        if (power == receivedSignal) return;
        receivedSignal = power;
        signalCallback.accept(power);
    }

    @Override
    public boolean isListening() {
        return true;
    }

    @Override
    public boolean isAlive() {
        class_1937 level = getWorld();
        return level != null && !blockEntity.method_11015() && level.method_8321(getPos()) == blockEntity;
    }

    @Override
    public Couple<Frequency> getNetworkKey() {
        return Couple.create(frequencyFirst, frequencyLast);
    }

    @Override
    public class_2338 getLocation() {
        return getPos();
    }

    @Override
    public void write(class_2487 tag, boolean clientPacket) {
        tag.method_10566("FrequencyFirst", frequencyFirst.getStack().method_7953(new class_2487()));
        tag.method_10566("FrequencyLast", frequencyLast.getStack().method_7953(new class_2487()));
    }

    @Override
    public void read(class_2487 tag, boolean clientPacket) {
        frequencyFirst = Frequency.of(class_1799.method_7915(tag.method_10562("FrequencyFirst")));
        frequencyLast = Frequency.of(class_1799.method_7915(tag.method_10562("FrequencyLast")));
    }
}
