// Stand-in for DataFixerUpper (Mojang serialization): a codec for some fields of an object.
package com.mojang.serialization;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;

import com.mojang.serialization.codecs.RecordCodecBuilder;

/** Reads its fields from, and writes them into, a map of the plain tree that {@link Codec} works on. */
public abstract class MapCodec<A> {

    public abstract A decode(Map<String, ?> input);

    public abstract void encode(A value, Map<String, Object> output);

    @SuppressWarnings("unchecked")
    public Codec<A> codec() {
        return Codec.of(value -> {
            Map<String, Object> output = new LinkedHashMap<>();
            encode(value, output);
            return output;
        }, input -> {
            if (!(input instanceof Map<?, ?> map)) {
                throw new IllegalArgumentException("Not a map: " + input);
            }
            return decode((Map<String, ?>) map);
        });
    }

    public <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) {
        return RecordCodecBuilder.of(getter, this);
    }
}
