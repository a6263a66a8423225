// Stand-in for Minecraft's AbstractContainerMenu: slots and data slots, their sync to the client's copy, shift-click and stack moving.
package net.minecraft.world.inventory;

import io.netty.buffer.Unpooled;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public abstract class AbstractContainerMenu {
    public final List<Slot> slots = new ArrayList<>();
    private final List<DataSlot> dataSlots = new ArrayList<>();
    private final List<ItemStack> lastSlots = new ArrayList<>();
    private final List<Integer> lastData = new ArrayList<>();
    private final MenuType<?> menuType;
    public final int containerId;
    private AbstractContainerMenu remote;

    protected AbstractContainerMenu(MenuType<?> menuType, int containerId) {
        this.menuType = menuType;
        this.containerId = containerId;
    }

    public MenuType<?> getType() { return menuType; }
    public Slot getSlot(int index) { return slots.get(index); }

    protected Slot addSlot(Slot slot) {
        slot.index = slots.size();
        slots.add(slot);
        lastSlots.add(null);
        return slot;
    }

    protected DataSlot addDataSlot(DataSlot slot) {
        dataSlots.add(slot);
        lastData.add(null);
        return slot;
    }

    protected void addDataSlots(ContainerData data) {
        for (int i = 0; i < data.getCount(); i++) addDataSlot(DataSlot.forContainer(data, i));
    }

    public void setData(int index, int value) { dataSlots.get(index).set(value); }

    /** The client's copy of this menu, which broadcasts reach; none for a player without a client. */
    public void setRemote(AbstractContainerMenu remote) {
        this.remote = remote;
        lastSlots.replaceAll(stack -> null);
        lastData.replaceAll(value -> null);
    }

    /**
     * Changes are copied straight into the remote menu's slots and data; unlike Minecraft, no slot
     * listeners are told and the carried stack is not synced.
     */
    public void broadcastChanges() {
        for (int i = 0; i < slots.size(); i++) {
            ItemStack stack = slots.get(i).getItem();
            if (lastSlots.get(i) == null || !ItemStack.matches(lastSlots.get(i), stack)) {
                lastSlots.set(i, stack.copy());
                if (remote != null) remote.getSlot(i).set(sent(stack));
            }
        }
        for (int i = 0; i < dataSlots.size(); i++) {
            int value = dataSlots.get(i).get();
            if (lastData.get(i) == null || lastData.get(i) != value) {
                lastData.set(i, value);
                if (remote != null) remote.setData(i, value);
            }
        }
    }

    // A stack crosses to the client as bytes.
    private static ItemStack sent(ItemStack stack) {
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer());
        ItemStack.STREAM_CODEC.encode(buf, stack);
        return ItemStack.STREAM_CODEC.decode(buf);
    }

    public abstract ItemStack quickMoveStack(Player player, int index);

    public abstract boolean stillValid(Player player);

    public boolean clickMenuButton(Player player, int id) { return false; }

    public void clicked(int slotId, int button, ClickType clickType, Player player) {
        // Only shift-clicks on a real slot act here; Minecraft also handles picking up, placing,
        // swapping and throwing stacks, which do nothing in this stub.
        if (clickType != ClickType.QUICK_MOVE || slotId < 0 || slotId >= slots.size()) return;
        Slot slot = slots.get(slotId);
        // The game repeats the move while it returns a stack of the item still in the slot.
        for (ItemStack moved = quickMoveStack(player, slotId);
             !moved.isEmpty() && ItemStack.isSameItem(slot.getItem(), moved);
             moved = quickMoveStack(player, slotId)) {
        }
    }

    protected boolean moveItemStackTo(ItemStack stack, int start, int end, boolean reverse) {
        boolean moved = false;
        if (stack.isStackable()) {
            for (int i = reverse ? end - 1 : start; !stack.isEmpty() && (reverse ? i >= start : i < end); i += reverse ? -1 : 1) {
                Slot slot = slots.get(i);
                ItemStack existing = slot.getItem();
                int limit = slot.getMaxStackSize(existing);
                if (!existing.isEmpty() && ItemStack.isSameItemSameComponents(stack, existing) && existing.getCount() < limit) {
                    int count = Math.min(limit - existing.getCount(), stack.getCount());
                    existing.grow(count);
                    stack.shrink(count);
                    slot.setChanged();
                    moved = true;
                }
            }
        }
        for (int i = reverse ? end - 1 : start; !stack.isEmpty() && (reverse ? i >= start : i < end); i += reverse ? -1 : 1) {
            Slot slot = slots.get(i);
            if (slot.getItem().isEmpty() && slot.mayPlace(stack)) {
                slot.set(stack.split(slot.getMaxStackSize(stack)));
                moved = true;
                break;
            }
        }
        return moved;
    }
}
