// Stand-in for Minecraft: a component that can be appended to and styled (MutableComponent).
package net.minecraft;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

public class class_5250 implements class_2561 {

    private final String literal;
    private final String key;
    private final Object[] args;
    private final List<class_2561> siblings = new ArrayList<>();
    private final Set<class_124> styles = EnumSet.noneOf(class_124.class);

    class_5250(String literal, String key, Object[] args) {
        this.literal = literal;
        this.key = key;
        this.args = args;
    }

    public String getKey() {
        return key;
    }

    public Object[] getArgs() {
        return args;
    }

    public List<class_2561> method_10855() {
        return siblings;
    }

    public Set<class_124> getStyles() {
        return styles;
    }

    public class_5250 method_10852(class_2561 sibling) {
        siblings.add(sibling);
        return this;
    }

    public class_5250 method_27693(String text) {
        return method_10852(class_2561.method_43470(text));
    }

    public class_5250 method_27692(class_124 format) {
        // Formats just gather in a set: unlike a Minecraft style, a new colour does not replace
        // the old one.
        styles.add(format);
        return this;
    }

    public class_5250 method_27695(class_124... formats) {
        for (class_124 format : formats) styles.add(format);
        return this;
    }

    @Override
    public String getString() {
        // A translatable component yields its raw key with its arguments left out, unlike
        // Minecraft, which looks the key up in the language.
        StringBuilder text = new StringBuilder(literal != null ? literal : key != null ? key : "");
        for (class_2561 sibling : siblings) text.append(sibling.getString());
        return text.toString();
    }

    @Override
    public String toString() {
        return getString();
    }
}
