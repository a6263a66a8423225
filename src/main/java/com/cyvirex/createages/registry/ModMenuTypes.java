/*
 * Registers the mod's two menu types under the createages namespace. Each is created through
 * IMenuTypeExtension, so the client-side menu is built with extra data the server sends in a
 * buffer.
 */
package com.cyvirex.createages.registry;

import com.cyvirex.createages.menu.PackageAssemblerMenu;
import com.cyvirex.createages.menu.ShopMenu;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.inventory.MenuType;
import net.neoforged.neoforge.common.extensions.IMenuTypeExtension;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModMenuTypes {
    public static final DeferredRegister<MenuType<?>> MENUS =
            DeferredRegister.create(Registries.MENU, "createages");

    /**
     * IMenuTypeExtension.create needs a constructor taking a window id, the player inventory and a
     * RegistryFriendlyByteBuf. PackageAssemblerMenu and ShopMenu must both offer that signature.
     */
    public static final DeferredHolder<MenuType<?>, MenuType<PackageAssemblerMenu>> PACKAGE_ASSEMBLER_MENU =
            MENUS.register("package_assembler", () ->
                    IMenuTypeExtension.create(PackageAssemblerMenu::new));

    public static final DeferredHolder<MenuType<?>, MenuType<ShopMenu>> SHOP_MENU =
            MENUS.register("shop", () ->
                    IMenuTypeExtension.create(ShopMenu::new));

}
