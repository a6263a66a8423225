/*
 * Registers, on the client only, the screens and block entity renderers for this mod's package
 * assembler and shop. Each menu type is bound to a factory that builds its screen from the menu,
 * the player inventory and the title. Both block entity types get a renderer constructor.
 */
package com.cyvirex.createages.client;

import com.cyvirex.createages.client.render.PackageAssemblerRenderer;
import com.cyvirex.createages.client.render.ShopRenderer;
import com.cyvirex.createages.client.screen.PackageAssemblerScreen;
import com.cyvirex.createages.client.screen.ShopScreen;
import com.cyvirex.createages.registry.ModBlockEntities;
import com.cyvirex.createages.registry.ModMenuTypes;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;

@EventBusSubscriber(modid = "createages", value = Dist.CLIENT)
public class ClientSetup {

    @SubscribeEvent
    public static void registerMenuScreens(RegisterMenuScreensEvent event) {
        // Each lambda only forwards its three arguments to the screen constructor, so a screen is
        // built fresh whenever a menu of that type opens.
        event.register(ModMenuTypes.PACKAGE_ASSEMBLER_MENU.get(),
                (menu, playerInventory, title) -> new PackageAssemblerScreen(menu, playerInventory, title));
        event.register(ModMenuTypes.SHOP_MENU.get(),
                (menu, playerInventory, title) -> new ShopScreen(menu, playerInventory, title));
    }

    @SubscribeEvent
    public static void registerBlockEntityRenderers(EntityRenderersEvent.RegisterRenderers event) {
        // The assembler draws its shaft and the shop its blaze.
        event.registerBlockEntityRenderer(ModBlockEntities.PACKAGE_ASSEMBLER.get(), PackageAssemblerRenderer::new);
        event.registerBlockEntityRenderer(ModBlockEntities.SHOP.get(), ShopRenderer::new);
    }
}
