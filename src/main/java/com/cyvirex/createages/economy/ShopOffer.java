/*
 * Immutable shop listing that pairs a purchasable stack with its cost, category, label and
 * enchantment id/level pairs.
 */
package com.cyvirex.createages.economy;

import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public record ShopOffer(ResourceLocation id, String category, ItemStack result, int cost, String displayName, List<ShopEnchantment> enchantments) {
    public record ShopEnchantment(ResourceLocation id, int level) {
    }
}
