// Stand-in for Ponder: one step of a scene, recorded while the storyboard runs and played when the scene
// ticks. A blocking step holds back the steps after it until it completes.
package net.createmod.ponder.foundation.instruction;

import java.util.function.Consumer;

import net.createmod.ponder.foundation.PonderScene;

public abstract class PonderInstruction {

    public boolean isBlocking() {
        return false;
    }

    public abstract boolean isComplete();

    public abstract void tick(PonderScene scene);

    /** A step that acts once on the scene; {@code description} names it in the recorded list. */
    public static PonderInstruction simple(String description, Consumer<PonderScene> action) {
        return new PonderInstruction() {
            private boolean done;

            @Override
            public boolean isComplete() {
                return done;
            }

            @Override
            public void tick(PonderScene scene) {
                action.accept(scene);
                done = true;
            }

            @Override
            public String toString() {
                return description;
            }
        };
    }
}
