// Stand-in for Minecraft's ProfilerFiller; the stand-in host does not profile.
package net.minecraft.util.profiling;

public interface ProfilerFiller {
    ProfilerFiller EMPTY = new ProfilerFiller() {
    };
}
