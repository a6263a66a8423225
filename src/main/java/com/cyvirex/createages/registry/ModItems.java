/*
 * Registers a block item for each of the three machines and four bundle items, one per bundle
 * category. Each block item fetches its block from ModBlocks inside its supplier. Blocks register
 * before items, so those holders are bound by the time the suppliers run. The bundle items are all
 * BundleItem and differ only in id.
 */
package com.cyvirex.createages.registry;

import com.cyvirex.createages.bundle.BundleItem;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModItems {
    /**
     * Attached to the mod bus in CreateAges; holders here are unusable before item registration.
     */
    public static final DeferredRegister<Item> ITEMS =
            DeferredRegister.create(Registries.ITEM, "createages");

    public static final DeferredHolder<Item, BlockItem> PACKAGE_ASSEMBLER =
            ITEMS.register("package_assembler", () -> new BlockItem(ModBlocks.PACKAGE_ASSEMBLER.get(), new Item.Properties()));
    public static final DeferredHolder<Item, BlockItem> PORT_STATION =
            ITEMS.register("port_station", () -> new BlockItem(ModBlocks.PORT_STATION.get(), new Item.Properties()));
    public static final DeferredHolder<Item, BlockItem> SHOP =
            ITEMS.register("shop", () -> new BlockItem(ModBlocks.SHOP.get(), new Item.Properties()));

    /**
     * One bundle item per bundle category; BundleManager reads them as Supplier<Item>.
     */
    public static final DeferredHolder<Item, Item> RESOURCE_BUNDLE =
            ITEMS.register("resource_bundle", () -> new BundleItem(new Item.Properties()));
    /**
     * Typed as plain Item like RESOURCE_BUNDLE, though the instance is a BundleItem.
     */
    public static final DeferredHolder<Item, Item> MECHANISM_BUNDLE =
            ITEMS.register("mechanism_bundle", () -> new BundleItem(new Item.Properties()));
    public static final DeferredHolder<Item, Item> RARITY_BUNDLE =
            ITEMS.register("rarity_bundle", () -> new BundleItem(new Item.Properties()));
    /**
     * Registered whether or not an ae2 mod is present; the tests show only the bundle data and JEI
     * category depend on that mod.
     */
    public static final DeferredHolder<Item, Item> AE2_BUNDLE =
            ITEMS.register("ae2_bundle", () -> new BundleItem(new Item.Properties()));
}
