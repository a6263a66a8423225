// Stand-in for Minecraft's DimensionDataStorage: one saved-data instance per name, read from and written to the world.
package net.minecraft.world.level.storage;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.saveddata.SavedData;

public class DimensionDataStorage {
    private final Map<String, CompoundTag> files;
    private final HolderLookup.Provider registries;
    private final Map<String, SavedData> cache = new HashMap<>();

    public DimensionDataStorage(Map<String, CompoundTag> files, HolderLookup.Provider registries) {
        this.files = files;
        this.registries = registries;
    }

    @SuppressWarnings("unchecked")
    public <T extends SavedData> T computeIfAbsent(SavedData.Factory<T> factory, String name) {
        return (T) cache.computeIfAbsent(name, key -> files.containsKey(key)
                ? factory.deserializer().apply(files.get(key), registries)
                : factory.constructor().get());
    }

    public void save() {
        cache.forEach((name, data) -> {
            if (data.isDirty()) {
                // The bare tag goes into the map, where Minecraft writes a file holding this tag
                // under "data" with a data version beside it.
                files.put(name, data.save(new CompoundTag(), registries));
                data.setDirty(false);
            }
        });
    }
}
