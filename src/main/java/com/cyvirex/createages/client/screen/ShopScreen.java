/*
 * Client-side screen for the shop menu: it draws a framed panel with the title and credit balance,
 * a grid of category tabs, a scrollable six-row table of offers and a decorative player-inventory
 * panel. Offers are read straight from ShopOfferManager.getOffers(). The category list and the
 * filtered row indices are cached, and they are rebuilt only when that list instance or the chosen
 * category changes. Clicking a tab, clicking a Buy button or scrolling records the choice locally
 * for immediate redraw and also sends a button id to the server through the game mode. Until the
 * user clicks or scrolls, the selection and scroll offset synced in the menu are used.
 */
package com.cyvirex.createages.client.screen;

import com.cyvirex.createages.economy.ShopOffer;
import com.cyvirex.createages.economy.ShopOfferManager;
import com.cyvirex.createages.menu.ShopMenu;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Optional;
import java.util.Set;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.renderer.Rect2i;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;

public class ShopScreen extends AbstractContainerScreen<ShopMenu> {
    private static final int MACHINE_WIDTH = 330;
    private static final int MACHINE_HEIGHT = 230;
    private static final int TITLE_BAR_Y = 5;
    private static final int CATEGORY_BAR_Y = 22;
    private static final int CATEGORY_BAR_H = 46;
    private static final int CATEGORY_X = 10;
    private static final int CATEGORY_W = 58;
    private static final int CATEGORY_GAP = 5;
    private static final int LIST_X = 12;
    private static final int LIST_Y = 70;
    private static final int LIST_W = 306;
    private static final int LIST_H = 142;
    private static final int ROW_X = 20;
    private static final int ROW_Y = 96;
    private static final int ROW_H = 18;
    private static final int VISIBLE_ROWS = 6;
    private static final int PRICE_X = 176;
    private static final int BUY_X = 250;
    private static final int INVENTORY_X = 76;
    private static final int INVENTORY_Y = 236;
    private static final int INVENTORY_WIDTH = 178;
    private static final int INVENTORY_HEIGHT = 96;

    private static final int PANEL = 0xFFE2E2E2;
    private static final int PANEL_DARK = 0xFF8A8A8A;
    private static final int PANEL_LIGHT = 0xFFFFFFFF;
    private static final int TABLE_HEADER = 0xFFD3D3D3;
    private static final int ROW_ALT = 0xFFD0D0D0;
    private static final int ROW_HOVER = 0xFFEEEEEE;
    private static final int TEXT = 0xFF303030;
    private static final int MUTED_TEXT = 0xFF555555;
    private static final int GOLD = 0xFFB8843A;
    private static final int GOLD_LIGHT = 0xFFE4B45F;
    private static final int DISABLED_TEXT = 0xFF777777;
    private static final int SELECTED = 0xFFFFFF00;
    private static final int VANILLA_PANEL = 0xFFC6C6C6;
    private static final int VANILLA_LIGHT = 0xFFFFFFFF;
    private static final int VANILLA_DARK = 0xFF373737;
    private static final int VANILLA_BORDER = 0xFF777777;

    /**
     * -1 means nothing has been chosen on this screen yet, so currentCategoryIndex falls back to
     * the menu's synced index. It is never reset to -1, so after the first tab click the local
     * value always wins.
     */
    private int localCategoryIndex = -1;
    /**
     * Same -1 convention as the category index, falling back to menu.getScrollOffset() until the
     * first scroll or tab click.
     */
    private int localScrollOffset = -1;
    /**
     * Compared by reference in refreshOfferCache, so any new list instance from the manager
     * triggers a rebuild of the categories and filter.
     */
    private List<ShopOffer> cachedOffers = List.of();
    private List<String> cachedCategories = List.of();
    /**
     * Holds positions in the full offer list, not in the filtered view, and is valid only for
     * cachedFilteredCategory.
     */
    private List<Integer> cachedFilteredOfferIndices = List.of();
    private String cachedFilteredCategory = "";

    public ShopScreen(ShopMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);
        this.imageWidth = MACHINE_WIDTH;
        // The height covers both the 230-pixel machine panel and the inventory panel, which ends
        // at 236 + 96 = 332.
        this.imageHeight = 336;
        this.titleLabelX = 8;
        this.titleLabelY = 6;
        // The inventory label sits inside the separate inventory panel, offset 8 and 6 pixels from
        // its corner.
        this.inventoryLabelX = INVENTORY_X + 8;
        this.inventoryLabelY = INVENTORY_Y + 6;
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        // Wheel input is consumed only over the offer table; elsewhere it goes to the default
        // handling.
        if (isInside(mouseX, mouseY, leftPos + LIST_X, topPos + LIST_Y, LIST_W, LIST_H)) {
            // A positive scrollY (wheel up) moves one row toward the top, and anything else moves
            // one row down, whatever the magnitude.
            changeScroll(scrollY > 0 ? -1 : 1);
            return true;
        }

        return super.mouseScrolled(mouseX, mouseY, scrollX, scrollY);
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        if (button == 0) {
            var categories = categories();
            // Only the first maxVisibleCategories tabs (ten) are hit-tested, matching what
            // drawCategories paints.
            for (int i = 0; i < Math.min(categories.size(), maxVisibleCategories()); i++) {
                int x = leftPos + categoryTabX(i);
                int y = topPos + categoryTabY(i);
                if (isInside(mouseX, mouseY, x, y, CATEGORY_W, 16)) {
                    // Setting local state first lets the next frame show the new tab without
                    // waiting for the server. Scroll goes back to 0 because the filtered list
                    // changes.
                    localCategoryIndex = i;
                    localScrollOffset = 0;
                    if (minecraft != null && minecraft.gameMode != null) {
                        minecraft.gameMode.handleInventoryButtonClick(menu.containerId, ShopMenu.categoryButtonId(i));
                    }
                    return true;
                }
            }

            // The hit test reuses the same scroll offset and row spacing as drawOfferTable, so the
            // clickable rows line up with the drawn ones.
            var filtered = filteredOfferIndices();
            for (int row = 0; row < VISIBLE_ROWS; row++) {
                int index = currentScrollOffset() + row;
                if (index >= filtered.size()) {
                    break;
                }

                // This equals the rowY + 1 that drawOfferTable passes to drawBuyButton.
                int buyY = topPos + ROW_Y + row * ROW_H + 1;
                // The clickable area runs from BUY_X - 6 to BUY_X + 46, wider than the 36-pixel
                // button drawn at BUY_X, and affordability is not checked here.
                if (isInside(mouseX, mouseY, leftPos + BUY_X - 6, buyY - 2, 52, ROW_H) && minecraft != null && minecraft.gameMode != null) {
                    // The id sent is the offer's index in the full ShopOfferManager list, not its
                    // position in the filtered table.
                    minecraft.gameMode.handleInventoryButtonClick(menu.containerId, filtered.get(index));
                    return true;
                }
            }
        }

        return super.mouseClicked(mouseX, mouseY, button);
    }

    private void changeScroll(int direction) {
        // For example, with 10 filtered offers and 6 visible rows, maxScroll is 4, and scrolling
        // down from 4 stays at 4. With 6 or fewer offers it is 0.
        int maxScroll = Math.max(0, filteredOfferIndices().size() - VISIBLE_ROWS);
        int newScroll = Math.max(0, Math.min(maxScroll, currentScrollOffset() + direction));
        localScrollOffset = newScroll;
        if (minecraft != null && minecraft.gameMode != null) {
            // The id is sent even when the clamped value did not change.
            minecraft.gameMode.handleInventoryButtonClick(menu.containerId, ShopMenu.scrollButtonId(newScroll));
        }
    }

    private boolean isInside(double mouseX, double mouseY, int x, int y, int width, int height) {
        // Edges are half-open: a point exactly at x + width or y + height is outside.
        return mouseX >= x && mouseX < x + width && mouseY >= y && mouseY < y + height;
    }

    @Override
    protected void renderBg(GuiGraphics guiGraphics, float partialTick, int mouseX, int mouseY) {
        // Later calls paint over earlier ones, so the outer panel must come first and the table
        // after the tabs.
        drawVanillaPanel(guiGraphics, leftPos, topPos, MACHINE_WIDTH, MACHINE_HEIGHT);
        drawShopHeader(guiGraphics);
        drawCategories(guiGraphics);
        drawOfferTable(guiGraphics, mouseX, mouseY);
        drawInventoryPanel(guiGraphics);
    }

    private void drawShopHeader(GuiGraphics guiGraphics) {
        int x = leftPos;
        int y = topPos;
        // A 3-pixel dark rule under the title row separates it from the category bar.
        guiGraphics.fill(x + 2, y + TITLE_BAR_Y + 14, x + MACHINE_WIDTH - 2, y + TITLE_BAR_Y + 17, VANILLA_DARK);
        String titleText = title.getString();
        // The title is centred across the full machine width. renderLabels does not draw it.
        guiGraphics.drawString(font, titleText, x + (MACHINE_WIDTH - font.width(titleText)) / 2, y + TITLE_BAR_Y + 4, TEXT, false);

        String balance = menu.getCredits() + " SP";
        // The balance is right-aligned 9 pixels from the panel's right edge, on the same line as
        // the title.
        guiGraphics.drawString(font, balance, x + MACHINE_WIDTH - 9 - font.width(balance), y + TITLE_BAR_Y + 4, GOLD, false);
    }

    private void drawCategories(GuiGraphics guiGraphics) {
        int x = leftPos;
        int y = topPos;
        // A dark rule at the bottom of the category bar, from y 68 to 71 relative to the panel,
        // just above the offer list at 70.
        guiGraphics.fill(x + 2, y + CATEGORY_BAR_Y + CATEGORY_BAR_H, x + MACHINE_WIDTH - 2, y + CATEGORY_BAR_Y + CATEGORY_BAR_H + 3, VANILLA_DARK);

        var categories = categories();
        for (int i = 0; i < Math.min(categories.size(), maxVisibleCategories()); i++) {
            String category = categories.get(i);
            int tabX = x + categoryTabX(i);
            int tabY = y + categoryTabY(i);

            // The selected tab gets a yellow border instead of the dark grey one. The index is
            // clamped, so some tab is always highlighted.
            drawPanel(guiGraphics, tabX, tabY, CATEGORY_W, 16, i == currentCategoryIndex() ? SELECTED : PANEL_DARK);
            String label = categoryLabel(category);
            guiGraphics.drawString(font, label, tabX + (CATEGORY_W - font.width(label)) / 2, tabY + 4, TEXT, false);
        }
    }

    private void drawOfferTable(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        int x = leftPos + LIST_X;
        int y = topPos + LIST_Y;
        drawPanel(guiGraphics, x, y, LIST_W, LIST_H, PANEL_DARK);

        // Header band for the column titles, inset 3 pixels from the table frame.
        guiGraphics.fill(x + 3, y + 4, x + LIST_W - 3, y + 24, TABLE_HEADER);
        guiGraphics.drawString(font, "Items", leftPos + ROW_X, y + 8, MUTED_TEXT, false);
        guiGraphics.drawString(font, "Price", leftPos + PRICE_X, y + 8, MUTED_TEXT, false);
        guiGraphics.drawString(font, "Buy", leftPos + BUY_X + (36 - font.width("Buy")) / 2, y + 8, MUTED_TEXT, false);

        // Two 2-pixel vertical dividers sit 8 to 10 pixels left of the Price and Buy columns.
        guiGraphics.fill(leftPos + PRICE_X - 10, y + 6, leftPos + PRICE_X - 8, y + LIST_H - 8, VANILLA_DARK);
        guiGraphics.fill(leftPos + BUY_X - 10, y + 6, leftPos + BUY_X - 8, y + LIST_H - 8, VANILLA_DARK);

        var indices = filteredOfferIndices();
        if (indices.isEmpty()) {
            guiGraphics.drawString(font, "No offers", leftPos + ROW_X, topPos + ROW_Y + 8, MUTED_TEXT, false);
            return;
        }

        for (int row = 0; row < VISIBLE_ROWS; row++) {
            // The scroll offset is an index into the filtered list, and the value stored there is
            // the index into the full offer list.
            int filteredIndex = currentScrollOffset() + row;
            if (filteredIndex >= indices.size()) {
                break;
            }

            int offerIndex = indices.get(filteredIndex);
            // This relies on the index cache having been built from the same list instance, which
            // refreshOfferCache ensures by reference comparison.
            ShopOffer offer = ShopOfferManager.getOffers().get(offerIndex);
            int rowY = topPos + ROW_Y + row * ROW_H;
            // Equality counts as affordable: 50 credits buys a 50 SP offer.
            boolean affordable = menu.getCredits() >= offer.cost();
            // The hover strip is 144 pixels wide and covers the icon and name columns but not
            // price or Buy.
            boolean hovered = isInside(mouseX, mouseY, leftPos + ROW_X - 2, rowY - 1, 144, ROW_H);

            // Odd rows are striped. A hovered row is highlighted whether it is odd or even, and
            // the hover colour takes precedence.
            if (row % 2 == 1 || hovered) {
                int rowColor = hovered ? ROW_HOVER : ROW_ALT;
                guiGraphics.fill(leftPos + ROW_X - 5, rowY - 2, leftPos + PRICE_X - 14, rowY + 16, rowColor);
            }

            ItemStack stack = offer.result();
            guiGraphics.renderItem(stack, leftPos + ROW_X, rowY - 1);
            guiGraphics.renderItemDecorations(font, stack, leftPos + ROW_X, rowY - 1);

            // A blank display name falls back to the item's own hover name, and the result is cut
            // to 128 pixels so it stays left of the Price column.
            String rawName = offer.displayName().isBlank() ? stack.getHoverName().getString() : offer.displayName();
            String name = font.plainSubstrByWidth(rawName, 128);
            guiGraphics.drawString(font, name, leftPos + ROW_X + 22, rowY + 4, affordable ? TEXT : DISABLED_TEXT, false);
            guiGraphics.drawString(font, offer.cost() + " SP", leftPos + PRICE_X, rowY + 4, affordable ? GOLD_LIGHT : DISABLED_TEXT, false);
            drawBuyButton(guiGraphics, leftPos + BUY_X, rowY + 1, affordable);
        }
    }

    private void drawBuyButton(GuiGraphics guiGraphics, int x, int y, boolean active) {
        // An unaffordable button reuses the disabled text grey as its border, so it looks greyed
        // out.
        drawPanel(guiGraphics, x, y, 36, 14, active ? PANEL_DARK : DISABLED_TEXT);
        guiGraphics.drawString(font, "Buy", x + (36 - font.width("Buy")) / 2, y + 3, active ? TEXT : DISABLED_TEXT, false);
    }

    private List<String> categories() {
        refreshOfferCache();
        return cachedCategories;
    }

    /**
     * Rebuilds only when getOffers returns a different list instance. Categories keep first-seen
     * order with duplicates dropped, always led by "all": offers in tools, food, tools give [all,
     * tools, food].
     */
    private void refreshOfferCache() {
        List<ShopOffer> offers = ShopOfferManager.getOffers();
        if (offers == cachedOffers) {
            return;
        }

        this.cachedOffers = offers;
        Set<String> result = new LinkedHashSet<>();
        result.add("all");
        for (ShopOffer offer : offers) {
            result.add(offer.category());
        }
        this.cachedCategories = List.copyOf(result);
        // The filter cache is cleared because its indices refer to the old list.
        this.cachedFilteredOfferIndices = List.of();
        this.cachedFilteredCategory = "";
    }

    /**
     * This recomputes only when the current category differs from the cached one. "all" keeps
     * every index.
     */
    private List<Integer> filteredOfferIndices() {
        refreshOfferCache();
        String category = currentCategory();
        if (category.equals(cachedFilteredCategory)) {
            return cachedFilteredOfferIndices;
        }

        List<Integer> result = new ArrayList<>();
        var offers = ShopOfferManager.getOffers();
        for (int i = 0; i < offers.size(); i++) {
            if ("all".equals(category) || offers.get(i).category().equals(category)) {
                result.add(i);
            }
        }

        this.cachedFilteredCategory = category;
        this.cachedFilteredOfferIndices = List.copyOf(result);
        return cachedFilteredOfferIndices;
    }

    private int currentCategoryIndex() {
        // The chosen index is clamped to the category list: with 3 categories, a synced index of 7
        // becomes 2, and a negative one becomes 0.
        int index = localCategoryIndex >= 0 ? localCategoryIndex : menu.getSelectedCategoryIndex();
        return Math.max(0, Math.min(categories().size() - 1, index));
    }

    private String currentCategory() {
        var categories = categories();
        // The list is empty only before the first rebuild, since every rebuild adds "all".
        if (categories.isEmpty()) {
            return "all";
        }
        return categories.get(currentCategoryIndex());
    }

    private int currentScrollOffset() {
        // This is clamped the same way changeScroll clamps, so a stale synced offset larger than
        // the current filter allows cannot show empty rows.
        int offset = localScrollOffset >= 0 ? localScrollOffset : menu.getScrollOffset();
        return Math.max(0, Math.min(Math.max(0, filteredOfferIndices().size() - VISIBLE_ROWS), offset));
    }

    private String categoryLabel(String category) {
        if ("all".equals(category)) {
            return "All";
        }

        // Underscores become spaces and the first character is upper-cased, so building_blocks
        // becomes "Building blocks". The label is then cut to 50 pixels to fit the tab.
        String label = category.replace('_', ' ');
        label = label.substring(0, 1).toUpperCase(Locale.ROOT) + label.substring(1);
        return font.plainSubstrByWidth(label, CATEGORY_W - 8);
    }

    /**
     * Five columns by two rows gives ten tabs. Categories beyond the tenth are neither drawn nor
     * clickable.
     */
    private int maxVisibleCategories() {
        return Math.max(1, maxCategoryColumns() * 2);
    }

    private int maxCategoryColumns() {
        return 5;
    }

    /**
     * Tabs are 63 pixels apart horizontally. Index 7 is in column 2, so x = 10 + 2 * 63 = 136.
     */
    private int categoryTabX(int index) {
        return CATEGORY_X + (index % maxCategoryColumns()) * (CATEGORY_W + CATEGORY_GAP);
    }

    private int categoryTabY(int index) {
        // The second row starts 18 pixels lower: index 7 is in row 1, so y = 22 + 5 + 18 = 45.
        return CATEGORY_BAR_Y + 5 + (index / maxCategoryColumns()) * (16 + 2);
    }

    private void drawInventoryPanel(GuiGraphics guiGraphics) {
        int x = leftPos + INVENTORY_X;
        int y = topPos + INVENTORY_Y;
        drawVanillaPanel(guiGraphics, x, y, INVENTORY_WIDTH, INVENTORY_HEIGHT);

        // Three rows of nine 18-pixel slot backgrounds, starting 8 pixels right of and 18 pixels
        // below the inventory panel's corner.
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                drawSlot(guiGraphics, leftPos + 8 + INVENTORY_X + col * 18, topPos + 18 + INVENTORY_Y + row * 18);
            }
        }

        for (int col = 0; col < 9; col++) {
            // The hotbar row sits 58 pixels below the first row, leaving a 4-pixel gap after the
            // 54 pixels of the three main rows.
            drawSlot(guiGraphics, leftPos + 8 + INVENTORY_X + col * 18, topPos + 18 + INVENTORY_Y + 58);
        }
    }

    /**
     * Layers a coloured outer border, a white inner edge and a grey fill, then dark right and
     * bottom edges for a raised look.
     */
    private void drawPanel(GuiGraphics guiGraphics, int x, int y, int width, int height, int border) {
        guiGraphics.fill(x, y, x + width, y + height, border);
        guiGraphics.fill(x + 1, y + 1, x + width - 1, y + height - 1, PANEL_LIGHT);
        guiGraphics.fill(x + 2, y + 2, x + width - 2, y + height - 2, PANEL);
        guiGraphics.fill(x + width - 2, y + 2, x + width - 1, y + height - 1, VANILLA_DARK);
        guiGraphics.fill(x + 2, y + height - 2, x + width - 1, y + height - 1, VANILLA_DARK);
    }

    /**
     * Grey fill with light top and left edges and dark right and bottom edges, inset 2 pixels from
     * the border.
     */
    private void drawVanillaPanel(GuiGraphics guiGraphics, int x, int y, int width, int height) {
        guiGraphics.fill(x, y, x + width, y + height, VANILLA_BORDER);
        guiGraphics.fill(x + 1, y + 1, x + width - 1, y + height - 1, VANILLA_PANEL);
        guiGraphics.fill(x + 2, y + 2, x + width - 2, y + 3, VANILLA_LIGHT);
        guiGraphics.fill(x + 2, y + 2, x + 3, y + height - 2, VANILLA_LIGHT);
        guiGraphics.fill(x + width - 3, y + 3, x + width - 2, y + height - 2, VANILLA_DARK);
        guiGraphics.fill(x + 3, y + height - 3, x + width - 2, y + height - 2, VANILLA_DARK);
    }

    private void drawSlot(GuiGraphics guiGraphics, int x, int y) {
        // Layers a mid-grey outline, a white right and bottom edge, a dark top and left edge and a
        // grey centre so the slot looks recessed.
        guiGraphics.fill(x, y, x + 18, y + 18, 0xFF8B8B8B);
        guiGraphics.fill(x + 1, y + 1, x + 18, y + 18, VANILLA_LIGHT);
        guiGraphics.fill(x + 1, y + 1, x + 17, y + 17, VANILLA_DARK);
        guiGraphics.fill(x + 2, y + 2, x + 17, y + 17, 0xFF8B8B8B);
        guiGraphics.fill(x + 2, y + 2, x + 16, y + 16, VANILLA_PANEL);
    }

    @Override
    protected void renderLabels(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        // Only the inventory label is drawn here, relative to the screen origin. The title is
        // drawn centred in drawShopHeader instead.
        guiGraphics.drawString(font, "Player inventory", inventoryLabelX, inventoryLabelY, TEXT, false);
    }

    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        // The base render draws the background, slots and labels first. The offer icon tooltip
        // comes next, followed by the normal slot tooltip.
        super.render(guiGraphics, mouseX, mouseY, partialTick);
        renderOfferTooltips(guiGraphics, mouseX, mouseY);
        renderTooltip(guiGraphics, mouseX, mouseY);
    }

    private void renderOfferTooltips(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        Optional<HoveredOffer> hovered = getHoveredOffer(mouseX, mouseY);
        if (hovered.isPresent()) {
            guiGraphics.renderTooltip(font, hovered.get().stack(), mouseX, mouseY);
        }
    }

    /**
     * Only the 18-by-18 icon cell of a visible row counts as hovered, not the whole row. The
     * returned rectangle is in absolute screen coordinates.
     */
    public Optional<HoveredOffer> getHoveredOffer(double mouseX, double mouseY) {
        var indices = filteredOfferIndices();
        for (int row = 0; row < VISIBLE_ROWS; row++) {
            int filteredIndex = currentScrollOffset() + row;
            if (filteredIndex >= indices.size()) {
                break;
            }

            int itemX = leftPos + ROW_X;
            int itemY = topPos + ROW_Y + row * ROW_H - 1;
            if (isInside(mouseX, mouseY, itemX, itemY, 18, 18)) {
                var stack = ShopOfferManager.getOffers().get(indices.get(filteredIndex)).result();
                return Optional.of(new HoveredOffer(stack, new Rect2i(itemX, itemY, 18, 18)));
            }
        }

        return Optional.empty();
    }

    /**
     * Holds the offered result stack and the screen rectangle of its icon.
     */
    public record HoveredOffer(ItemStack stack, Rect2i area) {
    }
}
