/*
 * Container menu that lays the block entity's 9-slot input buffer above the player's inventory and
 * hotbar. Menu slots 0–8 are the buffer, 9–35 the main inventory and 36–44 the hotbar, and
 * shift-click moves stacks between the buffer and the player slots. A recipe pick reaches the
 * server through clickMenuButton, which stores the index on the block entity. The block entity's
 * ContainerData is registered as data slots, so getSelectedRecipeIndex sees the synced value on
 * the client. The buffer constructor is the client path: it finds the block entity from a position
 * the server wrote.
 */
package com.cyvirex.createages.menu;

import com.cyvirex.createages.blockentity.PackageAssemblerBlockEntity;
import com.cyvirex.createages.registry.ModMenuTypes;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.items.SlotItemHandler;

public class PackageAssemblerMenu extends AbstractContainerMenu {

    /**
     * Same reference that getBlockEntity returns.
     */
    public final PackageAssemblerBlockEntity blockEntity;

    // Slot coordinates, named to keep the position arithmetic readable.
    private static final int INPUT_X   = 67;
    private static final int INPUT_Y   = 116;
    private static final int PLAYER_INV_X = 67;
    private static final int PLAYER_INV_Y = 190;
    private static final int HOTBAR_Y     = 248;

    /**
     * The order of the addSlot calls fixes the menu slot indices that quickMoveStack's ranges
     * depend on, so reordering these loops breaks shift-click.
     */
    public PackageAssemblerMenu(int windowId, Inventory playerInv, PackageAssemblerBlockEntity blockEntity) {
        super(ModMenuTypes.PACKAGE_ASSEMBLER_MENU.get(), windowId);
        this.blockEntity = blockEntity;

        // Input slots: one row of 9 at y=116
        for (int i = 0; i < 9; i++) {
            this.addSlot(new SlotItemHandler(blockEntity.getInputBuffer(), i, INPUT_X + i * 18, INPUT_Y));
        }

        // Player inventory: 3 rows (y=190..226)
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                // Inventory index col + row * 9 + 9 skips hotbar indices 0–8, e.g. row 1, col 2
                // gives index 20, drawn at x = 67 + 36 = 103, y = 190 + 18 = 208.
                this.addSlot(new Slot(playerInv, col + row * 9 + 9,
                        PLAYER_INV_X + col * 18, PLAYER_INV_Y + row * 18));
            }
        }

        // Hotbar (y=248)
        for (int i = 0; i < 9; i++) {
            this.addSlot(new Slot(playerInv, i, PLAYER_INV_X + i * 18, HOTBAR_Y));
        }

        // Syncs the selected recipe to the client through ContainerData
        this.addDataSlots(blockEntity.getContainerData());
    }

    /**
     * The position read here must be the first value in the buffer, and the cast requires a
     * PackageAssemblerBlockEntity at that position in the client's level.
     */
    public PackageAssemblerMenu(int windowId, Inventory playerInv, FriendlyByteBuf buf) {
        this(windowId, playerInv,
                (PackageAssemblerBlockEntity) playerInv.player.level().getBlockEntity(buf.readBlockPos()));
    }

    @Override
    public boolean clickMenuButton(Player player, int id) {
        // Only negative ids are refused here; there is no upper bound check before the index
        // reaches the block entity.
        if (id < 0) return false;
        blockEntity.setSelectedRecipeIndex(id);
        return true;
    }

    @Override
    public ItemStack quickMoveStack(Player player, int slot) {
        // Returns a copy of the stack as it was before the move, or EMPTY when nothing could be
        // moved.
        ItemStack itemstack = ItemStack.EMPTY;
        Slot slotObject = this.slots.get(slot);

        if (slotObject != null && slotObject.hasItem()) {
            ItemStack original = slotObject.getItem();
            itemstack = original.copy();

            if (slot < 9) {
                // A buffer slot sends its stack into all player slots 9..44 (the end index 45 is
                // exclusive), filling from the front.
                if (!this.moveItemStackTo(original, 9, 45, false)) {
                    return ItemStack.EMPTY;
                }
            } else {
                // Any player slot sends its stack into buffer slots 0..8.
                if (!this.moveItemStackTo(original, 0, 9, false)) {
                    return ItemStack.EMPTY;
                }
            }

            // moveItemStackTo shrinks original in place, so an emptied slot is cleared and a
            // partly moved one is marked changed.
            if (original.isEmpty()) {
                slotObject.set(ItemStack.EMPTY);
            } else {
                slotObject.setChanged();
            }
        }
        return itemstack;
    }

    @Override
    public boolean stillValid(Player player) {
        // The menu closes if the block entity was removed, was replaced at its position, or the
        // player is more than 8 blocks (64 = 8 squared) from the block centre.
        if (this.blockEntity.isRemoved()) return false;
        if (player.level().getBlockEntity(this.blockEntity.getBlockPos()) != this.blockEntity) {
            return false;
        }
        return player.distanceToSqr(
                blockEntity.getBlockPos().getX() + 0.5,
                blockEntity.getBlockPos().getY() + 0.5,
                blockEntity.getBlockPos().getZ() + 0.5) <= 64.0;
    }

    public PackageAssemblerBlockEntity getBlockEntity() {
        return this.blockEntity;
    }

    /**
     * Entry 0 of the ContainerData holds the selected recipe; on the client it is the value last
     * synced through the data slots.
     */
    public int getSelectedRecipeIndex() {
        return this.blockEntity.getContainerData().get(0);
    }
}
