// Stand-in for DataFixerUpper's MapCodec: reads and writes fields of a JSON object.
package com.mojang.serialization;

import com.google.gson.JsonObject;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.function.BiConsumer;
import java.util.function.Function;

public interface MapCodec<A> {
    /**
     * Works only on Gson objects and returns the value itself, not a DataResult over any
     * DynamicOps as DataFixerUpper's MapCodec does.
     */
    A decode(JsonObject object);

    void encode(A value, JsonObject object);

    static <A> MapCodec<A> of(Function<JsonObject, A> decoder, BiConsumer<A, JsonObject> encoder) {
        return new MapCodec<>() {
            @Override public A decode(JsonObject object) { return decoder.apply(object); }
            @Override public void encode(A value, JsonObject object) { encoder.accept(value, object); }
        };
    }

    default <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) {
        return RecordCodecBuilder.of(this, getter);
    }

    default Codec<A> codec() {
        return Codec.of(json -> decode(json.getAsJsonObject()), value -> {
            JsonObject object = new JsonObject();
            encode(value, object);
            return object;
        });
    }
}
