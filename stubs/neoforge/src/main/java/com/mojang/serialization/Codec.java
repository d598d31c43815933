// Stand-in for DataFixerUpper (Mojang serialization): a two-way codec between a value and a data tree.
package com.mojang.serialization;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Function;

import com.mojang.datafixers.util.Either;

/**
 * The stand-in has no DynamicOps: it encodes to and decodes from the plain tree that a JSON document parses
 * to (Map&lt;String, Object&gt; for objects, List for arrays, Number, String, Boolean). A decode whose input
 * does not fit throws IllegalArgumentException.
 */
public interface Codec<A> {

    Codec<Integer> INT = primitive(Number.class, Number::intValue);
    Codec<Double> DOUBLE = primitive(Number.class, Number::doubleValue);
    Codec<String> STRING = primitive(String.class, s -> s);

    Object encode(A value);

    A decode(Object input);

    static <A> Codec<A> of(Function<? super A, ?> encoder, Function<Object, ? extends A> decoder) {
        return new Codec<>() {
            @Override
            public Object encode(A value) {
                return encoder.apply(value);
            }

            @Override
            public A decode(Object input) {
                return decoder.apply(input);
            }
        };
    }

    private static <P, A> Codec<A> primitive(Class<P> type, Function<P, A> read) {
        return of(value -> value, input -> {
            if (!type.isInstance(input)) {
                throw new IllegalArgumentException("Not a " + type.getSimpleName() + ": " + input);
            }
            return read.apply(type.cast(input));
        });
    }

    default MapCodec<A> fieldOf(String name) {
        Codec<A> self = this;
        return new MapCodec<>() {
            @Override
            public A decode(Map<String, ?> input) {
                if (!input.containsKey(name)) {
                    throw new IllegalArgumentException("No key " + name + " in " + input);
                }
                return self.decode(input.get(name));
            }

            @Override
            public void encode(A value, Map<String, Object> output) {
                output.put(name, self.encode(value));
            }
        };
    }

    /** A missing field decodes to the default; a value equal to the default is left out when encoding. */
    default MapCodec<A> optionalFieldOf(String name, A defaultValue) {
        Codec<A> self = this;
        return new MapCodec<>() {
            @Override
            public A decode(Map<String, ?> input) {
                return input.containsKey(name) ? self.decode(input.get(name)) : defaultValue;
            }

            @Override
            public void encode(A value, Map<String, Object> output) {
                if (!Objects.equals(value, defaultValue)) {
                    output.put(name, self.encode(value));
                }
            }
        };
    }

    default Codec<List<A>> listOf() {
        return of(list -> list.stream().map(this::encode).toList(), input -> {
            if (!(input instanceof List<?> list)) {
                throw new IllegalArgumentException("Not a list: " + input);
            }
            List<A> values = new ArrayList<>(list.size());
            list.forEach(element -> values.add(decode(element)));
            return values;
        });
    }

    default <S> Codec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
        return of(value -> encode(from.apply(value)), input -> to.apply(decode(input)));
    }

    /** Keys are written as the strings their codec encodes them to. */
    static <K, V> Codec<Map<K, V>> unboundedMap(Codec<K> keyCodec, Codec<V> valueCodec) {
        return of(map -> {
            Map<String, Object> out = new LinkedHashMap<>();
            map.forEach((key, value) -> out.put((String) keyCodec.encode(key), valueCodec.encode(value)));
            return out;
        }, input -> {
            if (!(input instanceof Map<?, ?> map)) {
                throw new IllegalArgumentException("Not a map: " + input);
            }
            Map<K, V> values = new LinkedHashMap<>();
            map.forEach((key, value) -> values.put(keyCodec.decode(key), valueCodec.decode(value)));
            return values;
        });
    }

    /** Decodes with the first codec, and with the second when the first does not fit. */
    static <F, S> Codec<Either<F, S>> either(Codec<F> first, Codec<S> second) {
        return of(either -> either.map(first::encode, second::encode), input -> {
            try {
                return Either.left(first.decode(input));
            } catch (IllegalArgumentException notFirst) {
                try {
                    return Either.right(second.decode(input));
                } catch (IllegalArgumentException notSecond) {
                    notSecond.addSuppressed(notFirst);
                    throw notSecond;
                }
            }
        });
    }
}
