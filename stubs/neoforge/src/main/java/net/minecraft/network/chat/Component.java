// Stand-in for Minecraft: a piece of text, literal or by translation key, with siblings.
// Translation keys are not looked up: getString() shows the key and its arguments.
package net.minecraft.network.chat;

import java.util.List;

public interface Component {

    Style getStyle();

    List<Component> getSiblings();

    /** This component's own text, without siblings. */
    String contentText();

    /** The text of this component and all its siblings. */
    default String getString() {
        StringBuilder out = new StringBuilder(contentText());
        getSiblings().forEach(sibling -> out.append(sibling.getString()));
        return out.toString();
    }

    default MutableComponent copy() {
        MutableComponent copy = plainCopy().setStyle(getStyle());
        getSiblings().forEach(sibling -> copy.append(sibling.copy()));
        return copy;
    }

    default MutableComponent plainCopy() {
        return this instanceof MutableComponent mutable ? mutable.shallowCopy() : literal(contentText());
    }

    static MutableComponent literal(String text) {
        return new MutableComponent(text, null, new Object[0]);
    }

    static MutableComponent empty() {
        return literal("");
    }

    static MutableComponent translatable(String key) {
        return new MutableComponent(null, key, new Object[0]);
    }

    static MutableComponent translatable(String key, Object... args) {
        return new MutableComponent(null, key, args);
    }

    static MutableComponent translatableWithFallback(String key, String fallback) {
        return translatable(key);
    }
}
