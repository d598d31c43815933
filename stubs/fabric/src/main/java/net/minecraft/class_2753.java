// Stand-in for Minecraft: a direction block state property (DirectionProperty).
package net.minecraft;

import java.util.Arrays;
import java.util.Collection;

public class class_2753 extends class_2754<class_2350> {

    protected class_2753(String name, Collection<class_2350> values) {
        super(name, class_2350.class, values);
    }

    public static class_2753 method_11845(String name, class_2350... values) {
        return new class_2753(name, Arrays.asList(values));
    }

    @Override
    public String method_11901(class_2350 value) {
        return value.method_15434();
    }
}
