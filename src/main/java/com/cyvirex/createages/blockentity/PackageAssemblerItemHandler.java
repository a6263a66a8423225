/*
 * Presents the assembler's buffers to outside item transfer as ten slots: insertion is accepted
 * only into the nine input slots, and extraction only from the single output slot. Calls are
 * forwarded to the block entity's buffers, so contents, limits and change callbacks are theirs,
 * including recipe-cache invalidation on input.
 */
package com.cyvirex.createages.blockentity;

import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.items.IItemHandler;

public class PackageAssemblerItemHandler implements IItemHandler {

    private final PackageAssemblerBlockEntity blockEntity;
    /**
     * Only input buffer slots 0-8 are reachable here, although that buffer holds 64.
     */
    private static final int INPUT_SLOTS = 9;

    public PackageAssemblerItemHandler(PackageAssemblerBlockEntity blockEntity) {
        this.blockEntity = blockEntity;
    }

    // Slots 0-8 map to the input buffer, slot 9 to the first output slot
    @Override
    public int getSlots() {
        return 10;
    }

    @Override
    public ItemStack getStackInSlot(int slot) {
        if (slot < INPUT_SLOTS) {
            return blockEntity.getInputBuffer().getStackInSlot(slot);
        } else {
            return blockEntity.getOutputBuffer().getStackInSlot(0);
        }
    }

    @Override
    public ItemStack insertItem(int slot, ItemStack stack, boolean simulate) {
        // Out-of-range slots and empty stacks come back unchanged, meaning nothing was inserted.
        if (slot < 0 || slot >= INPUT_SLOTS || stack.isEmpty()) {
            return stack;
        }
        return blockEntity.getInputBuffer().insertItem(slot, stack, simulate);
    }

    @Override
    public ItemStack extractItem(int slot, int amount, boolean simulate) {
        // Input slots cannot be drained from outside.
        if (slot != INPUT_SLOTS) {
            return ItemStack.EMPTY;
        }
        return blockEntity.getOutputBuffer().extractItem(0, amount, simulate);
    }

    @Override
    public int getSlotLimit(int slot) {
        if (slot < INPUT_SLOTS) {
            return blockEntity.getInputBuffer().getSlotLimit(slot);
        } else {
            return blockEntity.getOutputBuffer().getSlotLimit(0);
        }
    }

    @Override
    public boolean isItemValid(int slot, ItemStack stack) {
        if (slot < 0 || slot >= INPUT_SLOTS) {
            return false;
        }
        return blockEntity.getInputBuffer().isItemValid(slot, stack);
    }
}
