// Stand-in for Minecraft: an integer block state property (IntegerProperty).
package net.minecraft;

import java.util.stream.Collectors;
import java.util.stream.IntStream;

public class class_2758 extends class_2769<Integer> {

    private class_2758(String name, int min, int max) {
        // Minecraft rejects negative min, or max not above min.
        super(name, Integer.class, IntStream.rangeClosed(min, max).boxed().collect(Collectors.toList()));
    }

    public static class_2758 method_11867(String name, int min, int max) {
        return new class_2758(name, min, max);
    }

    @Override
    public String method_11901(Integer value) {
        return value.toString();
    }
}
