// Stand-in for Catnip: a float that moves towards a target each tick and interpolates between ticks.
package net.createmod.catnip.animation;

public class LerpedFloat {

    private float previousValue;
    private float value;
    private float chaseTarget;
    private float chaseSpeed;
    private Chaser chaser = Chaser.IDLE;

    public static LerpedFloat linear() {
        return new LerpedFloat();
    }

    /** Jumps to {@code value} with no motion in between. */
    public LerpedFloat startWithValue(double value) {
        this.previousValue = this.value = this.chaseTarget = (float) value;
        return this;
    }

    public LerpedFloat chase(double target, double speed, Chaser chaser) {
        this.chaseTarget = (float) target;
        this.chaseSpeed = (float) speed;
        this.chaser = chaser;
        return this;
    }

    public void tickChaser() {
        previousValue = value;
        value = chaser.chase(value, chaseSpeed, chaseTarget);
    }

    public float getValue(float partialTicks) {
        return previousValue + (value - previousValue) * partialTicks;
    }

    @FunctionalInterface
    public interface Chaser {

        /** Stays where it is. */
        Chaser IDLE = (current, speed, target) -> current;
        /** Moves by at most {@code speed} per tick, stopping on the target. */
        Chaser LINEAR = (current, speed, target) -> target > current
                ? Math.min(target, current + speed)
                : Math.max(target, current - speed);

        float chase(float current, float speed, float target);
    }
}
