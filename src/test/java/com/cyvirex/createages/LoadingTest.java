/*
 * Checks that every registry entry exists and that the shipped data parses into the expected form.
 * For professions, shipment exports, bundles and shop offers, it checks which JSON files are kept
 * or dropped and how defaults and normalisation apply. Each rule test writes files into a temp
 * data dir and builds a Host over it. It then compares a one-line rendering of the manager's list,
 * cut down to the entries from namespace t.
 */
package com.cyvirex.createages;

import static org.junit.jupiter.api.Assertions.*;

import com.cyvirex.createages.bundle.BundleManager;
import com.cyvirex.createages.economy.*;
import com.cyvirex.createages.registry.ModDataComponents;
import host.Host;
import host.World;
import java.nio.file.*;
import java.util.*;
import java.util.function.Function;
import java.util.stream.Collectors;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.BlockItem;
import net.neoforged.fml.ModList;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LoadingTest {
    /**
     * A JSON fragment, with trailing comma and space, naming diamond as the item, to start objects
     * with.
     */
    static final String D = "'item': 'minecraft:diamond', ";
    @TempDir
    Path dir;

    @Test
    void modLoadsAndRegistersEverything() {
        new Host();
        assertTrue(ModList.get().isLoaded("createages"));
        String machines = "package_assembler port_station shop";
        // Ids expected per registry. The port station has no menu, and there is a single recipe
        // type and serializer, for the assembler.
        Map<Registry<?>, String> expected = Map.of(BuiltInRegistries.BLOCK, machines, BuiltInRegistries.BLOCK_ENTITY_TYPE, machines,
                BuiltInRegistries.ITEM, machines + " resource_bundle mechanism_bundle rarity_bundle ae2_bundle",
                BuiltInRegistries.MENU, "package_assembler shop", BuiltInRegistries.RECIPE_TYPE, "package_assembler",
                BuiltInRegistries.RECIPE_SERIALIZER, "package_assembler", BuiltInRegistries.DATA_COMPONENT_TYPE, "bundle_contents");
        // Each short id is placed in the createages namespace, and the id doubles as the failure
        // message.
        expected.forEach((registry, ids) -> Arrays.stream(ids.split(" ")).forEach(id -> assertTrue(registry.containsKey(id(id)), id)));
        // The shop item places the very block registered as shop.
        assertSame(BuiltInRegistries.BLOCK.get(id("shop")), ((BlockItem) BuiltInRegistries.ITEM.get(id("shop"))).getBlock());
    }

    @Test
    void shippedDataLoads() {
        new Host();
        // Rendered as id, display name, icon, then each entry as input stack, points and work.
        assertEquals("createages:smith Smith 1 minecraft:iron_pickaxe [32 minecraft:iron_ingot 40 2400, 16 minecraft:gold_ingot 60 2400]",
                professions());
        assertEquals("createages:iron_blocks 4 minecraft:iron_block 120 1600", exports());
        assertEquals("createages:gem_pack rarities 1 createages:rarity_bundle \"Gem Pack\" [2 minecraft:diamond, 4 minecraft:emerald]; "
                + "createages:iron_pack resources 1 createages:resource_bundle \"Iron Pack\" [32 minecraft:iron_ingot, 4 minecraft:iron_block]; "
                + "createages:piston_pack mechanisms 1 createages:mechanism_bundle \"Piston Pack\" [8 minecraft:piston, 16 minecraft:redstone]",
                bundles());
        assertEquals("createages:cobblestone blocks 64 minecraft:cobblestone 5  []; createages:iron_pack bundles 1 createages:resource_bundle "
                + "\"Iron Pack\" 150  []; createages:mending_book books 1 minecraft:enchanted_book 500 Book of Mending "
                + "[ShopEnchantment[id=minecraft:mending, level=1]]", offers());
    }

    @Test
    void professionRules() throws Exception {
        String entry = "{'icon': 'minecraft:diamond', 'entries': [{'item': 'minecraft:iron_ingot', 'shipment_points': ";
        // master_smith has no display_name and shows as "Master Smith", with count 1 and work 2400
        // by default. a_edge drops the first brace to prepend its name, and shows that count 64,
        // points 1 and work 1 are accepted. Count 65, points 0, work 0, an unknown item, an empty
        // entries list (the later duplicate key wins), a missing icon and unterminated JSON are
        // all dropped.
        load("createages/professions", "master_smith", entry + "5}]}",
                "a_edge", "{'display_name': 'Edge', " + entry.substring(1) + "1, 'count': 64, 'work': 1}]}",
                "bad_count", entry + "5, 'count': 65}]}", "bad_points", entry + "0}]}", "bad_work", entry + "5, 'work': 0}]}",
                "bad_item", entry.replace("iron_ingot", "not_an_item") + "5}]}", "no_entries", entry + "0}], 'entries': []}",
                "no_icon", entry.replace("icon", "x") + "5}]}", "broken", entry);
        // Sorted by id, so a_edge comes before master_smith.
        assertEquals("t:a_edge Edge 1 minecraft:diamond [64 minecraft:iron_ingot 1 1]; "
                + "t:master_smith Master Smith 1 minecraft:diamond [32 minecraft:iron_ingot 5 2400]", tail(professions()));
    }

    @Test
    void shipmentExportRules() throws Exception {
        // Defaults are count 1 and shipping_work 1600. Count must lie between 1 and 64, and points
        // and work must be at least 1. Unknown items, missing points and non-object JSON are
        // dropped.
        load("createages/shipment_exports", "plain", "{" + D + "'shipment_points': 3}",
                "edge", "{" + D + "'count': 64, 'shipment_points': 1, 'shipping_work': 1}",
                "bad_item", "{'item': 'minecraft:not_an_item', 'shipment_points': 3}",
                "bad_low", "{" + D + "'count': 0, 'shipment_points': 3}", "bad_high", "{" + D + "'count': 65, 'shipment_points': 3}",
                "bad_points", "{" + D + "'shipment_points': 0}", "bad_work", "{" + D + "'shipment_points': 3, 'shipping_work': 0}",
                "no_points", "{" + D + "'count': 2}", "broken", "[1, 2]");
        // Rendered as id, package stack, points and shipping work.
        assertEquals("t:edge 64 minecraft:diamond 1 1; t:plain 1 minecraft:diamond 3 1600", tail(exports()));
    }

    @Test
    void bundleRules() throws Exception {
        // Shared start of a contents array holding one piston, left open so a count can be added.
        String contents = "'contents': [{'item': 'minecraft:piston'";
        // kit's category is trimmed and lowercased to mechanisms, which picks mechanism_bundle,
        // and piston defaults to count 1. weapons, ae2 (while no ae2 mod is listed), an unknown
        // item, count 65, empty contents, a missing category and broken JSON are all dropped.
        load("bundles", "kit", "{'category': ' Mechanisms ', " + contents + "}, {" + D + "'count': 64}]}",
                "bad_category", "{'category': 'weapons', " + contents + "}]}", "ae2", "{'category': 'ae2', " + contents + "}]}",
                "bad_item", "{'category': 'resources', 'contents': [{'item': 'minecraft:not_an_item'}]}",
                "bad_count", "{'category': 'resources', " + contents + ", 'count': 65}]}",
                "empty", "{'category': 'resources', 'contents': []}", "no_category", "{" + contents + "}]}", "broken", "{'category'");
        // A bundle is a single item whose contents keep file order: piston, then 64 diamonds.
        assertEquals("t:kit mechanisms 1 createages:mechanism_bundle [1 minecraft:piston, 64 minecraft:diamond]", tail(bundles()));
    }

    @Test
    void shopOfferRules() throws Exception {
        // Category defaults to general, is trimmed and lowercased, and a blank one falls back to
        // general. A bundle key replaces item and count, giving one rarity_bundle named Gem Pack.
        // Enchantment level defaults to 1. Cost 0, count 65, level 0, an unknown bundle, a missing
        // cost and broken JSON are dropped.
        load("createages/shop_offers", "a_plain", "{" + D + "'cost': 7}",
                "cased", "{'item': 'minecraft:emerald', 'count': 64, 'cost': 1, 'category': '  Tools ', 'display_name': 'Gems', "
                        + "'enchantments': [{'id': 'minecraft:fortune'}, {'id': 'minecraft:unbreaking', 'level': 3}]}",
                "blank", "{" + D + "'cost': 1, 'category': '  '}",
                "bundled", "{'bundle': 'createages:gem_pack', 'item': 'minecraft:not_an_item', 'count': 99, 'cost': 2}",
                "bad_item", "{'item': 'minecraft:not_an_item', 'cost': 1}", "bad_bundle", "{'bundle': 't:nope', " + D + "'cost': 1}",
                "bad_cost", "{" + D + "'cost': 0}", "bad_count", "{" + D + "'count': 65, 'cost': 1}",
                "bad_level", "{" + D + "'cost': 1, 'enchantments': [{'id': 'minecraft:fortune', 'level': 0}]}",
                "no_cost", "{" + D + "'count': 2}", "broken", "{" + D + "'cost': }");
        // A missing display name renders as empty, which gives the double space before the
        // enchantment list.
        assertEquals("t:a_plain general 1 minecraft:diamond 7  []; t:blank general 1 minecraft:diamond 1  []; t:bundled general 1 "
                + "createages:rarity_bundle \"Gem Pack\" 2  []; t:cased tools 64 minecraft:emerald 1 Gems [ShopEnchantment[id="
                + "minecraft:fortune, level=1], ShopEnchantment[id=minecraft:unbreaking, level=3]]", tail(offers()));
        // Index 5 is t:bundled: three shipped offers, then a_plain, blank and bundled, sorted by
        // id.
        assertEquals("[2 minecraft:diamond, 4 minecraft:emerald]",
                String.valueOf(ShopOfferManager.getOffers().get(5).result().get(ModDataComponents.BUNDLE_CONTENTS.get())));
        // The offer holds its own stack, separate from the bundle's.
        assertNotSame(BundleManager.getBundle(id("gem_pack")).stack(), ShopOfferManager.getOffers().get(5).result());
    }

    /**
     * Arguments alternate between file name and JSON. Single quotes become double quotes, and the
     * new Host is built over the directory so the files are read.
     */
    private void load(String folder, String... files) throws Exception {
        Path data = Files.createDirectories(dir.resolve("data/t/" + folder));
        for (int i = 0; i < files.length; i += 2) Files.writeString(data.resolve(files[i] + ".json"), files[i + 1].replace('\'', '"'));
        new Host(new World(), List.of(dir));
    }

    /**
     * Each renderer joins one entry per item with "; ", in list order.
     */
    private static String professions() {
        return show(ProfessionManager.getProfessions(), p -> p.id() + " " + p.displayName() + " " + p.icon() + " "
                + p.entries().stream().map(e -> e.input() + " " + e.shipmentPoints() + " " + e.work()).toList());
    }

    private static String exports() {
        return show(ShipmentExportManager.getExports(), e -> e.id() + " " + e.packageStack() + " " + e.shipmentPoints() + " " + e.shippingWork());
    }

    private static String bundles() {
        return show(BundleManager.getBundles(), b -> b.id() + " " + b.category() + " " + b.stack() + " "
                + b.stack().get(ModDataComponents.BUNDLE_CONTENTS.get()));
    }

    private static String offers() {
        return show(ShopOfferManager.getOffers(), o -> o.id() + " " + o.category() + " " + o.result() + " " + o.cost() + " "
                + o.displayName() + " " + o.enchantments());
    }

    /**
     * Maps each element with f and joins with "; ".
     */
    private static <T> String show(List<T> list, Function<T, String> f) {
        return list.stream().map(f).collect(Collectors.joining("; "));
    }

    // The mod's own data sorts before the test pack's namespace t.
    private static String tail(String shown) {
        // Skips the two characters "; " so the result starts at the first t entry; for example
        // "createages:a …; t:b …" becomes "t:b …".
        return shown.substring(shown.indexOf("; t:") + 2);
    }

    /**
     * Builds ids in the createages namespace.
     */
    private static ResourceLocation id(String path) {
        return ResourceLocation.fromNamespaceAndPath("createages", path);
    }
}
