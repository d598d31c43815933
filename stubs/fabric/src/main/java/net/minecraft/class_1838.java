// Stand-in for Minecraft: the context of using an item on a block (UseOnContext).
package net.minecraft;

import org.jetbrains.annotations.Nullable;

public class class_1838 {

    private final @Nullable class_1657 player;
    private final class_1268 hand;
    private final class_3965 hitResult;
    private final class_1937 level;
    private final class_1799 itemStack;

    public class_1838(class_1657 player, class_1268 hand, class_3965 hit) {
        this(player.method_37908(), player, hand, player.method_5998(hand), hit);
    }

    protected class_1838(class_1937 level, @Nullable class_1657 player, class_1268 hand, class_1799 stack, class_3965 hit) {
        this.player = player;
        this.hand = hand;
        this.hitResult = hit;
        this.level = level;
        this.itemStack = stack;
    }

    public @Nullable class_1657 method_8036() {
        return player;
    }

    public class_1937 method_8045() {
        return level;
    }

    public class_2338 method_8037() {
        return hitResult.method_17777();
    }

    public class_2350 method_8038() {
        return hitResult.method_17780();
    }

    public class_243 method_17698() {
        return hitResult.method_17784();
    }

    public class_1268 method_20287() {
        return hand;
    }

    public class_1799 method_8041() {
        return itemStack;
    }

    public boolean method_8046() {
        return player != null && player.method_5715();
    }

    protected class_3965 getHitResult() {
        return hitResult;
    }
}
