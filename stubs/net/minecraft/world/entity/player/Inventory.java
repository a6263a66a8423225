// Stand-in for Minecraft's Inventory: 36 main slots (hotbar first), 4 armour and the offhand, filled as the game fills it.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public class Inventory implements Container {
    public final Player player;
    private final List<ItemStack> slots = new ArrayList<>(Collections.nCopies(41, ItemStack.EMPTY));
    public int selected;

    public Inventory(Player player) {
        this.player = player;
    }

    @Override public int getContainerSize() { return slots.size(); }
    @Override public ItemStack getItem(int slot) { return slots.get(slot); }
    @Override public void setItem(int slot, ItemStack stack) { slots.set(slot, stack); }
    public ItemStack getSelected() { return slots.get(selected); }

    /** Fills stacks of the same item first, then empty slots; false when some is left over in the stack. */
    public boolean add(ItemStack stack) {
        for (int pass = 0; pass < 2 && !stack.isEmpty(); pass++) {
            for (int i = 0; i < 36 && !stack.isEmpty(); i++) {
                ItemStack existing = slots.get(i);
                int limit = Math.min(stack.getMaxStackSize(), getMaxStackSize());
                if (pass == 0 && !existing.isEmpty() && ItemStack.isSameItemSameComponents(existing, stack) && existing.getCount() < limit) {
                    int moved = Math.min(limit - existing.getCount(), stack.getCount());
                    existing.grow(moved);
                    stack.shrink(moved);
                } else if (pass == 1 && existing.isEmpty()) {
                    slots.set(i, stack.split(limit));
                }
            }
        }
        return stack.isEmpty();
    }
}
