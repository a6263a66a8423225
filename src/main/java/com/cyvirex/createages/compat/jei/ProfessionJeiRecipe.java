package com.cyvirex.createages.compat.jei;

import net.minecraft.world.item.ItemStack;

/** One Package Assembler entry inside a profession recipe viewer. */
public record ProfessionJeiRecipe(String professionName, ItemStack input, int shipmentPoints) {
}
