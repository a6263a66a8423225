package com.cyvirex.createages.blockentity;

import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.items.IItemHandler;

/**
 * Automation's view of the port station's 9-slot input buffer. It inserts into the buffer and never
 * extracts, so shipped packages cannot be pulled back out.
 */
public class PortStationItemHandler implements IItemHandler {
    private final PortStationBlockEntity blockEntity;

    public PortStationItemHandler(PortStationBlockEntity blockEntity) {
        this.blockEntity = blockEntity;
    }

    @Override public int getSlots() { return blockEntity.getInputBuffer().getSlots(); }
    @Override public ItemStack getStackInSlot(int slot) { return blockEntity.getInputBuffer().getStackInSlot(slot); }
    @Override public ItemStack insertItem(int slot, ItemStack stack, boolean simulate) { return blockEntity.getInputBuffer().insertItem(slot, stack, simulate); }
    @Override public ItemStack extractItem(int slot, int amount, boolean simulate) { return ItemStack.EMPTY; }
    @Override public int getSlotLimit(int slot) { return blockEntity.getInputBuffer().getSlotLimit(slot); }
    @Override public boolean isItemValid(int slot, ItemStack stack) { return blockEntity.getInputBuffer().isItemValid(slot, stack); }
}
