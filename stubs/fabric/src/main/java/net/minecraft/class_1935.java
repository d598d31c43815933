// Stand-in for Minecraft: something that has an item form (ItemLike).
package net.minecraft;

public interface class_1935 {

    class_1792 method_8389();
}
