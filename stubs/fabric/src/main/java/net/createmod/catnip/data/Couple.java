// Stand-in for Catnip (Create's library): a pair of two values of one type, such as a link's two frequencies.
package net.createmod.catnip.data;

public class Couple<T> extends Pair<T, T> {

    protected Couple(T first, T second) {
        super(first, second);
    }

    public static <T> Couple<T> create(T first, T second) {
        return new Couple<>(first, second);
    }
}
