// Stand-in for NeoForge's PayloadRegistrar: the codec and client handler of each play-to-client payload.
package net.neoforged.neoforge.network.registration;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

public class PayloadRegistrar {
    public record Registration<T extends CustomPacketPayload>(StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
    }

    public static final Map<CustomPacketPayload.Type<?>, Registration<?>> CLIENTBOUND = new HashMap<>();

    public <T extends CustomPacketPayload> PayloadRegistrar playToClient(CustomPacketPayload.Type<T> type,
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
        // A type registered twice is silently replaced in this stub, unlike NeoForge, which
        // throws.
        CLIENTBOUND.put(type, new Registration<>(codec, handler));
        return this;
    }
}
