// Stand-in for Minecraft's RegistryAccess: the registries a server holds, built-in and data-driven.
package net.minecraft.core;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;

public class RegistryAccess implements HolderLookup.Provider {
    private final Map<ResourceKey<?>, Registry<?>> dynamic = new HashMap<>();

    /**
     * The game's RegistryAccess has no add; here data-driven registries are put in by hand.
     */
    public <T> void add(Registry<T> registry) { dynamic.put(registry.key(), registry); }

    @SuppressWarnings("unchecked")
    public <T> Registry<T> registryOrThrow(ResourceKey<? extends Registry<? extends T>> key) {
        Registry<?> registry = dynamic.containsKey(key) ? dynamic.get(key) : BuiltInRegistries.registry(key);
        if (registry == null) throw new IllegalStateException("Missing registry: " + key.location());
        return (Registry<T>) registry;
    }
}
