// Stand-in for Minecraft's PreparableReloadListener: something rebuilt on each data-pack reload.
package net.minecraft.server.packs.resources;

public interface PreparableReloadListener {
    void reload(ResourceManager resourceManager);
}
