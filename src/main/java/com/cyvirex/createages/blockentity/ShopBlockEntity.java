/*
 * Holds the shop's three-slot output buffer together with the shop menu's selected category and
 * scroll offset, and saves and reloads all three with the block's data. The MenuProvider methods
 * open the menu by passing this entity to ShopMenu, and outside item access goes through a
 * ShopItemHandler that wraps the same entity.
 */
package com.cyvirex.createages.blockentity;

import com.cyvirex.createages.menu.ShopMenu;
import com.cyvirex.createages.registry.ModBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.items.ItemStackHandler;

public class ShopBlockEntity extends BlockEntity implements MenuProvider {
    /**
     * Any slot change marks the block dirty so the buffer gets saved.
     */
    private final ItemStackHandler outputBuffer = new ItemStackHandler(3) {
        @Override
        protected void onContentsChanged(int slot) {
            setChanged();
        }
    };

    private final ShopItemHandler itemHandler = new ShopItemHandler(this);

    private int selectedCategoryIndex;
    private int scrollOffset;

    public ShopBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.SHOP.get(), pos, state);
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        tag.put("outputBuffer", outputBuffer.serializeNBT(registries));
        tag.putInt("selectedCategoryIndex", selectedCategoryIndex);
        tag.putInt("scrollOffset", scrollOffset);
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        if (tag.contains("outputBuffer", Tag.TAG_COMPOUND)) {
            outputBuffer.deserializeNBT(registries, tag.getCompound("outputBuffer"));
        }
        // Negative stored values are clamped to zero on load.
        selectedCategoryIndex = Math.max(0, tag.getInt("selectedCategoryIndex"));
        scrollOffset = Math.max(0, tag.getInt("scrollOffset"));
    }

    public ItemStackHandler getOutputBuffer() { return outputBuffer; }
    public ShopItemHandler getItemHandler() { return itemHandler; }
    public int getSelectedCategoryIndex() { return selectedCategoryIndex; }
    /**
     * Changing the category always resets the scroll offset to 0, so a new category starts at its
     * top; a negative index is stored as 0.
     */
    public void setSelectedCategoryIndex(int selectedCategoryIndex) {
        this.selectedCategoryIndex = Math.max(0, selectedCategoryIndex);
        this.scrollOffset = 0;
        setChanged();
    }

    public int getScrollOffset() { return scrollOffset; }
    /**
     * Negative offsets are clamped to 0; this method sets no upper bound.
     */
    public void setScrollOffset(int scrollOffset) {
        this.scrollOffset = Math.max(0, scrollOffset);
        setChanged();
    }

    @Override
    public Component getDisplayName() {
        return Component.translatable("container.createages.shop");
    }

    @Override
    public AbstractContainerMenu createMenu(int id, Inventory playerInventory, Player player) {
        // Each call builds a new menu bound to this block entity.
        return new ShopMenu(id, playerInventory, this);
    }
}
