/*
 * Loads bundle definitions from JSON data files at each resource reload. Each valid file becomes a
 * stack of its category's item that carries the listed contents and an optional custom name, while
 * files that fail validation are logged and skipped one by one. The results live in two static
 * collections, a list sorted by id and a map keyed by id, which getBundles and getBundle read.
 * setBundles replaces both from a synced list, and the stream codec lets a bundle be sent over the
 * network.
 */
package com.cyvirex.createages.bundle;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.cyvirex.createages.CreateAges;
import com.cyvirex.createages.registry.ModDataComponents;
import com.cyvirex.createages.registry.ModItems;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.SimpleJsonResourceReloadListener;
import net.minecraft.util.GsonHelper;
import net.minecraft.util.profiling.ProfilerFiller;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.fml.ModList;

/**
 * Bundles loaded from data files: {@code data/<ns>/bundles/<name>.json}.
 * <pre>
 * { "name": "Iron Pack", "category": "resources",
 *   "contents": [ { "item": "minecraft:iron_ingot", "count": 32 } ] }
 * </pre>
 * Categories: resources, mechanisms, rarities, ae2 (ae2 only when AE2 is loaded).
 */
public class BundleManager extends SimpleJsonResourceReloadListener {
    private static final Gson GSON = new Gson();
    private static final String DIRECTORY = "bundles";

    /**
     * Maps each accepted category name to the item whose stack represents bundles of that
     * category; parse rejects any other category.
     */
    private static final Map<String, Supplier<Item>> CATEGORY_ITEMS = Map.of(
            "resources", ModItems.RESOURCE_BUNDLE,
            "mechanisms", ModItems.MECHANISM_BUNDLE,
            "rarities", ModItems.RARITY_BUNDLE,
            "ae2", ModItems.AE2_BUNDLE);

    /**
     * The stack is the finished bundle item built by parse, with its contents and name already
     * set.
     */
    public record Bundle(ResourceLocation id, String category, ItemStack stack) {}

    public static final StreamCodec<RegistryFriendlyByteBuf, Bundle> STREAM_CODEC = StreamCodec.composite(
            ResourceLocation.STREAM_CODEC, Bundle::id,
            ByteBufCodecs.STRING_UTF8, Bundle::category,
            ItemStack.STREAM_CODEC, Bundle::stack,
            Bundle::new);

    /**
     * Both collections are replaced as a whole, never changed in place, and stay empty until the
     * first reload or sync.
     */
    private static List<Bundle> bundles = List.of();
    private static Map<ResourceLocation, Bundle> bundlesById = Map.of();

    public BundleManager() {
        super(GSON, DIRECTORY);
    }

    @Override
    protected void apply(Map<ResourceLocation, JsonElement> entries, ResourceManager resourceManager, ProfilerFiller profiler) {
        List<Bundle> loaded = new ArrayList<>();
        // A failing entry, whether from a bad JSON shape or a rule in parse, is logged and
        // skipped, so one bad file does not stop the others from loading.
        for (Map.Entry<ResourceLocation, JsonElement> entry : entries.entrySet()) {
            try {
                loaded.add(parse(entry.getKey(), GsonHelper.convertToJsonObject(entry.getValue(), "bundle")));
            } catch (Exception exception) {
                CreateAges.LOGGER.warn("Skipping invalid bundle {}: {}", entry.getKey(), exception.getMessage());
            }
        }
        // Sorting by the id's string form gives an order that does not depend on how the input map
        // iterates.
        loaded.sort(Comparator.comparing(bundle -> bundle.id().toString()));
        bundles = List.copyOf(loaded);
        // The ids come from the reload map's keys, so each one is distinct and building the map
        // cannot collide.
        bundlesById = bundles.stream().collect(Collectors.toUnmodifiableMap(Bundle::id, bundle -> bundle));
        CreateAges.LOGGER.info("Loaded {} bundles", bundles.size());
    }

    private static Bundle parse(ResourceLocation id, JsonObject json) {
        // The category is trimmed and lowercased first, so " Resources " matches "resources".
        String category = GsonHelper.getAsString(json, "category").trim().toLowerCase();
        // This check runs before the map lookup, so an ae2 bundle without the mod gets its own
        // message instead of the unknown-category one.
        if ("ae2".equals(category) && !ModList.get().isLoaded("ae2")) {
            throw new IllegalArgumentException("AE2 is not loaded");
        }
        Supplier<Item> categoryItem = CATEGORY_ITEMS.get(category);
        if (categoryItem == null) {
            throw new IllegalArgumentException("Unknown category '" + category + "' (use resources/mechanisms/rarities/ae2)");
        }
        List<ItemStack> contents = new ArrayList<>();
        for (JsonElement element : GsonHelper.getAsJsonArray(json, "contents")) {
            JsonObject object = GsonHelper.convertToJsonObject(element, "bundle entry");
            ResourceLocation itemId = ResourceLocation.parse(GsonHelper.getAsString(object, "item"));
            // Unknown ids are rejected rather than resolved, so one bad entry fails the whole
            // bundle.
            if (!BuiltInRegistries.ITEM.containsKey(itemId)) {
                throw new IllegalArgumentException("Unknown item " + itemId);
            }
            Item item = BuiltInRegistries.ITEM.get(itemId);
            // Count defaults to 1 when absent and must lie between 1 and 64; a count of 0 or 65
            // throws.
            int count = GsonHelper.getAsInt(object, "count", 1);
            if (count < 1 || count > 64) {
                throw new IllegalArgumentException("count must be between 1 and 64");
            }
            contents.add(new ItemStack(item, count));
        }
        if (contents.isEmpty()) {
            throw new IllegalArgumentException("bundle has no contents");
        }

        ItemStack stack = new ItemStack(categoryItem.get());
        // The contents are stored on the stack as an unmodifiable copy of the parsed list.
        stack.set(ModDataComponents.BUNDLE_CONTENTS.get(), List.copyOf(contents));
        // An absent or empty name leaves the item with its default name.
        String name = GsonHelper.getAsString(json, "name", "");
        if (!name.isEmpty()) {
            stack.set(DataComponents.CUSTOM_NAME, Component.literal(name));
        }
        return new Bundle(id, category, stack);
    }

    public static List<Bundle> getBundles() { return bundles; }
    public static Bundle getBundle(ResourceLocation id) { return bundlesById.get(id); }

    /**
     * Callers must pass bundles with distinct ids, because Collectors.toUnmodifiableMap throws on
     * a duplicate key.
     */
    public static void setBundles(List<Bundle> synced) {
        bundles = List.copyOf(synced);
        bundlesById = bundles.stream().collect(Collectors.toUnmodifiableMap(Bundle::id, bundle -> bundle));
    }
}
