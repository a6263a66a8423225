// Stand-in for Minecraft's ResourceLocation: a namespace and a path.
package net.minecraft.resources;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;

public final class ResourceLocation implements Comparable<ResourceLocation> {
    public static final StreamCodec<FriendlyByteBuf, ResourceLocation> STREAM_CODEC =
            StreamCodec.of(FriendlyByteBuf::writeResourceLocation, FriendlyByteBuf::readResourceLocation);
    private final String namespace;
    private final String path;

    private ResourceLocation(String namespace, String path) {
        // Throws IllegalArgumentException here; Minecraft throws ResourceLocationException.
        if (!namespace.matches("[a-z0-9_.-]+") || !path.matches("[a-z0-9_./-]+")) {
            throw new IllegalArgumentException("Non [a-z0-9_.-] character in location " + namespace + ":" + path);
        }
        this.namespace = namespace;
        this.path = path;
    }

    public static ResourceLocation fromNamespaceAndPath(String namespace, String path) {
        return new ResourceLocation(namespace, path);
    }

    public static ResourceLocation parse(String location) {
        int colon = location.indexOf(':');
        // A leading colon leaves an empty namespace and throws; Minecraft falls back to the
        // minecraft namespace.
        return colon < 0 ? new ResourceLocation("minecraft", location)
                : new ResourceLocation(location.substring(0, colon), location.substring(colon + 1));
    }

    public String getNamespace() { return namespace; }
    public String getPath() { return path; }
    @Override public String toString() { return namespace + ":" + path; }
    @Override public boolean equals(Object o) { return o instanceof ResourceLocation r && r.toString().equals(toString()); }
    @Override public int hashCode() { return toString().hashCode(); }
    /**
     * Orders by the namespace:path text; Minecraft compares paths first, then namespaces.
     */
    @Override public int compareTo(ResourceLocation o) { return toString().compareTo(o.toString()); }
}
