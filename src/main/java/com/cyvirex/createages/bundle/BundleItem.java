package com.cyvirex.createages.bundle;

import com.cyvirex.createages.registry.ModDataComponents;

import java.util.List;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * A bundle item: using it hands the stacks stored in BUNDLE_CONTENTS to the player and uses the
 * bundle up.
 */
public class BundleItem extends Item {
    public BundleItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack bundle = player.getItemInHand(hand);
        if (!level.isClientSide) {
            for (ItemStack content : bundle.getOrDefault(ModDataComponents.BUNDLE_CONTENTS.get(), List.<ItemStack>of())) {
                ItemStack given = content.copy();
                // Whatever does not fit in the inventory drops at the player.
                if (!player.getInventory().add(given)) {
                    player.drop(given, false);
                }
            }
            bundle.shrink(1);
        }
        return InteractionResultHolder.sidedSuccess(bundle, level.isClientSide);
    }
}
