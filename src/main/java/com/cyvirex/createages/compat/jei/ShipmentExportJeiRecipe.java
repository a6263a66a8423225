/*
 * Holds one exported package stack and the shipment points it earns.
 */
package com.cyvirex.createages.compat.jei;

import net.minecraft.world.item.ItemStack;

public record ShipmentExportJeiRecipe(ItemStack packageStack, int shipmentPoints) {
}
