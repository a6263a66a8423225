// Stand-in for Minecraft's Items: air and the few vanilla items the default data and tests name.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public final class Items {
    public static final Item AIR = register("air", new Item.Properties());
    public static final Item IRON_INGOT = register("iron_ingot", new Item.Properties());
    public static final Item GOLD_INGOT = register("gold_ingot", new Item.Properties());
    /**
     * Iron block, piston and cobblestone are plain items here, not BlockItems as in Minecraft.
     */
    public static final Item IRON_BLOCK = register("iron_block", new Item.Properties());
    public static final Item DIAMOND = register("diamond", new Item.Properties());
    public static final Item EMERALD = register("emerald", new Item.Properties());
    public static final Item REDSTONE = register("redstone", new Item.Properties());
    public static final Item PISTON = register("piston", new Item.Properties());
    public static final Item COBBLESTONE = register("cobblestone", new Item.Properties());
    public static final Item IRON_PICKAXE = register("iron_pickaxe", new Item.Properties().stacksTo(1));
    public static final Item ENCHANTED_BOOK = register("enchanted_book", new Item.Properties().stacksTo(1));

    private Items() {
    }

    private static Item register(String name, Item.Properties properties) {
        return BuiltInRegistries.ITEM.register(ResourceLocation.fromNamespaceAndPath("minecraft", name), new Item(properties));
    }
}
