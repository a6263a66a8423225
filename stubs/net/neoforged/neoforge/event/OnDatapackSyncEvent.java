// Stand-in for NeoForge's OnDatapackSyncEvent: one joining player, or every player after a reload.
package net.neoforged.neoforge.event;

import java.util.stream.Stream;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.Event;

public class OnDatapackSyncEvent extends Event {
    private final MinecraftServer server;
    private final ServerPlayer player;

    public OnDatapackSyncEvent(MinecraftServer server, ServerPlayer player) {
        this.server = server;
        this.player = player;
    }

    public Stream<ServerPlayer> getRelevantPlayers() {
        return player != null ? Stream.of(player) : server.getPlayers().stream();
    }
}
