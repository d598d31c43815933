// Stand-in for Ponder: a step that lasts a number of ticks; a blocking one is the scene's idle time.
package net.createmod.ponder.foundation.instruction;

import net.createmod.ponder.foundation.PonderScene;

public class TickingInstruction extends PonderInstruction {

    private final boolean blocking;
    private boolean started;
    protected int totalTicks;
    protected int remainingTicks;

    public TickingInstruction(boolean blocking, int ticks) {
        this.blocking = blocking;
        this.totalTicks = ticks;
        this.remainingTicks = ticks;
    }

    /** Called on the step's first tick, before the count goes down. */
    protected void firstTick(PonderScene scene) {
    }

    /** Called on the tick the count reaches zero. */
    protected void onComplete(PonderScene scene) {
    }

    @Override
    public void tick(PonderScene scene) {
        if (!started) {
            started = true;
            firstTick(scene);
        }
        if (remainingTicks > 0)
            remainingTicks--;
        if (remainingTicks == 0)
            onComplete(scene);
    }

    @Override
    public boolean isComplete() {
        return started && remainingTicks <= 0;
    }

    @Override
    public boolean isBlocking() {
        return blocking;
    }

    @Override
    public String toString() {
        return (blocking ? "idle " : getClass().getSimpleName() + " ") + totalTicks;
    }
}
