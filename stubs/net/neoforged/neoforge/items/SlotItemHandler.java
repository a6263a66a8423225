// Stand-in for NeoForge's SlotItemHandler: a menu slot over an item handler's slot.
package net.neoforged.neoforge.items;

import net.minecraft.world.Container;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

public class SlotItemHandler extends Slot {
    private static final Container NONE = new Container() {
        @Override public int getContainerSize() { return 0; }
        @Override public ItemStack getItem(int slot) { return ItemStack.EMPTY; }
        @Override public void setItem(int slot, ItemStack stack) { }
    };
    private final IItemHandler itemHandler;

    public SlotItemHandler(IItemHandler itemHandler, int index, int x, int y) {
        super(NONE, index, x, y);
        this.itemHandler = itemHandler;
    }

    @Override public ItemStack getItem() { return itemHandler.getStackInSlot(getContainerSlot()); }
    @Override public boolean mayPlace(ItemStack stack) { return !stack.isEmpty() && itemHandler.isItemValid(getContainerSlot(), stack); }
    /**
     * Without an override, the per-stack limit stays Slot's minimum of this and the stack's
     * maximum; NeoForge measures it by a simulated handler insert.
     */
    @Override public int getMaxStackSize() { return itemHandler.getSlotLimit(getContainerSlot()); }

    @Override
    public void set(ItemStack stack) {
        ((IItemHandlerModifiable) itemHandler).setStackInSlot(getContainerSlot(), stack);
        setChanged();
    }
}
