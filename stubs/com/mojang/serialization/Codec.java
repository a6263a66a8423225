// Stand-in for DataFixerUpper's Codec, working on Gson's JSON tree: read and write a value.
package com.mojang.serialization;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

public interface Codec<A> {
    Codec<Integer> INT = of(JsonElement::getAsInt, JsonPrimitive::new);
    Codec<String> STRING = of(JsonElement::getAsString, JsonPrimitive::new);

    /** Throws IllegalArgumentException (or a Gson exception) for input it cannot read. */
    A read(JsonElement json);

    JsonElement write(A value);

    static <A> Codec<A> of(Function<JsonElement, A> reader, Function<A, JsonElement> writer) {
        return new Codec<>() {
            @Override public A read(JsonElement json) { return reader.apply(json); }
            @Override public JsonElement write(A value) { return writer.apply(value); }
        };
    }

    static Codec<Integer> intRange(int min, int max) {
        return of(json -> {
            int value = json.getAsInt();
            if (value < min || value > max) throw new IllegalArgumentException("Value " + value + " outside of range [" + min + ":" + max + "]");
            return value;
        }, JsonPrimitive::new);
    }

    /**
     * The ops argument is ignored and the input is always read as Gson's tree, whereas
     * DataFixerUpper's parse reads through the given ops.
     */
    default DataResult<A> parse(JsonOps ops, JsonElement input) {
        try {
            return DataResult.success(read(input));
        } catch (RuntimeException e) {
            return DataResult.error(e.getMessage());
        }
    }

    default MapCodec<A> fieldOf(String name) {
        return MapCodec.of(object -> {
            if (!object.has(name)) throw new IllegalArgumentException("No key " + name + " in " + object);
            return read(object.get(name));
        }, (value, object) -> object.add(name, write(value)));
    }

    default Codec<List<A>> listOf() {
        return of(json -> {
            List<A> list = new ArrayList<>();
            for (JsonElement element : json.getAsJsonArray()) list.add(read(element));
            return List.copyOf(list);
        }, list -> {
            JsonArray array = new JsonArray();
            list.forEach(value -> array.add(write(value)));
            return array;
        });
    }

    default <B> Codec<B> xmap(Function<A, B> to, Function<B, A> from) {
        return of(json -> to.apply(read(json)), value -> write(from.apply(value)));
    }
}
