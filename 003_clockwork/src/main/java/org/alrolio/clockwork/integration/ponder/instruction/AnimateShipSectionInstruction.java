/*
 * Moves a Ponder world section with a fixed linear and angular velocity, adding a growing fraction
 * of both to its current offset and rotation on every tick. The parent class only keeps the tick
 * countdown, because its own target is zero and its setter does nothing.
 */
package org.alrolio.clockwork.integration.ponder.instruction;

import net.createmod.ponder.api.element.ElementLink;
import net.createmod.ponder.api.element.WorldSectionElement;
import net.createmod.ponder.foundation.PonderScene;
import net.createmod.ponder.foundation.instruction.AnimateElementInstruction;
import net.minecraft.world.phys.Vec3;

/**
 * Animates a Section by adding its velocities, scaled by the elapsed fraction of the animation,
 * to its offset and rotation every tick.
 */
public class AnimateShipSectionInstruction extends AnimateElementInstruction<WorldSectionElement> {
	
	private final Vec3 initialVelocity;
	private final Vec3 initialRotationVelocity;
	public AnimateShipSectionInstruction(final ElementLink<WorldSectionElement> element, final int totalTicks, Vec3 velocity, Vec3 rotVelocity) {
        // The zero target, no-op setter and zero getter leave the parent with no motion of its own
        // to apply.
        super(element, Vec3.ZERO, totalTicks, (e,o) -> {}, (s) -> Vec3.ZERO);
		initialVelocity = velocity;
		initialRotationVelocity = rotVelocity;
	}
	@Override
	public void tick(PonderScene scene) {
		super.tick(scene);
		// The factor grows as ticks run out, so the motion speeds up. For example, with totalTicks
		// 20 and remainingTicks 15, the factor is 1 - 15/20 = 0.25.
		var translationalDelta = 1 - ((double) remainingTicks / (double) totalTicks);
		// Each step adds to the current offset, so the motion builds up from tick to tick.
		element.setAnimatedOffset(element.getAnimatedOffset().add(initialVelocity.scale(translationalDelta)), false);
		element.setAnimatedRotation(element.getAnimatedRotation().add(initialRotationVelocity.scale(translationalDelta)), false);
    }
}
