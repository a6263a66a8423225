/*
 * A shapeless, count-based recipe: it matches when the input slots together hold at least each
 * required amount, wherever the items sit. It hands back a copy of its stored result stack.
 */
package com.cyvirex.createages.recipe;

import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import com.cyvirex.createages.registry.ModRecipes;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.HolderLookup;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.Level;

public record PackageRecipe(ItemStack result, List<PackageIngredient> ingredients)
        implements Recipe<PackageRecipeInput> {

    /**
     * Data files give "result" as an item stack and "ingredients" as a list of id and count
     * entries.
     */
    public static final MapCodec<PackageRecipe> CODEC =
            RecordCodecBuilder.mapCodec(inst -> inst.group(
                    ItemStack.CODEC.fieldOf("result").forGetter(PackageRecipe::result),
                    PackageIngredient.CODEC.listOf().fieldOf("ingredients")
                            .forGetter(PackageRecipe::ingredients)
            ).apply(inst, PackageRecipe::new));

    public static final StreamCodec<RegistryFriendlyByteBuf, PackageRecipe> STREAM_CODEC =
            StreamCodec.composite(
                    ItemStack.STREAM_CODEC, PackageRecipe::result,
                    PackageIngredient.STREAM_CODEC.apply(ByteBufCodecs.list(256)), PackageRecipe::ingredients,
                    PackageRecipe::new
            );

    /**
     * Checks that the slots together hold enough of every needed item.
     */
    @Override
    public boolean matches(PackageRecipeInput input, Level level) {
        Map<Item, Integer> required = new HashMap<>();
        for (var ingredient : ingredients) {
            // Duplicate entries add up, e.g. iron 4 and iron 3 become 7 required.
            required.merge(ingredient.item(), ingredient.count(), Integer::sum);
        }

        for (int i = 0; i < input.size(); i++) {
            var stack = input.getItem(i);
            if (stack.isEmpty()) continue;
            // Only items the recipe needs are reduced, and the count clamps at 0. Example: 7 iron
            // with slots of 5 and 4 gives 7 - 5 = 2, then max(0, 2 - 4) = 0.
            required.computeIfPresent(stack.getItem(),
                    (item, count) -> Math.max(0, count - stack.getCount()));
        }

        // An empty ingredient list matches any input, because allMatch over no values is true.
        return required.values().stream().allMatch(count -> count <= 0);
    }

    @Override
    public ItemStack assemble(PackageRecipeInput input, HolderLookup.Provider registries) {
        // Copies are returned so callers cannot change the recipe's stored result.
        return result.copy();
    }

    @Override
    public boolean canCraftInDimensions(int width, int height) { return true; }

    @Override
    public ItemStack getResultItem(HolderLookup.Provider registries) { return result.copy(); }

    @Override
    public RecipeSerializer<?> getSerializer() {
        return ModRecipes.PACKAGE_ASSEMBLER_SERIALIZER.get();
    }

    @Override
    public RecipeType<?> getType() {
        return ModRecipes.PACKAGE_ASSEMBLER_TYPE.get();
    }
}
