// Stand-in for DataFixerUpper's RecordCodecBuilder: a field with its getter, grouped into a record codec.
package com.mojang.serialization.codecs;

import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;

import java.util.function.BiFunction;
import java.util.function.Function;

public final class RecordCodecBuilder<O, F> {
    private final MapCodec<F> field;
    private final Function<O, F> getter;

    private RecordCodecBuilder(MapCodec<F> field, Function<O, F> getter) {
        this.field = field;
        this.getter = getter;
    }

    public static <O, F> RecordCodecBuilder<O, F> of(MapCodec<F> field, Function<O, F> getter) {
        return new RecordCodecBuilder<>(field, getter);
    }

    public static <O> Codec<O> create(Function<Instance<O>, RecordCodecBuilder<O, O>> builder) {
        return mapCodec(builder).codec();
    }

    public static <O> MapCodec<O> mapCodec(Function<Instance<O>, RecordCodecBuilder<O, O>> builder) {
        return builder.apply(new Instance<>()).field;
    }

    public static final class Instance<O> {
        /**
         * Only two fields can be grouped here, while DataFixerUpper's group takes up to sixteen.
         */
        public <A, B> P2<O, A, B> group(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b) {
            return new P2<>(a, b);
        }
    }

    public record P2<O, A, B>(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b) {
        public RecordCodecBuilder<O, O> apply(Instance<O> instance, BiFunction<A, B, O> constructor) {
            MapCodec<O> record = MapCodec.of(
                    object -> constructor.apply(a.field.decode(object), b.field.decode(object)),
                    (value, object) -> {
                        a.field.encode(a.getter.apply(value), object);
                        b.field.encode(b.getter.apply(value), object);
                    });
            return new RecordCodecBuilder<>(record, Function.identity());
        }
    }
}
