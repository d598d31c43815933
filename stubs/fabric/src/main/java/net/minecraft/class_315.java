// Stand-in for Minecraft: the client's options (Options): the key bindings that its tick reads.
package net.minecraft;

public class class_315 {

    /** The attack key (keyAttack): a left click. */
    public final class_304 field_1886 = new class_304();
    /** The jump key (keyJump). */
    public final class_304 field_1903 = new class_304();
}
