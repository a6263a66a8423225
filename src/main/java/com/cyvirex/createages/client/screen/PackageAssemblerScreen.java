/*
 * Container screen for the package assembler. It draws a machine panel with a needs list, a
 * profession selector with arrow buttons, a pays readout, a progress rail and slot frames, plus a
 * player inventory panel below. Professions are copied from ProfessionManager in init, and again
 * on each render while the copy is empty. The index is synced from the menu's selected recipe
 * index. Scrolling over the machine or clicking an arrow cycles the index and sends it to the
 * server as an inventory button click. Every draw method reads the choice through
 * selectedProfession.
 */
package com.cyvirex.createages.client.screen;

import com.cyvirex.createages.economy.ProfessionDefinition;
import com.cyvirex.createages.economy.ProfessionEntry;
import com.cyvirex.createages.economy.ProfessionManager;
import com.cyvirex.createages.menu.PackageAssemblerMenu;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;

public class PackageAssemblerScreen extends AbstractContainerScreen<PackageAssemblerMenu> {
    /**
     * Layout offsets are added to leftPos and topPos. The machine area covers the top 166 pixels,
     * and the inventory panel starts below it at 172.
     */
    private static final int MACHINE_X = 0;
    private static final int MACHINE_Y = 0;
    private static final int MACHINE_WIDTH = 296;
    private static final int MACHINE_HEIGHT = 166;
    private static final int NEEDS_X = 12;
    private static final int NEEDS_Y = 28;
    private static final int NEEDS_WIDTH = 72;
    private static final int NEEDS_HEIGHT = 76;
    private static final int RECIPE_X = 104;
    private static final int RECIPE_Y = 24;
    private static final int RECIPE_WIDTH = 100;
    private static final int RECIPE_HEIGHT = 80;
    private static final int INPUT_X = 67;
    private static final int INPUT_Y = 116;
    private static final int OUTPUT_X = 251;
    private static final int OUTPUT_Y = 73;
    private static final int RESULT_X = 236;
    private static final int RESULT_Y = 50;
    private static final int RESULT_WIDTH = 48;
    private static final int RESULT_HEIGHT = 54;
    private static final int PROGRESS_X = 245;
    private static final int PROGRESS_Y = 112;
    private static final int PROGRESS_WIDTH = 14;
    private static final int PROGRESS_HEIGHT = 22;
    private static final int INVENTORY_X = 59;
    private static final int INVENTORY_Y = 172;
    private static final int INVENTORY_WIDTH = 178;
    private static final int INVENTORY_HEIGHT = 96;
    /**
     * Colours are ARGB with full alpha, as guiGraphics.fill expects.
     */
    private static final int PANEL = 0xFFE2E2E2;
    private static final int PANEL_DARK = 0xFF8A8A8A;
    private static final int PANEL_LIGHT = 0xFFFFFFFF;
    private static final int TEXT = 0xFF303030;
    private static final int MUTED_TEXT = 0xFF555555;
    private static final int SELECTED = 0xFFFFFF00;
    private static final int VANILLA_PANEL = 0xFFC6C6C6;
    private static final int VANILLA_LIGHT = 0xFFFFFFFF;
    private static final int VANILLA_DARK = 0xFF373737;
    private static final int VANILLA_BORDER = 0xFF777777;

    /**
     * Local copy of the profession list. The index points into it and is wrapped wherever it is
     * used.
     */
    private final List<ProfessionDefinition> professions = new ArrayList<>();
    private int selectedProfessionIndex = 0;

    public PackageAssemblerScreen(PackageAssemblerMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);
        this.imageWidth = MACHINE_WIDTH;
        // 272 covers the inventory panel's bottom edge at 172 + 96 = 268.
        this.imageHeight = 272;
        this.titleLabelX = 8;
        this.titleLabelY = 6;
        // The label lines up with the left column of the slot grids, which also start at INPUT_X.
        this.inventoryLabelX = INPUT_X;
        this.inventoryLabelY = 178;
    }

    @Override
    protected void init() {
        super.init();
        // Rebuilds the list and re-reads the menu's selection each time the screen lays itself
        // out.
        refreshProfessions();
    }

    private void refreshProfessions() {
        professions.clear();
        professions.addAll(ProfessionManager.getProfessions());
        // Clamp the index to the list, then take the selection held by the menu.
        if (selectedProfessionIndex >= professions.size()) {
            selectedProfessionIndex = Math.max(0, professions.size() - 1);
        }
        if (!professions.isEmpty()) {
            // The menu's index wins over the local one. floorMod wraps any value into range, so an
            // index of 5 with 3 professions gives 2, and -1 gives 2.
            selectedProfessionIndex = Math.floorMod(menu.getSelectedRecipeIndex(), professions.size());
        }
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        // Scrolling up (positive scrollY) steps back and scrolling down steps forward. With one or
        // no professions the event passes on.
        if (professions.size() > 1 && isInsideMachine(mouseX, mouseY)) {
            changeProfession(scrollY > 0 ? -1 : 1);
            return true;
        }
        return false;
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        if (button == 0 && professions.size() > 1) {
            // These hit boxes match where drawArrowButton paints the left and right arrows: 16 by
            // 18 at y + 29, left of and right of the recipe panel.
            if (isInside(mouseX, mouseY, this.leftPos + RECIPE_X - 20, this.topPos + RECIPE_Y + 29, 16, 18)) {
                changeProfession(-1);
                return true;
            }
            if (isInside(mouseX, mouseY, this.leftPos + RECIPE_X + RECIPE_WIDTH + 4, this.topPos + RECIPE_Y + 29, 16, 18)) {
                changeProfession(1);
                return true;
            }
        }
        // Clicks that miss the arrows fall through to normal slot handling.
        return super.mouseClicked(mouseX, mouseY, button);
    }

    private void changeProfession(int direction) {
        if (professions.isEmpty()) {
            return;
        }
        // Wraps at both ends, so index 0 with direction -1 and 3 professions becomes 2.
        selectedProfessionIndex = Math.floorMod(selectedProfessionIndex + direction, professions.size());
        if (minecraft != null && minecraft.gameMode != null) {
            // The new index itself is sent as the button id. The local index changes right away,
            // without waiting for the server.
            minecraft.gameMode.handleInventoryButtonClick(menu.containerId, selectedProfessionIndex);
        }
    }

    private boolean isInsideMachine(double mouseX, double mouseY) {
        return isInside(mouseX, mouseY, this.leftPos + MACHINE_X, this.topPos + MACHINE_Y, MACHINE_WIDTH, MACHINE_HEIGHT);
    }

    private boolean isInside(double mouseX, double mouseY, int x, int y, int width, int height) {
        // Half-open ranges, so the right and bottom edge pixels are outside.
        return mouseX >= x && mouseX < x + width && mouseY >= y && mouseY < y + height;
    }

    @Override
    protected void renderBg(GuiGraphics guiGraphics, float partialTick, int mouseX, int mouseY) {
        // Later fills paint over earlier ones, so the machine panel is drawn first as the backdrop
        // for the rest.
        drawVanillaPanel(guiGraphics, this.leftPos + MACHINE_X, this.topPos + MACHINE_Y, MACHINE_WIDTH, MACHINE_HEIGHT);
        drawNeedsPanel(guiGraphics);
        drawRecipeSelector(guiGraphics);
        drawProgressBar(guiGraphics);
        drawResultPanel(guiGraphics);
        drawInputBuffer(guiGraphics);
        drawInventoryPanel(guiGraphics);
    }

    private ProfessionDefinition selectedProfession() {
        if (professions.isEmpty()) {
            return null;
        }
        // floorMod again, so a stale index still lands on an element.
        return professions.get(Math.floorMod(selectedProfessionIndex, professions.size()));
    }

    private void drawNeedsPanel(GuiGraphics guiGraphics) {
        int x = this.leftPos + NEEDS_X;
        int y = this.topPos + NEEDS_Y;
        drawPanel(guiGraphics, x, y, NEEDS_WIDTH, NEEDS_HEIGHT, PANEL_DARK);
        guiGraphics.drawString(font, "Needs", x + 6, y + 6, MUTED_TEXT, false);

        ProfessionDefinition profession = selectedProfession();
        if (profession == null) {
            guiGraphics.drawString(font, "No jobs", x + 6, y + 24, MUTED_TEXT, false);
            return;
        }

        // At most four rows fit: rows start at y + 20 and step 14, so the last text row sits at y
        // + 62, inside the 76-high panel.
        int rows = Math.min(4, profession.entries().size());
        for (int i = 0; i < rows; i++) {
            ProfessionEntry entry = profession.entries().get(i);
            ItemStack stack = entry.input().copy();
            int rowY = y + 20 + i * 14;
            // The 16-pixel item is drawn 4 pixels above the text baseline so the two line up.
            guiGraphics.renderItem(stack, x + 6, rowY - 4);
            guiGraphics.drawString(font, "x" + stack.getCount(), x + 25, rowY, TEXT, false);
            guiGraphics.drawString(font, entry.shipmentPoints() + " SP", x + 48, rowY, 0xFFFFAA33, false);
        }
    }

    private void drawRecipeSelector(GuiGraphics guiGraphics) {
        ProfessionDefinition profession = selectedProfession();
        int x = this.leftPos + RECIPE_X;
        int y = this.topPos + RECIPE_Y;
        drawPanel(guiGraphics, x, y, RECIPE_WIDTH, RECIPE_HEIGHT, SELECTED);
        drawArrowButton(guiGraphics, x - 20, y + 29, false);
        drawArrowButton(guiGraphics, x + RECIPE_WIDTH + 4, y + 29, true);

        if (profession == null) {
            guiGraphics.drawString(font, "No jobs", x + 28, y + 34, TEXT, false);
            return;
        }

        ItemStack icon = profession.icon().copy();
        // The count is forced to 1 on a copy, which leaves the definition's own icon stack
        // unchanged.
        icon.setCount(1);
        guiGraphics.renderItem(icon, x + 39, y + 8);
        drawWrappedName(guiGraphics, profession.displayName(), x + 8, y + 32, RECIPE_WIDTH - 16);
        // Shows a 1-based position, for example "2/5" for index 1 of five.
        guiGraphics.drawString(font, (selectedProfessionIndex + 1) + "/" + professions.size(), x + 37, y + 66, MUTED_TEXT, false);
    }

    private void drawInputBuffer(GuiGraphics guiGraphics) {
        for (int i = 0; i < 9; i++) {
            drawSlot(guiGraphics, this.leftPos + INPUT_X + i * 18, this.topPos + INPUT_Y);
        }
    }

    private void drawResultPanel(GuiGraphics guiGraphics) {
        int panelX = this.leftPos + RESULT_X;
        int panelY = this.topPos + RESULT_Y;
        drawPanel(guiGraphics, panelX, panelY, RESULT_WIDTH, RESULT_HEIGHT, PANEL_DARK);

        // Centred text: (48 - text width) / 2 gives the left offset inside the panel.
        guiGraphics.drawString(font, "Pays", panelX + (RESULT_WIDTH - font.width("Pays")) / 2, panelY + 6, MUTED_TEXT, false);
        ProfessionDefinition profession = selectedProfession();
        // Shows only the "SP" label when a profession exists, and "-" when none does.
        String text = profession == null ? "-" : "SP";
        guiGraphics.drawString(font, text, panelX + (RESULT_WIDTH - font.width(text)) / 2, panelY + 31, 0xFFFFAA33, false);
    }

    private void drawProgressBar(GuiGraphics guiGraphics) {
        int x = this.leftPos + PROGRESS_X;
        int y = this.topPos + PROGRESS_Y;
        // Slots 1 and 2 of the block entity's container data are read as current and maximum
        // progress.
        int progress = menu.blockEntity.getContainerData().get(1);
        int maxProgress = menu.blockEntity.getContainerData().get(2);

        // Vertical rail that fills from the bottom as progress grows.
        guiGraphics.fill(x, y, x + PROGRESS_WIDTH, y + PROGRESS_HEIGHT, 0xFF4F4F4F);
        guiGraphics.fill(x + 1, y + 1, x + PROGRESS_WIDTH - 1, y + PROGRESS_HEIGHT - 1, 0xFF202020);
        if (maxProgress > 0 && progress > 0) {
            // The inner rail is 20 pixels. Multiplying before dividing keeps precision: progress
            // 30 of 60 gives 30 * 20 / 60 = 10 pixels. The fill is at least 1 pixel, so any
            // progress shows, and at most 20 if progress exceeds the maximum.
            int fillHeight = Math.max(1, Math.min(PROGRESS_HEIGHT - 2, progress * (PROGRESS_HEIGHT - 2) / maxProgress));
            // The fill grows upward from the rail's inner bottom edge at y + 21.
            int fillY = y + PROGRESS_HEIGHT - 1 - fillHeight;
            guiGraphics.fill(x + 2, fillY, x + PROGRESS_WIDTH - 2, y + PROGRESS_HEIGHT - 1, 0xFF5FAF65);
            // A one-pixel lighter line marks the top of the fill.
            guiGraphics.fill(x + 2, fillY, x + PROGRESS_WIDTH - 2, fillY + 1, 0xFFB8E47D);
        }
        // Two short stubs stick out on each side of the rail at the same height.
        guiGraphics.fill(x - 3, y + 9, x, y + 13, 0xFF4F4F4F);
        guiGraphics.fill(x + PROGRESS_WIDTH, y + 9, x + PROGRESS_WIDTH + 3, y + 13, 0xFF4F4F4F);
    }

    private void drawInventoryPanel(GuiGraphics guiGraphics) {
        int x = this.leftPos + INVENTORY_X;
        int y = this.topPos + INVENTORY_Y;
        drawVanillaPanel(guiGraphics, x, y, INVENTORY_WIDTH, INVENTORY_HEIGHT);
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                // Three rows of nine start at topPos + 190 and step 18. The hotbar row below is at
                // 248, which is 190 + 3 * 18 plus a 4-pixel gap.
                drawSlot(guiGraphics, this.leftPos + INPUT_X + col * 18, this.topPos + 190 + row * 18);
            }
        }
        for (int col = 0; col < 9; col++) {
            drawSlot(guiGraphics, this.leftPos + INPUT_X + col * 18, this.topPos + 248);
        }
    }

    /**
     * Greedy word wrap to at most two lines. Words are added while the line fits width. A word
     * wider than width still takes a line of its own, unbroken. Text after the second line is
     * dropped. With width 84, "Master Iron Smith" might give "Master Iron" and "Smith".
     */
    private void drawWrappedName(GuiGraphics guiGraphics, String text, int x, int y, int width) {
        List<String> lines = new ArrayList<>();
        StringBuilder current = new StringBuilder();
        for (String word : text.split(" ")) {
            String candidate = current.isEmpty() ? word : current + " " + word;
            if (font.width(candidate) <= width) {
                current = new StringBuilder(candidate);
            } else {
                if (!current.isEmpty()) {
                    lines.add(current.toString());
                }
                current = new StringBuilder(word);
                // Once two lines are stored, the loop stops. The word left in current is not
                // added, because the check below needs fewer than two lines.
                if (lines.size() == 2) {
                    break;
                }
            }
        }
        if (!current.isEmpty() && lines.size() < 2) {
            lines.add(current.toString());
        }
        for (int i = 0; i < lines.size(); i++) {
            guiGraphics.drawString(font, lines.get(i), x, y + i * 10, TEXT, false);
        }
    }

    private void drawArrowButton(GuiGraphics guiGraphics, int x, int y, boolean right) {
        drawPanel(guiGraphics, x, y, 16, 18, PANEL_DARK);
        // Arrows are greyed when there is no more than one profession, which matches mouseClicked
        // ignoring them then.
        int color = professions.size() > 1 ? TEXT : MUTED_TEXT;
        if (right) {
            // Three 2-pixel columns of height 8, 6 and 4 step inward to form a triangle. The right
            // arrow narrows to the right, and the left arrow mirrors it.
            guiGraphics.fill(x + 5, y + 5, x + 7, y + 13, color);
            guiGraphics.fill(x + 7, y + 6, x + 9, y + 12, color);
            guiGraphics.fill(x + 9, y + 7, x + 11, y + 11, color);
        } else {
            guiGraphics.fill(x + 9, y + 5, x + 11, y + 13, color);
            guiGraphics.fill(x + 7, y + 6, x + 9, y + 12, color);
            guiGraphics.fill(x + 5, y + 7, x + 7, y + 11, color);
        }
    }

    /**
     * Layers are a border colour, a white inner ring, a grey fill, then dark right and bottom
     * edges for a bevel.
     */
    private void drawPanel(GuiGraphics guiGraphics, int x, int y, int width, int height, int border) {
        guiGraphics.fill(x, y, x + width, y + height, border);
        guiGraphics.fill(x + 1, y + 1, x + width - 1, y + height - 1, PANEL_LIGHT);
        guiGraphics.fill(x + 2, y + 2, x + width - 2, y + height - 2, PANEL);
        guiGraphics.fill(x + width - 2, y + 2, x + width - 1, y + height - 1, VANILLA_DARK);
        guiGraphics.fill(x + 2, y + height - 2, x + width - 1, y + height - 1, VANILLA_DARK);
    }

    /**
     * Bevel with light top and left edges and dark right and bottom edges, giving a raised look.
     */
    private void drawVanillaPanel(GuiGraphics guiGraphics, int x, int y, int width, int height) {
        guiGraphics.fill(x, y, x + width, y + height, VANILLA_BORDER);
        guiGraphics.fill(x + 1, y + 1, x + width - 1, y + height - 1, VANILLA_PANEL);
        guiGraphics.fill(x + 2, y + 2, x + width - 2, y + 3, VANILLA_LIGHT);
        guiGraphics.fill(x + 2, y + 2, x + 3, y + height - 2, VANILLA_LIGHT);
        guiGraphics.fill(x + width - 3, y + 3, x + width - 2, y + height - 2, VANILLA_DARK);
        guiGraphics.fill(x + 3, y + height - 3, x + width - 2, y + height - 2, VANILLA_DARK);
    }

    /**
     * Each later fill is smaller than the one before. The layers leave a dark line on the top and
     * left and a white line on the right and bottom, so the 18 by 18 slot looks sunken.
     */
    private void drawSlot(GuiGraphics guiGraphics, int x, int y) {
        guiGraphics.fill(x, y, x + 18, y + 18, 0xFF8B8B8B);
        guiGraphics.fill(x + 1, y + 1, x + 18, y + 18, VANILLA_LIGHT);
        guiGraphics.fill(x + 1, y + 1, x + 17, y + 17, VANILLA_DARK);
        guiGraphics.fill(x + 2, y + 2, x + 17, y + 17, 0xFF8B8B8B);
        guiGraphics.fill(x + 2, y + 2, x + 16, y + 16, VANILLA_PANEL);
    }

    @Override
    protected void renderLabels(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        // Coordinates here are relative to the image origin, which is why the label fields are
        // used without leftPos or topPos.
        guiGraphics.drawString(font, title.getString(), this.titleLabelX, this.titleLabelY, TEXT, false);
        guiGraphics.drawString(font, "Player inventory", this.inventoryLabelX, this.inventoryLabelY, TEXT, false);
    }

    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        // While the list is empty, it is reloaded every frame. Professions that become available
        // after the screen opened then appear, and the index is resynced from the menu.
        if (professions.isEmpty()) {
            refreshProfessions();
        }
        super.render(guiGraphics, mouseX, mouseY, partialTick);
        // Tooltips are drawn after everything else so they sit on top.
        renderTooltip(guiGraphics, mouseX, mouseY);
    }
}
