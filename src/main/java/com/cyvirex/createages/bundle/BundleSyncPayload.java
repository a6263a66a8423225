/*
 * Carries the whole bundle list as one custom packet, encoding each entry with BundleManager's
 * codec. On the receiving side, handleClient queues work that replaces BundleManager's static list
 * and id map with the received bundles.
 */
package com.cyvirex.createages.bundle;

import java.util.List;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record BundleSyncPayload(List<BundleManager.Bundle> bundles) implements CustomPacketPayload {
    public static final Type<BundleSyncPayload> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("createages", "bundle_sync"));

    public static final StreamCodec<RegistryFriendlyByteBuf, BundleSyncPayload> STREAM_CODEC = StreamCodec.composite(
            BundleManager.STREAM_CODEC.apply(ByteBufCodecs.list()), BundleSyncPayload::bundles,
            BundleSyncPayload::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handleClient(BundleSyncPayload payload, IPayloadContext context) {
        // enqueueWork runs the swap later on the main thread rather than directly inside the
        // packet handler.
        context.enqueueWork(() -> BundleManager.setBundles(payload.bundles()));
    }
}
