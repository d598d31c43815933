// Stand-in for Minecraft: an advancement (Advancement), by id.
package net.minecraft;

public record class_161(class_2960 id) {

    public class_2960 method_688() {
        return id;
    }
}
