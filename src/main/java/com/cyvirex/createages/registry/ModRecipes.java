/*
 * Declares the package assembler recipe type and its serializer in two separate deferred registers
 * under createages. Because the registers are separate, the same path package_assembler is used in
 * both without clashing. Recipes of this type are decoded by PackageRecipeSerializer.
 */
package com.cyvirex.createages.registry;

import com.cyvirex.createages.recipe.PackageRecipe;
import com.cyvirex.createages.recipe.PackageRecipeSerializer;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModRecipes {
    public static final DeferredRegister<RecipeType<?>> RECIPE_TYPES =
            DeferredRegister.create(Registries.RECIPE_TYPE, "createages");
    public static final DeferredRegister<RecipeSerializer<?>> RECIPE_SERIALIZERS =
            DeferredRegister.create(Registries.RECIPE_SERIALIZER, "createages");

    /**
     * RecipeType.simple only names the type. The id here is written out by hand and matches the
     * registered id createages:package_assembler, so changing one means changing the other too.
     */
    public static final DeferredHolder<RecipeType<?>, RecipeType<PackageRecipe>> PACKAGE_ASSEMBLER_TYPE =
            RECIPE_TYPES.register("package_assembler",
                    () -> RecipeType.simple(
                            ResourceLocation.fromNamespaceAndPath("createages", "package_assembler")
                    ));

    /**
     * The constructor reference serves as the supplier, so one PackageRecipeSerializer is made
     * when the registry event fires.
     */
    public static final DeferredHolder<RecipeSerializer<?>, RecipeSerializer<PackageRecipe>> PACKAGE_ASSEMBLER_SERIALIZER =
            RECIPE_SERIALIZERS.register("package_assembler", PackageRecipeSerializer::new);
}
