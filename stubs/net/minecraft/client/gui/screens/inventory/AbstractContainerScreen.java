// Stand-in for Minecraft's AbstractContainerScreen: a centred image with the menu's slots, labels relative to it, and shift-clicks.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.Slot;

public abstract class AbstractContainerScreen<T extends AbstractContainerMenu> extends Screen {
    protected final T menu;
    protected int imageWidth = 176;
    protected int imageHeight = 166;
    protected int leftPos;
    protected int topPos;
    protected int titleLabelX = 8;
    protected int titleLabelY = 6;
    protected int inventoryLabelX = 8;
    protected int inventoryLabelY = 72;
    protected Slot hoveredSlot;

    public AbstractContainerScreen(T menu, Inventory playerInventory, Component title) {
        super(title);
        this.menu = menu;
    }

    @Override
    protected void init() {
        leftPos = (width - imageWidth) / 2;
        topPos = (height - imageHeight) / 2;
    }

    protected abstract void renderBg(GuiGraphics guiGraphics, float partialTick, int mouseX, int mouseY);

    protected void renderLabels(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        // Only the title is drawn in this stub; the game's screen also draws the player inventory
        // label at inventoryLabelX and inventoryLabelY.
        guiGraphics.drawString(font, title.getString(), titleLabelX, titleLabelY, 0x404040, false);
    }

    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        renderBg(guiGraphics, partialTick, mouseX, mouseY);
        // No slot highlight or carried stack is drawn in this stub, unlike the game's screen.
        hoveredSlot = slotAt(mouseX, mouseY);
        for (Slot slot : menu.slots) {
            guiGraphics.renderItem(slot.getItem(), leftPos + slot.x, topPos + slot.y);
            guiGraphics.renderItemDecorations(font, slot.getItem(), leftPos + slot.x, topPos + slot.y);
        }
        guiGraphics.pose().pushPose();
        guiGraphics.pose().translate(leftPos, topPos, 0);
        renderLabels(guiGraphics, mouseX, mouseY);
        guiGraphics.pose().popPose();
    }

    protected void renderTooltip(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        if (hoveredSlot != null && hoveredSlot.hasItem()) guiGraphics.renderTooltip(font, hoveredSlot.getItem(), mouseX, mouseY);
    }

    private Slot slotAt(double mouseX, double mouseY) {
        for (Slot slot : menu.slots) {
            int x = leftPos + slot.x, y = topPos + slot.y;
            if (mouseX >= x - 1 && mouseX < x + 17 && mouseY >= y - 1 && mouseY < y + 17) return slot;
        }
        return null;
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        Slot slot = slotAt(mouseX, mouseY);
        // Only shift-clicks on a slot are handled in this stub; the game's screen also handles
        // plain pickup, dragging and other clicks.
        if (slot == null || !hasShiftDown()) return false;
        minecraft.gameMode.handleInventoryMouseClick(menu.containerId, slot.index, button, ClickType.QUICK_MOVE, minecraft.player);
        return true;
    }
}
