// Stand-in for Ponder: moves a value of a linked element (its offset, its rotation) by a total delta,
// spread evenly over the step's ticks.
package net.createmod.ponder.foundation.instruction;

import java.util.function.BiConsumer;
import java.util.function.Function;

import net.createmod.ponder.api.element.ElementLink;
import net.createmod.ponder.api.element.PonderElement;
import net.createmod.ponder.foundation.PonderScene;
import net.minecraft.world.phys.Vec3;

public class AnimateElementInstruction<T extends PonderElement> extends TickingInstruction {

    private final ElementLink<T> link;
    private final Vec3 delta;
    private final BiConsumer<T, Vec3> setter;
    private final Function<T, Vec3> getter;
    private Vec3 start;
    protected T element;

    public AnimateElementInstruction(ElementLink<T> link, Vec3 totalDelta, int ticks, BiConsumer<T, Vec3> setter,
            Function<T, Vec3> getter) {
        super(false, ticks);
        this.link = link;
        this.delta = totalDelta;
        this.setter = setter;
        this.getter = getter;
    }

    @Override
    protected void firstTick(PonderScene scene) {
        element = scene.resolve(link);
        if (element != null)
            start = getter.apply(element);
    }

    @Override
    public void tick(PonderScene scene) {
        super.tick(scene);
        if (element == null)
            return;
        double progress = totalTicks <= 0 ? 1 : 1 - (double) remainingTicks / totalTicks;
        setter.accept(element, start.add(delta.scale(progress)));
    }
}
