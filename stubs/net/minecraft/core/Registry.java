// Stand-in for Minecraft's registries: ids to values both ways, optionally defaulted (the item registry answers air).
package net.minecraft.core;

import com.google.gson.JsonPrimitive;
import com.mojang.serialization.Codec;

import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class Registry<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final ResourceLocation defaultId;
    private final Map<ResourceLocation, T> byId = new LinkedHashMap<>();
    private final Map<T, ResourceLocation> byValue = new IdentityHashMap<>();

    public Registry(ResourceKey<? extends Registry<T>> key, ResourceLocation defaultId) {
        this.key = key;
        this.defaultId = defaultId;
    }

    public ResourceKey<? extends Registry<T>> key() { return key; }

    public <V extends T> V register(ResourceLocation id, V value) {
        // Registration is never frozen in this stub, whereas the game rejects new entries once its
        // registries are frozen.
        if (byId.containsKey(id)) throw new IllegalStateException("Duplicate registration " + id + " in " + key.location());
        byId.put(id, value);
        byValue.put(value, id);
        return value;
    }

    public T get(ResourceLocation id) {
        T value = byId.get(id);
        return value == null && defaultId != null ? byId.get(defaultId) : value;
    }

    public ResourceLocation getKey(T value) {
        ResourceLocation id = byValue.get(value);
        return id == null ? defaultId : id;
    }

    public boolean containsKey(ResourceLocation id) { return byId.containsKey(id); }

    public Optional<Holder.Reference<T>> getHolder(ResourceKey<T> entry) {
        return Optional.ofNullable(byId.get(entry.location())).map(value -> new Holder.Reference<>(entry, value));
    }

    public Codec<T> byNameCodec() {
        return Codec.of(json -> {
            ResourceLocation id = ResourceLocation.parse(json.getAsString());
            // Unknown ids throw in this stub, whereas the game's codec returns an error result
            // instead.
            if (!byId.containsKey(id)) throw new IllegalArgumentException("Unknown registry key in " + key.location() + ": " + id);
            return byId.get(id);
        }, value -> new JsonPrimitive(getKey(value).toString()));
    }
}
