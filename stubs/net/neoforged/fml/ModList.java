// Stand-in for FML's ModList: the loaded mod ids, where each mod's files are, and its scanned classes.
package net.neoforged.fml;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public final class ModList {
    private static final ModList INSTANCE = new ModList();
    /** The host's own mods are always there. */
    private final Set<String> modIds = new LinkedHashSet<>(List.of("minecraft", "neoforge", "create", "jei"));
    private final List<Path> modRoots = new ArrayList<>();
    private final List<Class<?>> scannedClasses = new ArrayList<>();

    private ModList() {
    }

    public static ModList get() { return INSTANCE; }
    public boolean isLoaded(String modId) { return modIds.contains(modId); }
    public Set<String> getModIds() { return modIds; }
    public List<Path> getModRoots() { return modRoots; }
    public List<Class<?>> getScannedClasses() { return scannedClasses; }
}
