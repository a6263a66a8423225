/*
 * Immutable shipment entry: the stack to ship and the points and work it carries.
 */
package com.cyvirex.createages.economy;

import net.minecraft.world.item.ItemStack;

public record ProfessionEntry(ItemStack input, int shipmentPoints, int work) {
}
