/*
 * Attaches the mod's content and hooks to NeoForge when the mod is constructed. Each deferred
 * register is handed to the mod event bus so its entries are created when registration runs.
 * Mod-bus listeners add item-handler capabilities for the three machine block entities and a
 * client-bound bundle payload. Game-bus listeners add four data reload listeners and the credits
 * command. A datapack-sync hook carries the bundles that BundleManager loaded out to clients
 * through BundleSyncPayload.
 */
package com.cyvirex.createages;

import com.cyvirex.createages.bundle.BundleManager;
import com.cyvirex.createages.bundle.BundleSyncPayload;
import com.cyvirex.createages.economy.ProfessionManager;
import com.cyvirex.createages.economy.ShipmentCreditsCommands;
import com.cyvirex.createages.economy.ShipmentExportManager;
import com.cyvirex.createages.economy.ShopOfferManager;
import com.cyvirex.createages.registry.ModBlockEntities;
import com.cyvirex.createages.registry.ModBlocks;
import com.cyvirex.createages.registry.ModDataComponents;
import com.cyvirex.createages.registry.ModItems;
import com.cyvirex.createages.registry.ModMenuTypes;
import com.cyvirex.createages.registry.ModRecipes;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.AddReloadListenerEvent;
import net.neoforged.neoforge.event.OnDatapackSyncEvent;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The mod's start: attaches every register to the mod bus and hooks the data, command, capability
 * and network events.
 */
@Mod("createages")
public class CreateAges {
    /**
     * One logger under the mod id, shared by the whole mod.
     */
    public static final Logger LOGGER = LoggerFactory.getLogger("createages");

    /**
     * FML passes the mod's own bus here; registers must be attached before registration fires, or
     * their entries never reach the game registries.
     */
    public CreateAges(IEventBus modEventBus) {
        ModBlocks.BLOCKS.register(modEventBus);
        ModItems.ITEMS.register(modEventBus);
        ModBlockEntities.BLOCK_ENTITIES.register(modEventBus);
        ModMenuTypes.MENUS.register(modEventBus);
        ModRecipes.RECIPE_TYPES.register(modEventBus);
        ModRecipes.RECIPE_SERIALIZERS.register(modEventBus);
        ModDataComponents.DATA_COMPONENTS.register(modEventBus);
        // Capability and payload registration are mod-bus events, so they are hooked here rather
        // than on the game bus.
        modEventBus.addListener(CreateAges::registerCapabilities);
        modEventBus.addListener(CreateAges::registerPayloads);

        // Reload listeners, commands and datapack sync are game events, so they go on
        // NeoForge.EVENT_BUS.
        NeoForge.EVENT_BUS.addListener(CreateAges::addReloadListeners);
        NeoForge.EVENT_BUS.addListener(ShipmentCreditsCommands::register);
        NeoForge.EVENT_BUS.addListener(CreateAges::syncBundles);
    }

    // Lets funnels, hoppers and other automation reach the machines' item handlers.
    private static void registerCapabilities(RegisterCapabilitiesEvent event) {
        event.registerBlockEntity(Capabilities.ItemHandler.BLOCK, ModBlockEntities.PACKAGE_ASSEMBLER.get(),
                (blockEntity, side) -> blockEntity.getItemHandler());
        event.registerBlockEntity(Capabilities.ItemHandler.BLOCK, ModBlockEntities.PORT_STATION.get(),
                (blockEntity, side) -> blockEntity.getItemHandler());
        event.registerBlockEntity(Capabilities.ItemHandler.BLOCK, ModBlockEntities.SHOP.get(),
                (blockEntity, side) -> blockEntity.getItemHandler());
    }

    private static void registerPayloads(RegisterPayloadHandlersEvent event) {
        // Protocol version "1"; registered play-to-client only, so the server may send this
        // payload but clients cannot send it back.
        event.registrar("1").playToClient(BundleSyncPayload.TYPE, BundleSyncPayload.STREAM_CODEC, BundleSyncPayload::handleClient);
    }

    private static void addReloadListeners(AddReloadListenerEvent event) {
        event.addListener(new ProfessionManager());
        event.addListener(new ShipmentExportManager());
        // Bundles load before shop offers, which look bundles up while they parse.
        event.addListener(new BundleManager());
        event.addListener(new ShopOfferManager());
    }

    // A joining player gets the bundle list, and after a reload every player gets it again.
    private static void syncBundles(OnDatapackSyncEvent event) {
        // The list is read at sync time, so after a reload the payload carries the freshly loaded
        // bundles; one payload instance is shared by every recipient.
        BundleSyncPayload payload = new BundleSyncPayload(BundleManager.getBundles());
        event.getRelevantPlayers().forEach(player -> PacketDistributor.sendToPlayer(player, payload));
    }
}
