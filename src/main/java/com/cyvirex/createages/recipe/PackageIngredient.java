/*
 * One item type and the count of it a package recipe needs. It has a codec for recipe data and a
 * hand-written stream codec for the network, which must write and read fields in the same order.
 */
package com.cyvirex.createages.recipe;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.item.Item;

public record PackageIngredient(Item item, int count) {

    public static final Codec<PackageIngredient> CODEC = RecordCodecBuilder.create(inst ->
            inst.group(
                    BuiltInRegistries.ITEM.byNameCodec().fieldOf("id").forGetter(PackageIngredient::item),
                    Codec.intRange(1, 64).fieldOf("count").forGetter(PackageIngredient::count)
            ).apply(inst, PackageIngredient::new)
    );

    public static final StreamCodec<RegistryFriendlyByteBuf, PackageIngredient> STREAM_CODEC =
            new StreamCodec<>() {
                @Override
                public PackageIngredient decode(RegistryFriendlyByteBuf buf) {
                    // The network form is a resource location followed by a 4-byte int, and the
                    // count gets no range check on this path.
                    var id    = buf.readResourceLocation();
                    var count = buf.readInt();
                    // This lookup does not fail on an id it doesn't know; it falls back to the
                    // item registry's default entry.
                    Item item = BuiltInRegistries.ITEM.get(id);
                    return new PackageIngredient(item, count);
                }
                @Override
                public void encode(RegistryFriendlyByteBuf buf, PackageIngredient ingredient) {
                    buf.writeResourceLocation(BuiltInRegistries.ITEM.getKey(ingredient.item));
                    buf.writeInt(ingredient.count);
                }
            };
}
