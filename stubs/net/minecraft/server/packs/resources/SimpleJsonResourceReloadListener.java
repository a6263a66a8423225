// Stand-in for Minecraft's SimpleJsonResourceReloadListener: parses every JSON file of a directory and hands them to apply.
package net.minecraft.server.packs.resources;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.profiling.ProfilerFiller;
import org.slf4j.LoggerFactory;

public abstract class SimpleJsonResourceReloadListener implements PreparableReloadListener {
    private final Gson gson;
    private final String directory;

    protected SimpleJsonResourceReloadListener(Gson gson, String directory) {
        this.gson = gson;
        this.directory = directory;
    }

    /**
     * Reads and applies in one call on the calling thread; Minecraft parses in a prepare stage off
     * the main thread and applies afterwards.
     */
    @Override
    public void reload(ResourceManager resourceManager) {
        Map<ResourceLocation, JsonElement> parsed = new HashMap<>();
        for (Map.Entry<ResourceLocation, Path> file : resourceManager.listResources(directory, ".json").entrySet()) {
            String path = file.getKey().getPath();
            ResourceLocation id = ResourceLocation.fromNamespaceAndPath(file.getKey().getNamespace(),
                    path.substring(directory.length() + 1, path.length() - ".json".length()));
            try {
                parsed.put(id, gson.fromJson(Files.readString(file.getValue()), JsonElement.class));
            } catch (Exception e) {
                LoggerFactory.getLogger(getClass()).error("Couldn't parse data file {} from {}", id, file.getKey(), e);
            }
        }
        apply(parsed, resourceManager, ProfilerFiller.EMPTY);
    }

    protected abstract void apply(Map<ResourceLocation, JsonElement> entries, ResourceManager resourceManager, ProfilerFiller profiler);
}
