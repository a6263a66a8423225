// Stand-in for Minecraft's ResourceManager: the data/ folders of the mods and of the data packs, later ones winning.
package net.minecraft.server.packs.resources;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Stream;

import net.minecraft.resources.ResourceLocation;

public class ResourceManager {
    private final List<Path> roots;

    public ResourceManager(List<Path> roots) {
        this.roots = roots;
    }

    /** Files under data/<namespace>/<directory>/, keyed by namespace:<directory>/<relative path>. */
    public Map<ResourceLocation, Path> listResources(String directory, String suffix) {
        Map<ResourceLocation, Path> found = new TreeMap<>();
        // Roots are scanned in list order and a later root's file replaces an earlier one with the
        // same key; results are paths, not Resource objects.
        for (Path root : roots) {
            Path data = root.resolve("data");
            if (!Files.isDirectory(data)) continue;
            try (Stream<Path> namespaces = Files.list(data)) {
                for (Path namespace : namespaces.toList()) {
                    Path folder = namespace.resolve(directory);
                    if (!Files.isDirectory(folder)) continue;
                    try (Stream<Path> files = Files.walk(folder)) {
                        files.filter(file -> file.toString().endsWith(suffix)).forEach(file -> found.put(
                                ResourceLocation.fromNamespaceAndPath(namespace.getFileName().toString().replace("/", ""),
                                        directory + "/" + folder.relativize(file).toString().replace('\\', '/')), file));
                    }
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return found;
    }
}
