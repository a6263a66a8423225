/*
 * Loads profession definitions from JSON data files under a fixed data directory whenever
 * resources reload, and exposes the result as a shared static list. Each file is parsed on its
 * own, so a malformed file is logged and dropped without stopping the others from loading. The
 * parsed definitions are sorted by id and published in one assignment, so callers of
 * getProfessions see either the whole previous set or the whole new one. Until the first reload
 * finishes, the list is empty.
 */
package com.cyvirex.createages.economy;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.cyvirex.createages.CreateAges;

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

public class ProfessionManager extends SimpleJsonResourceReloadListener {
    private static final Gson GSON = new Gson();
    private static final String DIRECTORY = "createages/professions";

    /**
     * Replaced as a whole on each reload, never mutated in place; starts empty so callers before
     * the first load get an empty list rather than null.
     */
    private static List<ProfessionDefinition> professions = List.of();

    public ProfessionManager() {
        super(GSON, DIRECTORY);
    }

    @Override
    protected void apply(Map<ResourceLocation, JsonElement> entries, ResourceManager resourceManager, ProfilerFiller profiler) {
        List<ProfessionDefinition> loaded = new ArrayList<>();
        for (Map.Entry<ResourceLocation, JsonElement> entry : entries.entrySet()) {
            try {
                // Any failure here, such as a missing key, a non-object root, an unknown item or
                // an out-of-range value, is caught below and only skips this one file.
                loaded.add(parse(entry.getKey(), GsonHelper.convertToJsonObject(entry.getValue(), "profession")));
            } catch (Exception exception) {
                CreateAges.LOGGER.warn("Skipping invalid profession {}: {}", entry.getKey(), exception.getMessage());
            }
        }
        // Sorting by id string gives a stable order that does not depend on the map's iteration
        // order, e.g. "a:farmer" comes before "a:miner".
        loaded.sort(Comparator.comparing(profession -> profession.id().toString()));
        // The immutable copy keeps callers from changing the published list.
        professions = List.copyOf(loaded);
        CreateAges.LOGGER.info("Loaded {} shipment professions", professions.size());
    }

    private static ProfessionDefinition parse(ResourceLocation id, JsonObject json) {
        // When display_name is absent, the name is derived from the id path, e.g. "iron_miner"
        // becomes "Iron Miner".
        String displayName = GsonHelper.getAsString(json, "display_name", titleCase(id.getPath()));
        ItemStack icon = stackFromItemId(GsonHelper.getAsString(json, "icon"), 1);
        JsonArray entriesJson = GsonHelper.getAsJsonArray(json, "entries");
        List<ProfessionEntry> entries = new ArrayList<>();
        for (JsonElement element : entriesJson) {
            JsonObject entry = GsonHelper.convertToJsonObject(element, "profession entry");
            // The count defaults to 32 when absent and must be between 1 and 64, which
            // stackFromItemId enforces.
            ItemStack input = stackFromItemId(GsonHelper.getAsString(entry, "item"), GsonHelper.getAsInt(entry, "count", 32));
            int points = GsonHelper.getAsInt(entry, "shipment_points");
            if (points <= 0) throw new IllegalArgumentException("shipment_points must be positive");
            // Work defaults to 2400 when the entry leaves it out.
            int work = GsonHelper.getAsInt(entry, "work", 2400);
            if (work <= 0) throw new IllegalArgumentException("work must be positive");
            entries.add(new ProfessionEntry(input, points, work));
        }
        // A profession with an empty entries array is rejected rather than loaded with nothing to
        // ship.
        if (entries.isEmpty()) throw new IllegalArgumentException("profession must contain at least one entry");
        return new ProfessionDefinition(id, displayName, icon, List.copyOf(entries));
    }

    private static ItemStack stackFromItemId(String rawId, int count) {
        ResourceLocation itemId = ResourceLocation.parse(rawId);
        Item item = BuiltInRegistries.ITEM.get(itemId);
        // An unregistered id is looked up as the registry's default entry, so both null and air
        // are treated as unknown items. Invalid id syntax already throws in parse above.
        if (item == null || item == Items.AIR) throw new IllegalArgumentException("Unknown item " + itemId);
        if (count < 1 || count > 64) throw new IllegalArgumentException("count must be between 1 and 64");
        return new ItemStack(item, count);
    }

    /**
     * Turns underscores into spaces and upper-cases each word's first letter, leaving the rest
     * unchanged. Empty pieces from repeated underscores are skipped, so "a__b" gives "A B", not "A
     * B".
     */
    private static String titleCase(String path) {
        String[] words = path.replace('_', ' ').split(" ");
        StringBuilder builder = new StringBuilder();
        for (String word : words) {
            if (word.isEmpty()) continue;
            if (!builder.isEmpty()) builder.append(' ');
            builder.append(Character.toUpperCase(word.charAt(0)));
            if (word.length() > 1) builder.append(word.substring(1));
        }
        return builder.toString();
    }

    public static List<ProfessionDefinition> getProfessions() {
        return professions;
    }
}
