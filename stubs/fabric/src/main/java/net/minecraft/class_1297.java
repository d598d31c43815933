// Stand-in for Minecraft: an entity (Entity): a position, motion and look in a level.
package net.minecraft;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class class_1297 {

    private static final AtomicInteger NEXT_ID = new AtomicInteger();

    private int id = NEXT_ID.incrementAndGet();
    protected UUID uuid = UUID.randomUUID();
    private class_1937 level;
    private class_243 position = class_243.field_1353;
    private class_243 deltaMovement = class_243.field_1353;
    /**
     * Stored as a normalised vector set directly, where Minecraft derives the look angle from the
     * entity's pitch and yaw.
     */
    private class_243 lookAngle = new class_243(0, 0, -1);
    private boolean shiftKeyDown;
    private boolean removed;

    protected class_1297(class_1937 level) {
        this.level = level;
    }

    public int method_5628() {
        return id;
    }

    /** Takes the id the server gave the entity, as a client's copy does. */
    public void method_5838(int id) {
        this.id = id;
    }

    public UUID method_5667() {
        return uuid;
    }

    public class_1937 method_37908() {
        return level;
    }

    public void setLevel(class_1937 level) {
        this.level = level;
    }

    public class_243 method_19538() {
        return position;
    }

    public double method_23317() {
        return position.field_1352;
    }

    public double method_23318() {
        return position.field_1351;
    }

    public double method_23321() {
        return position.field_1350;
    }

    public class_2338 method_24515() {
        return class_2338.method_49638(position);
    }

    public void method_5814(double x, double y, double z) {
        position = new class_243(x, y, z);
    }

    public class_243 method_18798() {
        return deltaMovement;
    }

    public void method_18799(class_243 motion) {
        deltaMovement = motion;
    }

    public class_243 method_5720() {
        return lookAngle;
    }

    public void setLookAngle(class_243 look) {
        lookAngle = look.method_1029();
    }

    public double method_5707(class_243 point) {
        return position.method_1025(point);
    }

    public boolean method_5715() {
        return shiftKeyDown;
    }

    public void method_5660(boolean down) {
        shiftKeyDown = down;
    }

    public boolean method_21749() {
        return method_5715();
    }

    public boolean method_31481() {
        return removed;
    }

    public void method_31472() {
        removed = true;
    }

    /**
     * Empty here; Minecraft's Entity.tick runs baseTick.
     */
    public void method_5773() {
    }
}
