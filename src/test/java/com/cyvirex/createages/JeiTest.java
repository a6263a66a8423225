/*
 * Starts JEI against a simulated host and renders each category as its catalysts, recipe count and
 * first recipe's slot roles and stacks. It also checks the assembler category's title, icon and
 * drawn points text. It checks which points on the open shop screen JEI resolves to an ingredient.
 * A second test writes an ae2 bundle into a temp data dir and checks that its category appears
 * only after ae2 is added to the mod list. It also checks that the outputs wrap into rows of six.
 */
package com.cyvirex.createages;

import static org.junit.jupiter.api.Assertions.*;

import com.cyvirex.createages.compat.jei.BundleContentsRecipeCategory;
import com.cyvirex.createages.compat.jei.PackageAssemblerRecipeCategory;
import com.cyvirex.createages.registry.ModItems;
import host.Host;
import host.World;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.*;
import java.util.stream.Collectors;
import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.runtime.IClickableIngredient;
import mezz.jei.library.JeiStarter;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.fml.ModList;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class JeiTest {
    /**
     * A fresh directory per test, used as an extra data pack root.
     */
    @TempDir
    Path dir;

    @Test
    @SuppressWarnings({"unchecked", "rawtypes"})
    void jeiShowsCategoriesRecipesAndHoveredOffer() throws Exception {
        Host host = new Host();
        ServerPlayer alice = host.join("Alice");
        JeiStarter jei = new JeiStarter().start();
        Map<String, String> shown = new TreeMap<>();
        // RecipeType is used raw here, which is why the method suppresses unchecked and rawtypes
        // warnings.
        for (RecipeType type : jei.categories.keySet()) {
            List<JeiStarter.SlotView> slots = jei.layout(type, jei.recipes.get(type).get(0));
            // The key is the category uid. The value is the catalysts, the recipe count, then each
            // slot of the first recipe as role plus stacks. TreeMap keeps the keys sorted, so the
            // string is stable.
            shown.put(type.getUid().toString(), jei.catalysts.get(type) + " " + jei.recipes.get(type).size() + ": "
                    + slots.stream().map(s -> s.role() + "" + s.stacks()).collect(Collectors.joining(" ")));
        }
        // Bundle categories show the bundle as input and its contents as outputs. The assembler
        // category for createages/smith and the export category have no catalyst entry, hence
        // null, and show the machine as a CATALYST slot.
        assertEquals("{createages:bundle_mechanisms=[1 createages:mechanism_bundle] 1: INPUT[1 createages:mechanism_bundle \"Piston Pack\"]"
                + " OUTPUT[8 minecraft:piston] OUTPUT[16 minecraft:redstone], createages:bundle_rarities=[1 createages:rarity_bundle] 1:"
                + " INPUT[1 createages:rarity_bundle \"Gem Pack\"] OUTPUT[2 minecraft:diamond] OUTPUT[4 minecraft:emerald],"
                + " createages:bundle_resources=[1 createages:resource_bundle] 1: INPUT[1 createages:resource_bundle \"Iron Pack\"]"
                + " OUTPUT[32 minecraft:iron_ingot] OUTPUT[4 minecraft:iron_block], createages:package_assembler_createages/smith=null 2:"
                + " INPUT[32 minecraft:iron_ingot] CATALYST[1 createages:package_assembler], createages:shipment_export=null 1:"
                + " INPUT[4 minecraft:iron_block] CATALYST[1 createages:port_station]}", shown.toString());
        // Assembler recipe types are derived per profession id.
        RecipeType smith = PackageAssemblerRecipeCategory.recipeTypeFor(ResourceLocation.parse("createages:smith"));
        // A 16×16 target that records what the icon draws, read back through icon.items.
        GuiGraphics icon = new GuiGraphics(16, 16);
        jei.categories.get(smith).getIcon().draw(icon, 0, 0);
        assertEquals("Assembler: Smith 1 minecraft:iron_pickaxe", jei.categories.get(smith).getTitle().getString() + " " + icon.items.get(0).text());
        // The drawn text shows the 40 points that the smith's 32-iron-ingot entry gives.
        assertTrue(jei.draw(smith, jei.recipes.get(smith).get(0)).texts.stream().anyMatch(t -> t.text().equals("+40 SP")));

        host.place(alice, new BlockPos(1, 0, 0), ModItems.SHOP.get());
        host.use(alice, new BlockPos(1, 0, 0));
        AbstractContainerScreen<?> screen = (AbstractContainerScreen<?>) host.client().screen;
        // Offsets 20 and 95 from the screen origin are the base point for the probes below.
        int x = field(screen, "leftPos") + 20, y = field(screen, "topPos") + 95;
        // At (x+17, y+17) JEI resolves the 64-cobblestone offer; the next two probes, at (x+18, y)
        // and (x, y+54), resolve nothing.
        assertEquals("Optional[64 minecraft:cobblestone]", jei.ingredientUnderMouse(screen, x + 17, y + 17).map(IClickableIngredient::getIngredient).toString());
        assertTrue(jei.ingredientUnderMouse(screen, x + 18, y).isEmpty());
        assertTrue(jei.ingredientUnderMouse(screen, x, y + 54).isEmpty());
    }

    @Test
    @SuppressWarnings({"unchecked", "rawtypes"})
    void ae2BundlesShowOnlyWithAe2InRowsOfSix() throws Exception {
        // Writes bundle t:me with 7 diamond entries followed by one emerald, 8 contents in all.
        Path bundles = Files.createDirectories(dir.resolve("data/t/bundles"));
        Files.writeString(bundles.resolve("me.json"), "{\"category\": \"ae2\", \"contents\": ["
                + "{\"item\": \"minecraft:diamond\"}, ".repeat(7) + "{\"item\": \"minecraft:emerald\"}]}");
        RecipeType ae2 = BundleContentsRecipeCategory.recipeTypeFor("ae2");
        // With no ae2 in the mod list, the ae2 category is not registered at all.
        assertFalse(startJei().categories.containsKey(ae2));
        // Mutates the shared mod list; the finally block removes ae2 again so later tests do not
        // see it.
        ModList.get().getModIds().add("ae2");
        try {
            JeiStarter jei = startJei();
            assertEquals("[1 createages:ae2_bundle]", jei.catalysts.get(ae2).toString());
            List<JeiStarter.SlotView> slots = jei.layout(ae2, jei.recipes.get(ae2).get(0));
            // The input sits at 8,24. Outputs start at 54,6 and step 18 to the right through six
            // columns, ending at 144,6. The seventh and eighth wrap to the second row at 54,24 and
            // 72,24. The eighth is slot index 8 and holds the emerald.
            assertEquals("INPUT 8,24, OUTPUT 54,6, OUTPUT 72,6, OUTPUT 90,6, OUTPUT 108,6, OUTPUT 126,6, OUTPUT 144,6, OUTPUT 54,24,"
                    + " OUTPUT 72,24 [1 minecraft:emerald]", slots.stream().map(s -> s.role() + " " + s.x() + "," + s.y())
                    .collect(Collectors.joining(", ")) + " " + slots.get(8).stacks());
        } finally {
            ModList.get().getModIds().remove("ae2");
        }
    }

    /**
     * Builds a host over the temp data dir and joins a player, so the bundle list is synced, then
     * starts a fresh JEI.
     */
    private JeiStarter startJei() throws ReflectiveOperationException {
        new Host(new World(), List.of(dir)).join("Alice");
        return new JeiStarter().start();
    }

    /**
     * leftPos and topPos are declared on AbstractContainerScreen, so reflection reads them through
     * that class rather than the screen's own class.
     */
    private static int field(Object screen, String name) throws ReflectiveOperationException {
        var field = AbstractContainerScreen.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.getInt(screen);
    }
}
