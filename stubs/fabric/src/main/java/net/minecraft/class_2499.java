// Stand-in for Minecraft: an NBT list (ListTag).
package net.minecraft;

import java.io.DataOutput;
import java.io.IOException;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public class class_2499 extends AbstractList<class_2520> implements class_2520 {

    private final List<class_2520> list = new ArrayList<>();

    @Override
    public class_2520 get(int index) {
        return list.get(index);
    }

    @Override
    public int size() {
        return list.size();
    }

    @Override
    public class_2520 set(int index, class_2520 tag) {
        return list.set(index, tag);
    }

    @Override
    public void add(int index, class_2520 tag) {
        // A tag of any type is accepted, where the game's list throws when a tag's type differs
        // from its elements' type.
        list.add(index, tag);
    }

    @Override
    public class_2520 remove(int index) {
        return list.remove(index);
    }

    public class_2487 method_10602(int index) {
        return index < list.size() && list.get(index) instanceof class_2487 tag ? tag : new class_2487();
    }

    public byte method_10601() {
        return list.isEmpty() ? TAG_END : list.get(0).method_10711();
    }

    @Override
    public byte method_10711() {
        return TAG_LIST;
    }

    @Override
    public class_2499 method_10707() {
        class_2499 copy = new class_2499();
        for (class_2520 tag : list) copy.add(tag.method_10707());
        return copy;
    }

    @Override
    public void method_10713(DataOutput out) throws IOException {
        out.writeByte(method_10601());
        out.writeInt(list.size());
        for (class_2520 tag : list) tag.method_10713(out);
    }
}
