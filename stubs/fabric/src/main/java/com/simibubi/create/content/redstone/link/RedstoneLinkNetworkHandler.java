// Stand-in for Create: the redstone link networks of each level. Links on the same frequency pair form a network, and
// its receivers get the strongest signal its transmitters send (no range limit).
package com.simibubi.create.content.redstone.link;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.WeakHashMap;

import net.createmod.catnip.data.Couple;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1936;
import net.minecraft.class_2487;

public class RedstoneLinkNetworkHandler {

    private final Map<class_1936, Map<Couple<Frequency>, Set<IRedstoneLinkable>>> networks = new WeakHashMap<>();

    private Set<IRedstoneLinkable> networkOf(class_1936 level, IRedstoneLinkable actor) {
        return networks.computeIfAbsent(level, l -> new HashMap<>())
                .computeIfAbsent(actor.getNetworkKey(), k -> new LinkedHashSet<>());
    }

    public void addToNetwork(class_1936 level, IRedstoneLinkable actor) {
        networkOf(level, actor).add(actor);
        updateNetworkOf(level, actor);
    }

    public void removeFromNetwork(class_1936 level, IRedstoneLinkable actor) {
        networkOf(level, actor).remove(actor);
        updateNetworkOf(level, actor);
    }

    /** Hands the strongest signal of the actor's network to each of its receivers. */
    public void updateNetworkOf(class_1936 level, IRedstoneLinkable actor) {
        Set<IRedstoneLinkable> network = networkOf(level, actor);
        network.removeIf(link -> !link.isAlive());
        int power = 0;
        for (IRedstoneLinkable link : network) {
            if (!link.isListening()) power = Math.max(power, link.getTransmittedStrength());
        }
        for (IRedstoneLinkable link : network) {
            if (link.isListening()) link.setReceivedStrength(power);
        }
    }

    /** A frequency: the item in a link's slot, told apart by its item and tag. */
    public static final class Frequency {

        public static final Frequency EMPTY = new Frequency(class_1799.field_8037);

        private final class_1799 stack;

        private Frequency(class_1799 stack) {
            this.stack = stack;
        }

        public static Frequency of(class_1799 stack) {
            if (stack.method_7960()) return EMPTY;
            class_1799 one = stack.method_7972();
            one.method_7939(1);
            return new Frequency(one);
        }

        public class_1799 getStack() {
            return stack;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof Frequency other && class_1799.method_31577(stack, other.stack);
        }

        @Override
        public int hashCode() {
            class_1792 item = stack.method_7909();
            class_2487 tag = stack.method_7969();
            return Objects.hash(item, tag);
        }
    }
}
