// Stand-in for Minecraft's BuiltInRegistries: the static registries that mods register into.
package net.minecraft.core.registries;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;

public final class BuiltInRegistries {
    /** In registration-event order: blocks before the items that name them. */
    public static final Map<ResourceKey<?>, Registry<?>> REGISTRIES = new LinkedHashMap<>();
    /**
     * BLOCK has no default id in this stub, whereas the game's block registry defaults to air.
     */
    public static final Registry<Block> BLOCK = add(Registries.BLOCK, null);
    public static final Registry<Item> ITEM = add(Registries.ITEM, ResourceLocation.parse("minecraft:air"));
    public static final Registry<BlockEntityType<?>> BLOCK_ENTITY_TYPE = add(Registries.BLOCK_ENTITY_TYPE, null);
    public static final Registry<MenuType<?>> MENU = add(Registries.MENU, null);
    public static final Registry<RecipeType<?>> RECIPE_TYPE = add(Registries.RECIPE_TYPE, null);
    public static final Registry<RecipeSerializer<?>> RECIPE_SERIALIZER = add(Registries.RECIPE_SERIALIZER, null);
    public static final Registry<DataComponentType<?>> DATA_COMPONENT_TYPE = add(Registries.DATA_COMPONENT_TYPE, null);

    static {
        // The game's bootstrap: vanilla items and components exist before anything looks them up.
        for (Class<?> type : new Class<?>[] {Items.class, DataComponents.class}) {
            try {
                Class.forName(type.getName(), true, type.getClassLoader());
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private BuiltInRegistries() {
    }

    private static <T> Registry<T> add(ResourceKey<Registry<T>> key, ResourceLocation defaultId) {
        Registry<T> registry = new Registry<>(key, defaultId);
        REGISTRIES.put(key, registry);
        return registry;
    }

    public static Registry<?> registry(ResourceKey<?> key) {
        return REGISTRIES.get(key);
    }
}
