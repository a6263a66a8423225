/*
 * Exercises the assembler and shop menus together with their client screens. host writes a
 * temporary pack with one extra profession, six block offers and one offer naming an unknown
 * enchantment. The tests open menus with use, press buttons on the server menu or click at screen
 * coordinates, and tick so the client resyncs. They then read the rendered strings back through
 * texts. The AL/AT and SL/ST origins are the centred screen corners: (480-296)/2 = 92 and
 * (360-272)/2 = 44 for the assembler, (480-330)/2 = 75 and (360-336)/2 = 12 for the shop.
 */
package com.cyvirex.createages;

import static org.junit.jupiter.api.Assertions.*;

import com.cyvirex.createages.blockentity.PackageAssemblerBlockEntity;
import com.cyvirex.createages.blockentity.ShopBlockEntity;
import com.cyvirex.createages.economy.ShipmentCreditsSavedData;
import com.cyvirex.createages.menu.PackageAssemblerMenu;
import com.cyvirex.createages.menu.ShopMenu;
import com.cyvirex.createages.registry.ModItems;
import host.Host;
import host.World;
import io.netty.buffer.Unpooled;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MenusTest {
    static final BlockPos POS = new BlockPos(1, 0, 0);
    // leftPos/topPos of the assembler (296x272) and shop (330x336) screens in a 480x360 window
    static final int AL = 92, AT = 44, SL = 75, ST = 12;

    /**
     * The six s offers all cost 1 and share the blocks category. The zz offer still loads despite
     * its unknown enchantment id, since the filter test finds its Bad entry on screen.
     */
    static Host host(Path dir) throws Exception {
        write(dir, "professions/weaver", "{'icon':'minecraft:diamond','entries':[{'item':'minecraft:emerald','count':8,'shipment_points':5}]}");
        for (int i = 0; i < 6; i++) {
            write(dir, "shop_offers/s" + i, "{'item':'minecraft:diamond','cost':1,'category':'blocks','display_name':'S" + i + "'}");
        }
        write(dir, "shop_offers/zz", "{'item':'minecraft:enchanted_book','cost':1,'category':'blocks','display_name':'Bad','enchantments':[{'id':'minecraft:not_real'}]}");
        return new Host(new World(), List.of(dir));
    }

    static void write(Path dir, String name, String json) throws Exception {
        Path file = dir.resolve("data/createages/createages/" + name + ".json");
        Files.createDirectories(file.getParent());
        // Swapping single quotes for double quotes lets the JSON literals above avoid escapes; an
        // apostrophe inside a value would be swapped as well.
        Files.writeString(file, json.replace('\'', '"'));
    }

    /**
     * Renders the client screen with the mouse at 0,0 and keeps only the drawn strings, in draw
     * order; the shop tests rely on that order through list positions.
     */
    static List<String> texts(Host h) {
        return h.client().renderScreen(0, 0).texts.stream().map(GuiGraphics.Text::text).toList();
    }


    @Test
    void packageAssemblerMenuAndScreen(@TempDir Path dir) throws Exception {
        Host h = host(dir);
        ServerPlayer alice = h.join("Alice");
        h.place(alice, POS, ModItems.PACKAGE_ASSEMBLER.get());
        h.use(alice, POS);
        var be = (PackageAssemblerBlockEntity) h.level.getBlockEntity(POS);
        // The server menu and the client menu each hold the block entity from their own side's
        // level.
        assertSame(be, ((PackageAssemblerMenu) alice.containerMenu).blockEntity);
        assertSame(h.client().level.getBlockEntity(POS), ((PackageAssemblerMenu) h.client().player.containerMenu).blockEntity);
        Screen screen = h.client().screen;
        // The default profession, index 0 of two, lists 32 iron for 40 SP and 16 gold for 60 SP.
        assertTrue(texts(h).containsAll(List.of("x32", "40 SP", "x16", "60 SP", "Smith", "1/2")));
        // The click at offset 209,54 steps to the next profession. After one tick the screen shows
        // the weaver entry, 8 emeralds for 5 SP, as 2/2, and scrolling up over the screen steps
        // back to index 0.
        screen.mouseClicked(AL + 209, AT + 54, 0);
        h.tick(1);
        assertEquals(1, be.getContainerData().get(0));
        assertTrue(texts(h).containsAll(List.of("x8", "5 SP", "Weaver", "2/2")));
        screen.mouseScrolled(AL + 5, AT + 5, 0, 1);
        assertEquals(0, be.getContainerData().get(0));

        // The tick after filling inventory slot 0 syncs that stack to the client, so the
        // shift-click at 68,249 can move all 64 ingots into input slot 0.
        alice.getInventory().setItem(0, new ItemStack(Items.IRON_INGOT, 64));
        h.tick(1);
        h.client().shiftDown = true;
        screen.mouseClicked(AL + 68, AT + 249, 0);
        assertEquals(64, be.getInputBuffer().getStackInSlot(0).getCount());
        assertTrue(alice.getInventory().getItem(0).isEmpty());
        h.tick(1);
        // Rendered items are recorded as count plus item id at their draw position. Shift-clicking
        // the input slot at 68,117 sends the stack to inventory slot 9, not to the hotbar slot it
        // came from.
        assertTrue(h.client().renderScreen(0, 0).items.contains(new GuiGraphics.Text("64 minecraft:iron_ingot", AL + 67, AT + 116, 0)));
        screen.mouseClicked(AL + 68, AT + 117, 0);
        assertTrue(be.getInputBuffer().getStackInSlot(0).isEmpty());
        assertEquals(64, alice.getInventory().getItem(9).getCount());
    }

    @Test
    void professionIndexWraps(@TempDir Path dir) throws Exception {
        Host h = host(dir);
        ServerPlayer alice = h.join("Alice");
        h.place(alice, POS, ModItems.PACKAGE_ASSEMBLER.get());
        var be = (PackageAssemblerBlockEntity) h.level.getBlockEntity(POS);
        h.use(alice, POS);
        // A negative button id is refused and returns false.
        assertFalse(alice.containerMenu.clickMenuButton(alice, -1));

        // With two professions, button 4 lands on index 0, which shows as Smith 1/2 once the menu
        // is reopened.
        alice.containerMenu.clickMenuButton(alice, 4);
        h.tick(1);
        h.use(alice, POS);
        assertTrue(texts(h).containsAll(List.of("Smith", "1/2")));
        // From index 0, the click at 85,54 wraps back to the last index, 1. From index 1, the
        // click at 209,54 wraps forward to 0.
        h.client().screen.mouseClicked(AL + 85, AT + 54, 0);
        assertEquals(1, be.getContainerData().get(0));
        h.client().screen.mouseClicked(AL + 209, AT + 54, 0);
        assertEquals(0, be.getContainerData().get(0));
    }

    @Test
    void shopMenuAndScreen(@TempDir Path dir) throws Exception {
        Host h = host(dir);
        ServerPlayer alice = h.join("Alice");
        h.place(alice, POS, ModItems.SHOP.get());
        // 505 SP covers the cobblestone and book purchases below.
        h.command(alice, "createages credits add Alice 505");
        h.use(alice, POS);
        var shop = (ShopBlockEntity) h.level.getBlockEntity(POS);
        assertSame(shop, ((ShopMenu) alice.containerMenu).blockEntity);
        Screen screen = h.client().screen;
        List<String> s = texts(h);
        // Strings 1 to 5 are the balance followed by the four category tabs, in the order they are
        // drawn.
        assertEquals(List.of("505 SP", "All", "Blocks", "Bundles", "Books"), s.subList(1, 6));
        assertTrue(s.containsAll(List.of("5 SP", "Iron Pack", "150 SP", "Book of Mending", "500 SP", "S2")));
        // The first offer slot at 245,95 buys 64 cobblestone for 5 SP, taking the balance from 505
        // to 500, which shows after one tick. One scroll notch down moves the offset to 1.
        screen.mouseClicked(SL + 245, ST + 95, 0);
        h.tick(1);
        assertEquals(new ItemStack(Items.COBBLESTONE, 64).toString(), alice.getInventory().getItem(0).toString());
        assertEquals("500 SP", texts(h).get(1));
        screen.mouseScrolled(SL + 100, ST + 150, 0, -1);
        assertEquals(1, shop.getScrollOffset());

        // The tab at 200,28 is Books, index 3, and switching tabs resets the scroll offset to 0.
        // The same offer slot then puts the mending book into inventory slot 1.
        screen.mouseClicked(SL + 200, ST + 28, 0);
        assertEquals(3, shop.getSelectedCategoryIndex());
        assertEquals(0, shop.getScrollOffset());
        screen.mouseClicked(SL + 245, ST + 95, 0);
        ItemStack book = alice.getInventory().getItem(1);
        assertEquals("Book of Mending", book.getHoverName().getString());
        assertEquals("{minecraft:mending=1}", book.get(DataComponents.STORED_ENCHANTMENTS).levels().toString());
        // The book cost the remaining 500 SP, so adding 7 reads back as exactly 7 SP.
        h.command(alice, "createages credits add Alice 7");
        h.tick(1);
        assertEquals("7 SP", texts(h).get(1));

        // Reopening the shop keeps the Books tab selected, so Iron Pack stays hidden.
        h.use(alice, POS);
        s = texts(h);
        assertTrue(s.contains("Book of Mending"));
        assertFalse(s.contains("Iron Pack"));
    }

    @Test
    void shopButtonIdsAndBuyRefusals(@TempDir Path dir) throws Exception {
        Host h = host(dir);
        ServerPlayer alice = h.join("Alice");
        h.place(alice, POS, ModItems.SHOP.get());
        h.use(alice, POS);
        var m = (ShopMenu) alice.containerMenu;
        var credits = ShipmentCreditsSavedData.get(h.level);
        var inv = alice.getInventory();
        // Ids -1 and 10 are refused. Button 204 sets scroll offset 4, and button 102 then selects
        // category 2 and resets the scroll to 0.
        assertFalse(m.clickMenuButton(alice, -1));
        assertFalse(m.clickMenuButton(alice, 10));
        assertTrue(m.clickMenuButton(alice, 204));
        assertTrue(m.clickMenuButton(alice, 102));
        assertEquals(List.of(2, 0), List.of(m.blockEntity.getSelectedCategoryIndex(), m.blockEntity.getScrollOffset()));
        // The server keeps offset 99 exactly as sent.
        assertTrue(m.clickMenuButton(alice, 299));
        assertEquals(99, m.blockEntity.getScrollOffset());

        // Button 0 with a zero balance buys nothing and leaves inventory slot 0 empty.
        assertFalse(m.clickMenuButton(alice, 0));
        assertTrue(inv.getItem(0).isEmpty());
        // With 10 SP and every slot full, slot 5 holding 60 cobblestone leaves room for only 4 of
        // the 64, so the buy is refused and no SP is taken. Two slots of 32 leave room for all 64,
        // so the buy goes through for 5 SP and both slots fill to 64.
        credits.setCredits(alice.getUUID(), 10);
        for (int i = 0; i < 36; i++) inv.setItem(i, new ItemStack(Items.DIAMOND, 64));
        inv.setItem(5, new ItemStack(Items.COBBLESTONE, 60));
        assertFalse(m.clickMenuButton(alice, 0));
        assertEquals(10, credits.getCredits(alice.getUUID()));
        inv.setItem(5, new ItemStack(Items.COBBLESTONE, 32));
        inv.setItem(6, new ItemStack(Items.COBBLESTONE, 32));
        assertTrue(m.clickMenuButton(alice, 0));
        assertEquals(5, credits.getCredits(alice.getUUID()));
        assertEquals(List.of(64, 64), List.of(inv.getItem(5).getCount(), inv.getItem(6).getCount()));

        // Slot 0 is freed first, so inventory space is not the limit. Button 9 must neither
        // succeed nor change the balance or the inventory, whether it returns false or throws.
        inv.setItem(0, ItemStack.EMPTY);
        boolean bought;
        try {
            bought = m.clickMenuButton(alice, 9);
        } catch (RuntimeException e) {
            bought = false;
        }
        assertFalse(bought);
        assertEquals(5, credits.getCredits(alice.getUUID()));
        assertTrue(inv.getItem(0).isEmpty());
    }

    @Test
    void shopScreenFilterScrollClampAndStaleIndices(@TempDir Path dir) throws Exception {
        Host h = host(dir);
        ServerPlayer alice = h.join("Alice");
        h.place(alice, POS, ModItems.SHOP.get());
        h.use(alice, POS);
        var m = (ShopMenu) alice.containerMenu;
        // Offset 50 is far past the end of the All list, yet the screen still draws the last
        // entries, including Bad, and not S0.
        m.clickMenuButton(alice, 250);
        h.tick(1);
        List<String> s = texts(h);
        assertTrue(s.contains("Bad"));
        assertFalse(s.contains("S0"));
        // Category 9 does not exist, and the screen then lists the books: Book of Mending appears
        // but Iron Pack does not.
        m.clickMenuButton(alice, 109);
        h.tick(1);
        s = texts(h);
        assertTrue(s.contains("Book of Mending"));
        assertFalse(s.contains("Iron Pack"));

        Screen screen = h.client().screen;
        // The Blocks tab at 80,28 shows the block offers from S0 onward without Iron Pack. Five
        // scroll notches down stop at offset 2.
        screen.mouseClicked(SL + 80, ST + 28, 0);
        s = texts(h);
        assertTrue(s.containsAll(List.of("5 SP", "S0")));
        assertFalse(s.contains("Iron Pack"));
        for (int i = 0; i < 5; i++) screen.mouseScrolled(SL + 100, ST + 150, 0, -1);
        assertEquals(2, m.blockEntity.getScrollOffset());
    }

    @Test
    void shopExtraDataIsReadInTheWritersOrder() {
        Host h = new Host();
        ServerPlayer alice = h.join("Alice");
        h.place(alice, POS, ModItems.SHOP.get());
        // The buffer copies the extra data sent when the menu opens: the block position, then
        // credits, category index and scroll offset as var-ints. The constructor must read them in
        // that order and leave no bytes unread.
        var buf = new FriendlyByteBuf(Unpooled.buffer());
        buf.writeBlockPos(POS);
        buf.writeVarInt(700);
        buf.writeVarInt(2);
        buf.writeVarInt(1);
        var m = new ShopMenu(1, h.client().player.getInventory(), buf);
        assertEquals(List.of(700, 2, 1), List.of(m.getCredits(), m.getSelectedCategoryIndex(), m.getScrollOffset()));
        assertEquals(0, buf.unwrap().readableBytes());
    }
}
