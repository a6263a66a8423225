/*
 * Loads shop offers from data-pack JSON on each resource reload into one static immutable list,
 * which getOffers returns. apply parses every file, logging and skipping any that throw, and sorts
 * the rest by file id so the listing order is stable. Each offer's stack comes either from a
 * bundle looked up in BundleManager or from an item id and count. Cost, category, label and
 * enchantments are parsed the same way in both cases.
 */
package com.cyvirex.createages.economy;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.cyvirex.createages.CreateAges;
import com.cyvirex.createages.bundle.BundleManager;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.SimpleJsonResourceReloadListener;
import net.minecraft.util.GsonHelper;
import net.minecraft.util.profiling.ProfilerFiller;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public class ShopOfferManager extends SimpleJsonResourceReloadListener {
    private static final Gson GSON = new Gson();
    private static final String DIRECTORY = "createages/shop_offers";

    private static List<ShopOffer> offers = List.of();

    public ShopOfferManager() {
        super(GSON, DIRECTORY);
    }

    @Override
    protected void apply(Map<ResourceLocation, JsonElement> entries, ResourceManager resourceManager, ProfilerFiller profiler) {
        List<ShopOffer> loaded = new ArrayList<>();
        for (Map.Entry<ResourceLocation, JsonElement> entry : entries.entrySet()) {
            try {
                loaded.add(parse(entry.getKey(), GsonHelper.convertToJsonObject(entry.getValue(), "shop offer")));
            } catch (Exception exception) {
                CreateAges.LOGGER.warn("Skipping invalid shop offer {}: {}", entry.getKey(), exception.getMessage());
            }
        }
        loaded.sort(Comparator.comparing(offer -> offer.id().toString()));
        offers = List.copyOf(loaded);
        CreateAges.LOGGER.info("Loaded {} shop offers", offers.size());
    }

    /**
     * Checks run in order and any failure rejects the whole file. Enchantments are parsed before
     * the bundle branch, so an invalid enchantment entry drops even a bundle offer.
     */
    private static ShopOffer parse(ResourceLocation fileId, JsonObject json) {
        int cost = GsonHelper.getAsInt(json, "cost");
        if (cost <= 0) {
            throw new IllegalArgumentException("cost must be positive");
        }
        // A missing, empty or whitespace-only category becomes general. Others are trimmed and
        // lowercased, so "Tools" and "tools" share one category.
        String category = GsonHelper.getAsString(json, "category", "general").trim().toLowerCase();
        if (category.isEmpty()) {
            category = "general";
        }
        // Empty when absent.
        String displayName = GsonHelper.getAsString(json, "display_name", "");
        List<ShopOffer.ShopEnchantment> enchantments = parseEnchantments(json);

        // A "bundle" reference takes precedence over a plain "item" entry.
        if (json.has("bundle")) {
            // Bundle offers ignore item and count, and the bundle must be known to BundleManager
            // when this reload runs. The stack is copied so the offer does not share the bundle's
            // stack instance.
            ResourceLocation bundleId = ResourceLocation.parse(GsonHelper.getAsString(json, "bundle"));
            BundleManager.Bundle bundle = BundleManager.getBundle(bundleId);
            if (bundle == null) {
                throw new IllegalArgumentException("Unknown bundle " + bundleId);
            }
            return new ShopOffer(fileId, category, bundle.stack().copy(), cost, displayName, enchantments);
        }

        ResourceLocation itemId = ResourceLocation.parse(GsonHelper.getAsString(json, "item"));
        Item item = BuiltInRegistries.ITEM.get(itemId);
        if (item == null || item == Items.AIR) {
            throw new IllegalArgumentException("Unknown item " + itemId);
        }

        // Bounded to 1–64, as for shipment exports; defaults to 1 when absent.
        int count = GsonHelper.getAsInt(json, "count", 1);
        if (count < 1 || count > 64) {
            throw new IllegalArgumentException("count must be between 1 and 64");
        }

        return new ShopOffer(fileId, category, new ItemStack(item, count), cost, displayName, enchantments);
    }

    /**
     * A missing key gives no enchantments. Each element must be an object with an id and an
     * optional level that defaults to 1. Ids are parsed but not looked up here, and one bad
     * element fails the whole offer.
     */
    private static List<ShopOffer.ShopEnchantment> parseEnchantments(JsonObject json) {
        if (!json.has("enchantments")) {
            return List.of();
        }
        List<ShopOffer.ShopEnchantment> enchantments = new ArrayList<>();
        for (JsonElement element : GsonHelper.getAsJsonArray(json, "enchantments")) {
            JsonObject enchantment = GsonHelper.convertToJsonObject(element, "shop enchantment");
            ResourceLocation enchantmentId = ResourceLocation.parse(GsonHelper.getAsString(enchantment, "id"));
            int level = GsonHelper.getAsInt(enchantment, "level", 1);
            if (level <= 0) {
                throw new IllegalArgumentException("enchantment level must be positive");
            }
            enchantments.add(new ShopOffer.ShopEnchantment(enchantmentId, level));
        }
        return List.copyOf(enchantments);
    }

    public static List<ShopOffer> getOffers() {
        return offers;
    }
}
