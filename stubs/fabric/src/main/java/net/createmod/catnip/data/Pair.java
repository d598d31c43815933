// Stand-in for Catnip (Create's library): two values of any types, compared by both.
package net.createmod.catnip.data;

import java.util.Objects;

public class Pair<F, S> {

    /**
     * Final here, where Catnip's pair has setters and its values can change after it is made.
     */
    private final F first;
    private final S second;

    protected Pair(F first, S second) {
        this.first = first;
        this.second = second;
    }

    public static <F, S> Pair<F, S> of(F first, S second) {
        return new Pair<>(first, second);
    }

    public F getFirst() {
        return first;
    }

    public S getSecond() {
        return second;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Pair<?, ?> other && Objects.equals(first, other.first) && Objects.equals(second, other.second);
    }

    @Override
    public int hashCode() {
        return Objects.hash(first, second);
    }
}
