/*
 * Runs the bundle flow on a simulated host. It checks the shipped iron_pack bundle's stack, then
 * buys it in a shop using credits and a menu button click. It then opens the bought bundle and
 * checks what lands in the inventory. Other tests cover overflow drops when the inventory is full,
 * and the bundle list being swapped for decoded copies when a client joins.
 */
package com.cyvirex.createages;

import static org.junit.jupiter.api.Assertions.*;

import com.cyvirex.createages.bundle.BundleManager;
import com.cyvirex.createages.economy.ShopOffer;
import com.cyvirex.createages.economy.ShopOfferManager;
import com.cyvirex.createages.registry.ModDataComponents;
import com.cyvirex.createages.registry.ModItems;

import java.util.List;

import host.Host;
import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import org.junit.jupiter.api.Test;

class BundlesTest {
    /**
     * Id of the shipped iron_pack bundle, which holds 32 iron ingots and 4 iron blocks.
     */
    private static final ResourceLocation IRON_PACK = ResourceLocation.fromNamespaceAndPath("createages", "iron_pack");

    /**
     * Sums counts over main inventory slots 0–35 only, matching by item alone, so components on
     * the stacks are ignored.
     */
    private static int count(ServerPlayer player, ItemStack wanted) {
        int total = 0;
        for (int i = 0; i < 36; i++) {
            ItemStack stack = player.getInventory().getItem(i);
            if (ItemStack.isSameItem(stack, wanted)) total += stack.getCount();
        }
        return total;
    }

    @Test
    void bundleIsBuiltSoldAndOpened() {
        Host host = new Host();
        ServerPlayer alice = host.join("Alice");
        // Taken from the server-side list before any purchase, to compare against what the shop
        // sells.
        ItemStack bundle = BundleManager.getBundle(IRON_PACK).stack();
        assertSame(ModItems.RESOURCE_BUNDLE.get(), bundle.getItem());
        assertEquals("Iron Pack", bundle.get(DataComponents.CUSTOM_NAME).getString());
        List<ItemStack> contents = bundle.get(ModDataComponents.BUNDLE_CONTENTS.get());
        assertTrue(ItemStack.matches(new ItemStack(Items.IRON_INGOT, 32), contents.get(0)));
        assertTrue(ItemStack.matches(new ItemStack(Items.IRON_BLOCK, 4), contents.get(1)));

        BlockPos shop = new BlockPos(1, 0, 0);
        host.place(alice, shop, ModItems.SHOP.get());
        // 200 credits covers the iron_pack offer, whose cost LoadingTest shows as 150.
        host.command(alice, "createages credits add Alice 200");
        host.use(alice, shop);
        // The first offer in the bundles category; its index in the full offer list doubles as the
        // menu button id.
        ShopOffer offer = ShopOfferManager.getOffers().stream().filter(o -> o.category().equals("bundles")).findFirst().orElseThrow();
        int id = ShopOfferManager.getOffers().indexOf(offer);
        // The click goes through the client game mode against the menu opened by the shop use
        // above.
        host.client().gameMode.handleInventoryButtonClick(alice.containerMenu.containerId, id);
        ItemStack bought = alice.getInventory().getItem(0);
        assertTrue(ItemStack.matches(bundle, bought));
        // The sold stack matches the offer's result but is a separate object, so using it cannot
        // consume the offer.
        assertNotSame(offer.result(), bought);

        host.useItem(alice);
        // The bundle is shrunk by one, and a single bundle leaves slot 0 empty.
        assertTrue(alice.getInventory().getItem(0).isEmpty());
        assertEquals(32, count(alice, new ItemStack(Items.IRON_INGOT)));
        assertEquals(4, count(alice, new ItemStack(Items.IRON_BLOCK)));
        // Opening must not drain the stacks the offer's bundle shares with the one sold.
        List<ItemStack> offered = offer.result().get(ModDataComponents.BUNDLE_CONTENTS.get());
        assertTrue(ItemStack.matches(new ItemStack(Items.IRON_INGOT, 32), offered.get(0)));
    }

    @Test
    void whatDoesNotFitDropsAtThePlayer() {
        Host host = new Host();
        ServerPlayer alice = host.join("Alice");
        alice.getInventory().setItem(0, BundleManager.getBundle(IRON_PACK).stack().copy());
        // Slot 1 has room for 4 ingots: of 32, 4 top it up to 64 and 28 drop. The bundle still
        // fills slot 0 during the loop, because it is shrunk only after the loop, so the 4 iron
        // blocks find no space and drop too.
        alice.getInventory().setItem(1, new ItemStack(Items.IRON_INGOT, 60));
        for (int i = 2; i < 36; i++) alice.getInventory().setItem(i, new ItemStack(Items.COBBLESTONE, 64));
        host.useItem(alice);
        assertEquals(64, alice.getInventory().getItem(1).getCount());
        // Every entity in the level is cast to ItemEntity, so this relies on the drops being the
        // only entities.
        List<ItemStack> dropped = host.level.entities.stream().map(e -> ((ItemEntity) e).getItem()).toList();
        assertEquals(2, dropped.size());
        assertTrue(ItemStack.matches(new ItemStack(Items.IRON_INGOT, 28), dropped.get(0)));
        assertTrue(ItemStack.matches(new ItemStack(Items.IRON_BLOCK, 4), dropped.get(1)));
        assertTrue(alice.getInventory().getItem(0).isEmpty());
    }

    @Test
    void joiningClientReplacesTheListWithDecodedCopies() {
        Host host = new Host();
        // Captured before anyone joins, while it is still the list loaded from data.
        List<BundleManager.Bundle> loaded = BundleManager.getBundles();
        host.join("Alice");
        // Server and client share the static list, so the sync shows as a new list of equal copies.
        List<BundleManager.Bundle> synced = BundleManager.getBundles();
        assertNotSame(loaded, synced);
        // Three shipped bundles: gem_pack, iron_pack and piston_pack.
        assertEquals(3, synced.size());
        for (int i = 0; i < 3; i++) {
            assertEquals(loaded.get(i).id(), synced.get(i).id());
            assertEquals(loaded.get(i).category(), synced.get(i).category());
            assertNotSame(loaded.get(i).stack(), synced.get(i).stack());
            assertTrue(ItemStack.matches(loaded.get(i).stack(), synced.get(i).stack()));
        }
        // Lookup by id returns the synced instance, so the id lookup was rebuilt together with the
        // list.
        assertSame(synced.get(0), BundleManager.getBundle(synced.get(0).id()));
    }
}
