/*
 * Drives the package assembler, port station and shop through a simulated server. Each test builds
 * a Host, places blocks as a joined player, sets rotation speed, feeds items through the block
 * item-handler capability and advances ticks. It then reads shipment points from
 * ShipmentCreditsSavedData, the assembler's synced ContainerData, goggle tooltip lines or handler
 * slots. The static helpers wrap those reads so each assertion stays on one line. A, S and C hold
 * the assembler, port and shop in a row along x, and packHost adds a pack directory so a second
 * profession is loaded.
 */
package com.cyvirex.createages;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cyvirex.createages.blockentity.PackageAssemblerBlockEntity;
import com.cyvirex.createages.blockentity.ShopBlockEntity;
import com.cyvirex.createages.economy.ShipmentCreditsSavedData;
import com.cyvirex.createages.registry.ModBlocks;
import com.cyvirex.createages.registry.ModItems;
import host.Host;
import host.World;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.items.IItemHandler;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MachinesTest {
    static final BlockPos A = new BlockPos(1, 0, 0);
    static final BlockPos S = new BlockPos(2, 0, 0);
    static final BlockPos C = new BlockPos(3, 0, 0);

    /**
     * JUnit gives each test a fresh temporary directory; packHost writes its profession file under
     * it and passes the directory to Host as a pack root.
     */
    @TempDir
    Path pack;

    static IItemHandler cap(Host host, BlockPos pos) {
        return host.level.getCapability(Capabilities.ItemHandler.BLOCK, pos, null);
    }

    static ItemStack stack(Item item, int count) {
        return new ItemStack(item, count);
    }

    static long sp(Host host, ServerPlayer player) {
        return ShipmentCreditsSavedData.get(host.level).getCredits(player.getUUID());
    }

    /**
     * Reads one value from the ContainerData of the assembler at A. As these tests use it, slot 0
     * is the selected profession index and slot 1 the progress in ticks. Slot 2 is the cycle
     * length in ticks, for example 18 at 64 RPM, 75 at 16 RPM and 9 at 128 RPM.
     */
    static int data(Host host, int slot) {
        return ((PackageAssemblerBlockEntity) host.level.getBlockEntity(A)).getContainerData().get(slot);
    }

    /**
     * Strips each goggle line so that leading or trailing spacing in the tooltip does not affect
     * list comparisons.
     */
    static List<String> goggles(Host host, BlockPos pos) {
        return host.goggles(pos).stream().map(Component::getString).map(String::strip).toList();
    }

    // A second profession "quick" (1 diamond, work 10) sorts before the shipped smith.
    Host packHost() throws Exception {
        // Profession JSON is read from data/createages/createages/professions inside a pack root,
        // so the file must sit at exactly this depth.
        Path dir = Files.createDirectories(pack.resolve("data/createages/createages/professions"));
        Files.writeString(dir.resolve("quick.json"), "{\"display_name\":\"Quick\",\"icon\":\"minecraft:diamond\",\"entries\":"
                + "[{\"item\":\"minecraft:diamond\",\"count\":1,\"shipment_points\":5,\"work\":10}]}");
        return new Host(new World(), List.of(pack));
    }

    @Test
    void assemblerShipsForItsOwnerAtSixteenRpmOrMore() {
        Host host = new Host();
        ServerPlayer alice = host.join("Alice");
        host.place(alice, A, ModItems.PACKAGE_ASSEMBLER.get());
        host.setSpeed(A, 64);
        cap(host, A).insertItem(0, stack(Items.IRON_INGOT, 32), false);
        // At 64 RPM, 32 iron ingots finish in 18 ticks and pay 40 SP to the placer, Alice; the
        // reply to credits get is her last chat line.
        host.tick(18);
        assertTrue(cap(host, A).getStackInSlot(0).isEmpty());
        host.command(alice, "createages credits get");
        assertEquals("Shipment Points: 40", alice.received.get(alice.received.size() - 1).getString());

        // 15 RPM is below the 16 RPM minimum. Over 200 ticks nothing is consumed, progress stays
        // at 0 and the balance stays at 40.
        host.setSpeed(A, 15);
        cap(host, A).insertItem(0, stack(Items.IRON_INGOT, 32), false);
        host.tick(200);
        assertEquals(32, cap(host, A).getStackInSlot(0).getCount());
        assertEquals(0, data(host, 1));
        assertEquals(40, sp(host, alice));
    }

    @Test
    void portStationShipsPackagesForItsOwner() {
        Host host = new Host();
        ServerPlayer alice = host.join("Alice");
        host.place(alice, S, ModItems.PORT_STATION.get());
        host.setSpeed(S, 64);
        cap(host, S).insertItem(0, stack(Items.IRON_BLOCK, 5), false);
        // At 64 RPM the package ships on tick 25. After 24 ticks nothing is paid; one tick later
        // 120 SP arrive and one of the five blocks is left, so four were shipped.
        host.tick(24);
        assertEquals(0, sp(host, alice));
        host.tick(1);
        assertEquals(120, sp(host, alice));
        assertEquals(1, cap(host, S).getStackInSlot(0).getCount());
    }

    @Test
    void automationTakesAndGivesOnlyWhereAllowed() {
        Host host = new Host();
        ServerPlayer alice = host.join("Alice");
        host.place(alice, A, ModItems.PACKAGE_ASSEMBLER.get());
        host.place(alice, S, ModItems.PORT_STATION.get());
        host.place(alice, C, ModItems.SHOP.get());
        // The handlers are fetched once and are still used after the direct inserts below, which
        // put 2 diamonds in the assembler output and 3 emeralds in the shop output without running
        // a cycle.
        IItemHandler assembler = cap(host, A), port = cap(host, S), shop = cap(host, C);
        ((PackageAssemblerBlockEntity) host.level.getBlockEntity(A)).getOutputBuffer().insertItem(0, stack(Items.DIAMOND, 2), false);
        ((ShopBlockEntity) host.level.getBlockEntity(C)).getOutputBuffer().insertItem(0, stack(Items.EMERALD, 3), false);

        // Assembler slot 8 takes input but refuses extraction, while slot 9 is the output and
        // gives up both diamonds. The port accepts items but returns none. The shop hands out its
        // output slot 0 and returns the whole emerald offered to slot 1, which stays empty.
        assertTrue(assembler.insertItem(8, stack(Items.IRON_INGOT, 4), false).isEmpty());
        assertTrue(assembler.extractItem(8, 4, false).isEmpty());
        assertEquals(2, assembler.extractItem(9, 2, false).getCount());
        assertTrue(port.insertItem(0, stack(Items.IRON_BLOCK, 4), false).isEmpty());
        assertTrue(port.extractItem(0, 4, false).isEmpty());
        assertEquals(3, shop.extractItem(0, 3, false).getCount());
        assertEquals(1, shop.insertItem(1, stack(Items.EMERALD, 1), false).getCount());
        assertTrue(shop.getStackInSlot(1).isEmpty());
    }

    @Test
    void gogglesShowStatusSpeedStressAndProgress() {
        Host host = new Host();
        ServerPlayer alice = host.join("Alice");
        host.place(alice, A, ModItems.PACKAGE_ASSEMBLER.get());
        host.place(alice, S, ModItems.PORT_STATION.get());
        // Stress reads 2 / 0 SU in every state checked here. The Required line is absent at 0 and
        // 64 RPM and shown at 8 RPM.
        assertEquals(List.of("Status: IDLE", "Speed: 0 RPM", "Stress: 2 / 0 SU"), goggles(host, A));
        host.setSpeed(A, 8);
        assertEquals(List.of("Status: IDLE", "Speed: 8 RPM", "Required: 16 RPM min", "Stress: 2 / 0 SU"), goggles(host, A));

        host.setSpeed(A, 64);
        host.setSpeed(S, 64);
        cap(host, A).insertItem(0, stack(Items.IRON_INGOT, 32), false);
        cap(host, S).insertItem(0, stack(Items.IRON_BLOCK, 4), false);
        // After 10 ticks the assembler is 10 of 18 ticks in, which gives 55% and five of ten bar
        // cells filled. The port is 10 of 25 ticks in, which gives 40%.
        host.tick(10);
        assertEquals(List.of("Status: RUNNING", "Speed: 64 RPM", "Stress: 2 / 0 SU", "Progress: [=====     ] 55%"), goggles(host, A));
        assertEquals(List.of("Status: SHIPPING", "Speed: 64 RPM", "Export Value: 120 credits", "Shipping: 40%"), goggles(host, S));
        // Two ticks at 0 RPM return the port to IDLE, and the export value it shows falls to 0.
        host.setSpeed(S, 0);
        host.tick(2);
        assertEquals(List.of("Status: IDLE", "Speed: 0 RPM", "Export Value: 0 credits"), goggles(host, S));
    }

    @Test
    void machinesKeepTheirStateAcrossARestart() throws Exception {
        Host host = packHost();
        ServerPlayer alice = host.join("Alice");
        host.place(alice, A, ModItems.PACKAGE_ASSEMBLER.get());
        host.place(alice, S, ModItems.PORT_STATION.get());
        host.place(alice, C, ModItems.SHOP.get());
        // On the assembler, button 1 selects profession index 1. On the shop, button 102 picks
        // category 2 and button 203 sets scroll offset 3; these are the values checked after the
        // restart.
        host.use(alice, A);
        alice.containerMenu.clickMenuButton(alice, 1);
        host.use(alice, C);
        alice.containerMenu.clickMenuButton(alice, 102);
        alice.containerMenu.clickMenuButton(alice, 203);
        ((ShopBlockEntity) host.level.getBlockEntity(C)).getOutputBuffer().insertItem(0, stack(Items.EMERALD, 3), false);
        host.setSpeed(A, 64);
        host.setSpeed(S, 64);
        // The inputs go into slots 4 and 2 instead of 0, so the later payouts also show that items
        // in non-first slots survive the restart.
        cap(host, A).insertItem(4, stack(Items.IRON_INGOT, 32), false);
        cap(host, S).insertItem(2, stack(Items.IRON_BLOCK, 4), false);
        host.tick(7);

        // restart returns a new Host on the saved world, and the player must join again. The
        // assembler's selection and its 7 ticks of progress come back, as do the shop's category,
        // scroll offset and output stack.
        host = host.restart();
        alice = host.join("Alice");
        assertEquals(1, data(host, 0));
        assertEquals(7, data(host, 1));
        ShopBlockEntity shop = (ShopBlockEntity) host.level.getBlockEntity(C);
        assertEquals(2, shop.getSelectedCategoryIndex());
        assertEquals(3, shop.getScrollOffset());
        assertEquals(3, cap(host, C).getStackInSlot(0).getCount());
        // 7 + 11 = 18 ticks completes the 32-ingot cycle for 40 SP. Seven more ticks reach the
        // port's 25th tick and add 120, for a total of 160.
        host.tick(11);
        assertEquals(40, sp(host, alice));
        host.tick(7);
        assertEquals(160, sp(host, alice));
    }

    @Test
    void assemblerSpeedProgressAndSelectionRules() throws Exception {
        Host host = packHost();
        ServerPlayer alice = host.join("Alice");
        host.place(alice, A, ModItems.PACKAGE_ASSEMBLER.get());
        host.use(alice, A);
        alice.containerMenu.clickMenuButton(alice, 1);
        // A speed of -16 counts by its magnitude: the cycle is 75 ticks long, as at 16 RPM, and
        // progress still climbs to 10.
        host.setSpeed(A, -16);
        cap(host, A).insertItem(0, stack(Items.IRON_INGOT, 32), false);
        host.tick(10);
        assertEquals(75, data(host, 2));
        assertEquals(10, data(host, 1));
        // Progress already past the new, shorter cycle finishes it at once.
        host.setSpeed(A, 128);
        host.tick(1);
        // The new cycle is 9 ticks against the 10 already done, so the 40 SP are paid on that
        // single tick.
        assertEquals(9, data(host, 2));
        assertEquals(40, sp(host, alice));

        // After button 5, profession index 0 is selected, which is the quick entry from packHost.
        // Its work of 10 gives a 1-tick cycle at 128 RPM, so one diamond pays 5 SP on the next
        // tick: 40 + 5 = 45.
        alice.containerMenu.clickMenuButton(alice, 5);
        cap(host, A).insertItem(0, stack(Items.DIAMOND, 1), false);
        host.tick(1);
        assertEquals(0, data(host, 0));
        assertEquals(1, data(host, 2));
        assertEquals(45, sp(host, alice));
    }

    @Test
    void assemblerGoesOnToTheNextEntryAfterConsuming() {
        Host host = new Host();
        ServerPlayer alice = host.join("Alice");
        host.place(alice, A, ModItems.PACKAGE_ASSEMBLER.get());
        host.setSpeed(A, 64);
        // Iron in slot 0 and gold in slot 1 match two entries of the default profession. The first
        // 18 ticks pay 40 SP for the iron and leave the gold untouched. The next 18 ticks consume
        // all 16 gold for 60 more, reaching 100.
        cap(host, A).insertItem(0, stack(Items.IRON_INGOT, 32), false);
        cap(host, A).insertItem(1, stack(Items.GOLD_INGOT, 16), false);
        host.tick(18);
        assertEquals(40, sp(host, alice));
        assertEquals(16, cap(host, A).getStackInSlot(1).getCount());
        host.tick(18);
        assertEquals(100, sp(host, alice));
        assertTrue(cap(host, A).getStackInSlot(1).isEmpty());
    }

    @Test
    void portStationRules() {
        Host host = new Host();
        host.join("Alice");
        // setBlock places the port without a player, so it has no owner, and its payout goes to
        // the global balance read by the no-argument getCredits.
        host.level.setBlock(S, ModBlocks.PORT_STATION.get().defaultBlockState(), 3);
        IItemHandler port = cap(host, S);
        port.insertItem(0, stack(Items.IRON_BLOCK, 3), false);
        port.insertItem(1, stack(Items.IRON_BLOCK, 6), false);
        port.insertItem(3, stack(Items.IRON_BLOCK, 4), false);
        host.setSpeed(S, 256);
        host.tick(19);
        assertEquals(0, ShipmentCreditsSavedData.get(host.level).getCredits());
        host.tick(1);
        assertEquals(120, ShipmentCreditsSavedData.get(host.level).getCredits());
        // Slot 0 keeps its 3 blocks, and all 4 shipped blocks come from slot 1, which drops from 6
        // to 2; slot 3 keeps its 4. At 256 RPM the payment lands on tick 20 instead of tick 25.
        assertEquals(List.of(3, 2, 0, 4), List.of(0, 1, 2, 3).stream().map(i -> port.getStackInSlot(i).getCount()).toList());
    }

    @Test
    void handlerSlotBounds() {
        Host host = new Host();
        ServerPlayer alice = host.join("Alice");
        host.place(alice, A, ModItems.PACKAGE_ASSEMBLER.get());
        host.place(alice, C, ModItems.SHOP.get());
        IItemHandler assembler = cap(host, A);
        // The assembler exposes slots 0 through 9. Inserting 5 diamonds into output slot 9 or into
        // index -1 returns all 5. The shop reports its slot 0 as invalid for insertion.
        assertEquals(10, assembler.getSlots());
        assertEquals(5, assembler.insertItem(9, stack(Items.DIAMOND, 5), false).getCount());
        assertEquals(5, assembler.insertItem(-1, stack(Items.DIAMOND, 5), false).getCount());
        assertTrue(assembler.isItemValid(0, stack(Items.DIAMOND, 1)));
        assertFalse(assembler.isItemValid(9, stack(Items.DIAMOND, 1)));
        assertFalse(cap(host, C).isItemValid(0, stack(Items.DIAMOND, 1)));
    }
}
