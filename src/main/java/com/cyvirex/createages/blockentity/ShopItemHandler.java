/*
 * Exposes the shop's output buffer to other blocks for extraction only. Reads, extraction and slot
 * limits go straight to the buffer, while insertItem hands the whole stack back and isItemValid
 * refuses every item.
 */
package com.cyvirex.createages.blockentity;

import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.items.IItemHandler;

public class ShopItemHandler implements IItemHandler {
    private final ShopBlockEntity blockEntity;

    public ShopItemHandler(ShopBlockEntity blockEntity) {
        this.blockEntity = blockEntity;
    }

    @Override public int getSlots() { return blockEntity.getOutputBuffer().getSlots(); }
    @Override public ItemStack getStackInSlot(int slot) { return blockEntity.getOutputBuffer().getStackInSlot(slot); }
    /**
     * Returning the input stack means none of it was accepted.
     */
    @Override public ItemStack insertItem(int slot, ItemStack stack, boolean simulate) { return stack; }
    @Override public ItemStack extractItem(int slot, int amount, boolean simulate) { return blockEntity.getOutputBuffer().extractItem(slot, amount, simulate); }
    @Override public int getSlotLimit(int slot) { return blockEntity.getOutputBuffer().getSlotLimit(slot); }
    @Override public boolean isItemValid(int slot, ItemStack stack) { return false; }
}
