// Stand-in for Minecraft's DataComponents: the vanilla components the code sets.
package net.minecraft.core.component;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.enchantment.ItemEnchantments;

public final class DataComponents {
    public static final DataComponentType<Component> CUSTOM_NAME = register("custom_name",
            DataComponentType.<Component>builder().persistent(Component.CODEC).networkSynchronized(Component.STREAM_CODEC).build());
    public static final DataComponentType<ItemEnchantments> STORED_ENCHANTMENTS = register("stored_enchantments",
            DataComponentType.<ItemEnchantments>builder().persistent(ItemEnchantments.CODEC).networkSynchronized(ItemEnchantments.STREAM_CODEC).build());

    private DataComponents() {
    }

    private static <T> DataComponentType<T> register(String name, DataComponentType<T> type) {
        return BuiltInRegistries.DATA_COMPONENT_TYPE.register(ResourceLocation.fromNamespaceAndPath("minecraft", name), type);
    }
}
