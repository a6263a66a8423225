/*
 * Loads shipment export definitions from data-pack JSON on each resource reload and exposes them
 * through static lookups. apply parses every file into a ShipmentExport, logging and skipping any
 * that throw, and sorts the results by file id. It then publishes an immutable list and an
 * immutable item-keyed index. Both static fields are replaced together on reload, never mutated,
 * so getExports and findFor read whatever snapshot the last reload left. Before the first reload
 * both are empty.
 */
package com.cyvirex.createages.economy;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.cyvirex.createages.CreateAges;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.SimpleJsonResourceReloadListener;
import net.minecraft.util.GsonHelper;
import net.minecraft.util.profiling.ProfilerFiller;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public class ShipmentExportManager extends SimpleJsonResourceReloadListener {
    private static final Gson GSON = new Gson();
    private static final String DIRECTORY = "createages/shipment_exports";

    private static List<ShipmentExport> exports = List.of();
    private static Map<Item, List<ShipmentExport>> exportsByItem = Map.of();

    public ShipmentExportManager() {
        super(GSON, DIRECTORY);
    }

    @Override
    protected void apply(Map<ResourceLocation, JsonElement> entries, ResourceManager resourceManager, ProfilerFiller profiler) {
        List<ShipmentExport> loaded = new ArrayList<>();
        for (Map.Entry<ResourceLocation, JsonElement> entry : entries.entrySet()) {
            try {
                loaded.add(parse(entry.getKey(), GsonHelper.convertToJsonObject(entry.getValue(), "shipment export")));
            } catch (Exception exception) {
                CreateAges.LOGGER.warn("Skipping invalid shipment export {}: {}", entry.getKey(), exception.getMessage());
            }
        }
        // Sorting by id makes the order independent of map iteration. The order carries into each
        // per-item list, so findFor prefers the matching export with the lowest id.
        loaded.sort(Comparator.comparing(export -> export.id().toString()));
        exports = List.copyOf(loaded);
        exportsByItem = indexByItem(exports);
        CreateAges.LOGGER.info("Loaded {} shipment exports", exports.size());
    }

    private static Map<Item, List<ShipmentExport>> indexByItem(List<ShipmentExport> loaded) {
        Map<Item, List<ShipmentExport>> indexed = new HashMap<>();
        for (ShipmentExport export : loaded) {
            indexed.computeIfAbsent(export.packageStack().getItem(), item -> new ArrayList<>()).add(export);
        }
        indexed.replaceAll((item, list) -> List.copyOf(list));
        return Map.copyOf(indexed);
    }

    /**
     * Any thrown exception rejects only this file; apply catches it and logs the message with the
     * file id.
     */
    private static ShipmentExport parse(ResourceLocation fileId, JsonObject json) {
        ResourceLocation itemId = ResourceLocation.parse(GsonHelper.getAsString(json, "item"));
        Item item = BuiltInRegistries.ITEM.get(itemId);
        // Both an id the registry lookup does not resolve and air are rejected, so every export
        // has a real item to match.
        if (item == null || item == Items.AIR) {
            throw new IllegalArgumentException("Unknown item " + itemId);
        }

        int count = GsonHelper.getAsInt(json, "count", 1);
        if (count < 1 || count > 64) {
            throw new IllegalArgumentException("count must be between 1 and 64");
        }

        // Required: getAsInt without a default throws when the key is absent.
        int shipmentPoints = GsonHelper.getAsInt(json, "shipment_points");
        if (shipmentPoints <= 0) {
            throw new IllegalArgumentException("shipment_points must be positive");
        }

        // Optional; defaults to 1600 when absent.
        int shippingWork = GsonHelper.getAsInt(json, "shipping_work", 1600);
        if (shippingWork <= 0) {
            throw new IllegalArgumentException("shipping_work must be positive");
        }

        return new ShipmentExport(fileId, new ItemStack(item, count), shipmentPoints, shippingWork);
    }

    public static List<ShipmentExport> getExports() {
        return exports;
    }

    // Returns the first export for this item whose required count the stack meets.
    public static Optional<ShipmentExport> findFor(ItemStack stack) {
        if (stack.isEmpty()) {
            return Optional.empty();
        }

        List<ShipmentExport> candidates = exportsByItem.get(stack.getItem());
        if (candidates == null) {
            return Optional.empty();
        }

        // Only the item and count are compared, not other stack data. Example: with exports a
        // needing 16 and b needing 4, a stack of 8 skips a and returns b, while a stack of 20
        // returns a.
        for (ShipmentExport export : candidates) {
            ItemStack required = export.packageStack();
            if (stack.getCount() >= required.getCount()) {
                return Optional.of(export);
            }
        }
        return Optional.empty();
    }
}
