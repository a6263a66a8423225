/*
 * Immutable description of one sellable package: its item stack, point value and shipping effort.
 */
package com.cyvirex.createages.economy;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public record ShipmentExport(ResourceLocation id, ItemStack packageStack, int shipmentPoints, int shippingWork) {
}
