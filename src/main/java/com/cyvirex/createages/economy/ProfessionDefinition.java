/*
 * Immutable description of one profession: its id, display name, icon stack and ordered list of
 * shipment entries.
 */
package com.cyvirex.createages.economy;

import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public record ProfessionDefinition(
        ResourceLocation id,
        String displayName,
        ItemStack icon,
        List<ProfessionEntry> entries
) {
}
