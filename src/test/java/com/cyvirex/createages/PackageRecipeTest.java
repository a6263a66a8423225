/*
 * Checks the package assembler recipe type. decode wraps an ingredient array in JSON with a fixed
 * one-diamond result and parses it through the registered serializer's codec. input loads stacks
 * into an ItemStackHandler wrapped as a PackageRecipeInput. The tests cover decoding, the stream
 * codec round trip, matching against inventories, assembling, and the validation of counts and
 * item ids.
 */
package com.cyvirex.createages;

import static org.junit.jupiter.api.Assertions.*;

import com.cyvirex.createages.recipe.PackageIngredient;
import com.cyvirex.createages.recipe.PackageRecipe;
import com.cyvirex.createages.recipe.PackageRecipeInput;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.JsonOps;

import java.util.List;

import host.Host;
import io.netty.buffer.Unpooled;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.neoforged.neoforge.items.ItemStackHandler;
import org.junit.jupiter.api.Test;

class PackageRecipeTest {
    private static final String TYPE = "createages:package_assembler";

    @SuppressWarnings("unchecked")
    private static RecipeSerializer<PackageRecipe> serializer() {
        return (RecipeSerializer<PackageRecipe>) BuiltInRegistries.RECIPE_SERIALIZER.get(ResourceLocation.parse(TYPE));
    }

    private static DataResult<PackageRecipe> decode(String ingredients) {
        JsonElement json = JsonParser.parseString("{\"type\":\"" + TYPE + "\","
                + "\"result\":{\"id\":\"minecraft:diamond\",\"count\":1},\"ingredients\":" + ingredients + "}");
        // codec() turns the MapCodec into a plain Codec, so parse reports failures in the returned
        // DataResult instead of throwing, and tests check them with isError.
        return serializer().codec().codec().parse(JsonOps.INSTANCE, json);
    }

    private static PackageRecipeInput input(ItemStack... stacks) {
        ItemStackHandler handler = new ItemStackHandler(stacks.length);
        for (int i = 0; i < stacks.length; i++) handler.setStackInSlot(i, stacks[i]);
        return new PackageRecipeInput(handler);
    }

    @Test
    void recipeDecodesSyncsMatchesAndAssembles() {
        Host host = new Host();
        // getOrThrow makes the test fail at once if this valid recipe does not decode.
        PackageRecipe recipe = decode("[{\"id\":\"minecraft:iron_ingot\",\"count\":4}]").getOrThrow();
        assertTrue(ItemStack.matches(new ItemStack(Items.DIAMOND), recipe.result()));
        assertEquals(List.of(new PackageIngredient(Items.IRON_INGOT, 4)), recipe.ingredients());

        assertSame(serializer(), recipe.getSerializer());
        assertSame(BuiltInRegistries.RECIPE_TYPE.get(ResourceLocation.parse(TYPE)), recipe.getType());
        // Encoding and then decoding through the stream codec must reproduce the same result and
        // ingredients.
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer());
        serializer().streamCodec().encode(buf, recipe);
        PackageRecipe read = serializer().streamCodec().decode(buf);
        assertTrue(ItemStack.matches(recipe.result(), read.result()));
        assertEquals(recipe.ingredients(), read.ingredients());

        PackageRecipeInput input = input(new ItemStack(Items.IRON_INGOT, 4));
        assertTrue(recipe.matches(input, host.level));
        // assemble returns a stack separate from recipe.result(), so shrinking it leaves the
        // result at one diamond. Neither matching nor assembling takes the 4 ingots out of the
        // input.
        ItemStack made = recipe.assemble(input, host.level.registryAccess());
        made.shrink(1);
        assertTrue(ItemStack.matches(new ItemStack(Items.DIAMOND), recipe.result()));
        assertEquals(4, input.getItem(0).getCount());
    }

    @Test
    void badIngredientsFailDecoding() {
        new Host();
        // Counts must lie between 1 and 64: 0 and 65 fail while 64 passes. An unknown item id or a
        // missing count also fails.
        assertTrue(decode("[{\"id\":\"minecraft:iron_ingot\",\"count\":0}]").isError());
        assertTrue(decode("[{\"id\":\"minecraft:iron_ingot\",\"count\":65}]").isError());
        assertTrue(decode("[{\"id\":\"minecraft:no_such_item\",\"count\":4}]").isError());
        assertTrue(decode("[{\"id\":\"minecraft:iron_ingot\"}]").isError());
        assertFalse(decode("[{\"id\":\"minecraft:iron_ingot\",\"count\":64}]").isError());
    }

    @Test
    void matchingSumsAcrossSlotsAndIgnoresExtras() {
        Host host = new Host();
        // Duplicate entries add up: two iron entries of 4 need 8 iron in total, plus 1 emerald.
        PackageRecipe recipe = decode("[{\"id\":\"minecraft:iron_ingot\",\"count\":4},"
                + "{\"id\":\"minecraft:iron_ingot\",\"count\":4},{\"id\":\"minecraft:emerald\",\"count\":1}]").getOrThrow();
        ItemStack emerald = new ItemStack(Items.EMERALD);
        // 5 + 3 = 8 iron spread over separate slots matches, and the cobblestone stack is ignored.
        // 5 + 2 = 7 falls short, and 8 iron without the emerald also fails.
        assertTrue(recipe.matches(input(new ItemStack(Items.IRON_INGOT, 5), new ItemStack(Items.COBBLESTONE, 64),
                new ItemStack(Items.IRON_INGOT, 3), emerald), host.level));
        assertFalse(recipe.matches(input(new ItemStack(Items.IRON_INGOT, 5), new ItemStack(Items.IRON_INGOT, 2), emerald), host.level));
        assertFalse(recipe.matches(input(new ItemStack(Items.IRON_INGOT, 8), ItemStack.EMPTY), host.level));
    }
}
