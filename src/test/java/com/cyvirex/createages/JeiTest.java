package com.cyvirex.createages;

import static org.junit.jupiter.api.Assertions.*;

import com.cyvirex.createages.registry.ModItems;
import host.Host;
import java.util.*;
import java.util.stream.Collectors;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.runtime.IClickableIngredient;
import mezz.jei.library.JeiStarter;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import org.junit.jupiter.api.Test;

class JeiTest {
    @Test
    @SuppressWarnings({"unchecked", "rawtypes"})
    void jeiShowsCategoriesRecipesAndHoveredOffer() throws Exception {
        Host host = new Host();
        ServerPlayer alice = host.join("Alice");
        JeiStarter jei = new JeiStarter().start();
        Map<String, String> shown = new TreeMap<>();
        for (RecipeType type : jei.categories.keySet()) {
            List<JeiStarter.SlotView> slots = jei.layout(type, jei.recipes.get(type).get(0));
            shown.put(type.getUid().toString(), jei.catalysts.get(type) + " " + jei.recipes.get(type).size() + ": "
                    + slots.stream().map(s -> s.role() + "" + s.stacks()).collect(Collectors.joining(" ")));
        }
        assertEquals("{createages:bundle_mechanisms=[1 createages:mechanism_bundle] 1: INPUT[1 createages:mechanism_bundle \"Piston Pack\"]"
                + " OUTPUT[8 minecraft:piston] OUTPUT[16 minecraft:redstone], createages:bundle_rarities=[1 createages:rarity_bundle] 1:"
                + " INPUT[1 createages:rarity_bundle \"Gem Pack\"] OUTPUT[2 minecraft:diamond] OUTPUT[4 minecraft:emerald],"
                + " createages:bundle_resources=[1 createages:resource_bundle] 1: INPUT[1 createages:resource_bundle \"Iron Pack\"]"
                + " OUTPUT[32 minecraft:iron_ingot] OUTPUT[4 minecraft:iron_block], createages:package_assembler_smith=null 2:"
                + " INPUT[32 minecraft:iron_ingot] CATALYST[1 createages:package_assembler], createages:shipment_export=null 1:"
                + " INPUT[4 minecraft:iron_block] CATALYST[1 createages:port_station]}", shown.toString());

        host.place(alice, new BlockPos(1, 0, 0), ModItems.SHOP.get());
        host.use(alice, new BlockPos(1, 0, 0));
        AbstractContainerScreen<?> screen = (AbstractContainerScreen<?>) host.client().screen;
        int x = field(screen, "leftPos") + 20, y = field(screen, "topPos") + 95;
        assertEquals("Optional[64 minecraft:cobblestone]", jei.ingredientUnderMouse(screen, x + 17, y + 17).map(IClickableIngredient::getIngredient).toString());
        assertTrue(jei.ingredientUnderMouse(screen, x + 18, y).isEmpty());
        assertTrue(jei.ingredientUnderMouse(screen, x, y + 54).isEmpty());
    }

    private static int field(Object screen, String name) throws ReflectiveOperationException {
        var field = AbstractContainerScreen.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.getInt(screen);
    }
}
