/*
 * Hands the recipe system PackageRecipe's two codecs: the map codec for reading recipe data files
 * and the stream codec for sending recipes over the network. It holds no state of its own.
 */
package com.cyvirex.createages.recipe;

import com.mojang.serialization.MapCodec;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.item.crafting.RecipeSerializer;

public class PackageRecipeSerializer implements RecipeSerializer<PackageRecipe> {

    @Override
    public MapCodec<PackageRecipe> codec() {
        return PackageRecipe.CODEC;
    }

    @Override
    public StreamCodec<RegistryFriendlyByteBuf, PackageRecipe> streamCodec() {
        return PackageRecipe.STREAM_CODEC;
    }
}
