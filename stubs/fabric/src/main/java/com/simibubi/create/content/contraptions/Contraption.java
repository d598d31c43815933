// Stand-in for Create: the blocks a contraption carries, by their position within it.
package com.simibubi.create.content.contraptions;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.class_2338;
import net.minecraft.class_3499;

public class Contraption {

    public final Map<class_2338, class_3499.class_3501> blocks = new LinkedHashMap<>();
}
