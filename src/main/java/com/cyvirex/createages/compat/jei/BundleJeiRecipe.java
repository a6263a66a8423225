package com.cyvirex.createages.compat.jei;

import java.util.List;

import net.minecraft.world.item.ItemStack;

/** One entry in the bundle -> contents recipe viewer for a single bundle item. */
public record BundleJeiRecipe(ItemStack bundle, List<ItemStack> contents) {
}
