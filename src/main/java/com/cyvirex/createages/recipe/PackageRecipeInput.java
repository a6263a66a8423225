/*
 * Presents an ItemStackHandler's slots as recipe input so PackageRecipe.matches can walk them by
 * index, up to the handler's slot count.
 */
package com.cyvirex.createages.recipe;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeInput;
import net.neoforged.neoforge.items.ItemStackHandler;

public record PackageRecipeInput(ItemStackHandler handler) implements RecipeInput {

    @Override
    public ItemStack getItem(int index) {
        return handler.getStackInSlot(index);
    }

    @Override
    public int size() {
        return handler.getSlots();
    }
}
