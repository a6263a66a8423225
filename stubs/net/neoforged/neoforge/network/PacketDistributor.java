// Stand-in for NeoForge's PacketDistributor: encodes a payload on the server and, for the local client, decodes and handles it there.
package net.neoforged.neoforge.network;

import io.netty.buffer.Unpooled;

import java.util.concurrent.CompletableFuture;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public final class PacketDistributor {
    private PacketDistributor() {
    }

    @SuppressWarnings("unchecked")
    public static <T extends CustomPacketPayload> void sendToPlayer(ServerPlayer player, T payload) {
        PayloadRegistrar.Registration<T> registration = (PayloadRegistrar.Registration<T>) PayloadRegistrar.CLIENTBOUND.get(payload.type());
        if (registration == null) throw new UnsupportedOperationException("Payload " + payload.type().id() + " is not registered");
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer());
        registration.codec().encode(buf, payload);
        if (player.isLocalPlayer()) {
            // The client's work queue runs at once: the stand-in client has no separate thread.
            registration.handler().handle(registration.codec().decode(buf), task -> CompletableFuture.runAsync(task, Runnable::run));
        }
    }
}
