// Stand-in for Minecraft: the client (Minecraft): its level, player, renderers, sounds and screen. No window.
package net.minecraft;

import java.util.ArrayDeque;
import java.util.Queue;
import java.util.concurrent.Executor;

import org.jetbrains.annotations.Nullable;

import net.fabricmc.fabric.api.event.player.AttackBlockCallback;

public class class_310 implements Executor {

    private static final class_310 INSTANCE = new class_310();

    public @Nullable class_638 field_1687;
    public @Nullable class_746 field_1724;
    public @Nullable class_437 field_1755;
    public final class_315 field_1690 = new class_315();
    /** What the player aims at (hitResult), as the renderer's pick leaves it. */
    public @Nullable class_239 field_1765;
    public final class_757 field_1773 = new class_757(this);
    public final class_327 field_1772 = new class_327();
    private final class_776 blockRenderer = new class_776();
    private final class_1092 modelManager = new class_1092();
    private final class_1144 soundManager = new class_1144();
    private float frameTime;
    /** Ticks during which a left click does not attack (missTime); set through the mod's accessor mixin. */
    private int field_1771;
    private final Queue<Runnable> tasks = new ArrayDeque<>();

    public static class_310 method_1551() {
        return INSTANCE;
    }

    /** The part of a tick passed since the last one, for drawing between ticks. */
    public float method_1488() {
        return frameTime;
    }

    public void setFrameTime(float frameTime) {
        this.frameTime = frameTime;
    }

    public class_776 method_1541() {
        return blockRenderer;
    }

    public class_1092 method_1554() {
        return modelManager;
    }

    public class_1144 method_1483() {
        return soundManager;
    }

    /** Opens a screen (closing the open one); null closes it. */
    public void method_1507(@Nullable class_437 screen) {
        if (field_1755 != null) field_1755.method_25432();
        field_1755 = screen;
        if (screen != null) screen.method_25423(this, 800, 600);
    }

    /** Work for the client's main thread, run on its next tick. */
    @Override
    public void execute(Runnable task) {
        tasks.add(task);
    }

    /**
     * One client tick: runs the queued work, counts the miss time down, takes the attack key's presses while no
     * screen is open (handleKeybinds), then ticks the renderer (the held items) and the level (its block entities),
     * and the playing sounds.
     */
    public void tick() {
        Runnable task;
        while ((task = tasks.poll()) != null) task.run();
        if (field_1771 > 0) --field_1771;
        if (field_1755 == null) while (field_1690.field_1886.method_1436()) method_1536();
        if (field_1687 != null) {
            field_1773.method_3182();
            field_1687.tick();
        }
        soundManager.tick();
    }

    /**
     * A left click (startAttack): none while the miss time lasts; else, on a block that is not air, the game mode
     * starts breaking it, where Fabric API first asks {@link AttackBlockCallback} (no block breaks here), and the
     * player swings the main hand.
     */
    public boolean method_1536() {
        if (field_1771 > 0 || field_1724 == null) return false;
        if (field_1765 instanceof class_3965 hit && hit.method_17783() == class_239.class_240.field_1332
                && field_1687 != null && !field_1687.method_8320(hit.method_17777()).method_26215()) {
            AttackBlockCallback.EVENT.invoker().interact(field_1724, field_1687, class_1268.field_5808,
                    hit.method_17777(), hit.method_17780());
        }
        field_1724.method_6104(class_1268.field_5808);
        return true;
    }
}
