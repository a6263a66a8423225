/*
 * Shop menu that holds only the player's 36 inventory slots plus three data slots that sync the
 * player's credit balance and the shop's selected category and scroll offset. Button ids sent from
 * the client encode each action: 200–299 set the scroll offset, 100–199 select a category, and 0
 * up to the offer count buys that offer. A purchase copies the offer's result and adds an optional
 * name and stored enchantments. It then checks for room, spends credits, and finally adds the
 * stack. The getters return live values on the server and synced copies on the client.
 */
package com.cyvirex.createages.menu;

import com.cyvirex.createages.blockentity.ShopBlockEntity;
import com.cyvirex.createages.economy.ShipmentCreditsSavedData;
import com.cyvirex.createages.economy.ShopOffer;
import com.cyvirex.createages.economy.ShopOfferManager;
import com.cyvirex.createages.registry.ModMenuTypes;

import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.DataSlot;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.ItemEnchantments;

public class ShopMenu extends AbstractContainerMenu {

    public final ShopBlockEntity blockEntity;
    /**
     * On the server, get() supplies the value to broadcast; on the client, set() stores each
     * received value into the matching synced field.
     */
    private final DataSlot creditsData;
    private final DataSlot categoryData;
    private final DataSlot scrollData;
    /**
     * Client-side copies, first filled from the opening buffer and then updated by data slot
     * packets.
     */
    private int syncedCredits;
    private int syncedCategoryIndex;
    private int syncedScrollOffset;

    private static final int PLAYER_INV_X  = 84;
    private static final int PLAYER_INV_Y  = 254;
    private static final int HOTBAR_Y      = 312;
    /**
     * Offer ids must stay below 100, because ids 100..299 are claimed as category and scroll
     * buttons before offers are checked.
     */
    private static final int CATEGORY_BUTTON_BASE = 100;
    private static final int SCROLL_BUTTON_BASE = 200;

    public ShopMenu(int windowId, Inventory playerInv, ShopBlockEntity blockEntity) {
        super(ModMenuTypes.SHOP_MENU.get(), windowId);
        this.blockEntity = blockEntity;

        // Player inventory
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                // Main inventory slots become menu slots 0–26 and the hotbar becomes 27–35, e.g.
                // row 2, col 0 is inventory index 27, drawn at y = 254 + 36 = 290.
                this.addSlot(new Slot(playerInv, col + row * 9 + 9,
                        PLAYER_INV_X + col * 18, PLAYER_INV_Y + row * 18));
            }
        }
        for (int i = 0; i < 9; i++) {
            this.addSlot(new Slot(playerInv, i, PLAYER_INV_X + i * 18, HOTBAR_Y));
        }

        // Syncs the credits to the client
        this.creditsData = addDataSlot(new DataSlot() {
            @Override public int get() {
                if (playerInv.player.level() instanceof ServerLevel serverLevel) {
                    // The balance is clamped so that any amount above Integer.MAX_VALUE shows as
                    // 2147483647 rather than wrapping when cast to int.
                    return (int) Math.min(Integer.MAX_VALUE,
                            ShipmentCreditsSavedData.get(serverLevel).getCredits(playerInv.player.getUUID()));
                }
                // The client's own menu has no credit store, so it reports 0 and relies on the
                // synced value.
                return 0;
            }
            @Override public void set(int value) { syncedCredits = value; }
        });

        this.categoryData = addDataSlot(new DataSlot() {
            @Override public int get() { return blockEntity.getSelectedCategoryIndex(); }
            @Override public void set(int value) { syncedCategoryIndex = value; }
        });
        this.scrollData = addDataSlot(new DataSlot() {
            @Override public int get() { return blockEntity.getScrollOffset(); }
            @Override public void set(int value) { syncedScrollOffset = value; }
        });
    }

    public ShopMenu(int windowId, Inventory playerInv, FriendlyByteBuf buf) {
        // readBlockEntity consumes the block position first, so the server must write position,
        // credits, category and scroll in exactly that order.
        this(windowId, playerInv, readBlockEntity(playerInv, buf));
        this.syncedCredits = buf.readVarInt();
        this.syncedCategoryIndex = buf.readVarInt();
        this.syncedScrollOffset = buf.readVarInt();
    }

    private static ShopBlockEntity readBlockEntity(Inventory playerInv, FriendlyByteBuf buf) {
        return (ShopBlockEntity) playerInv.player.level().getBlockEntity(buf.readBlockPos());
    }

    @Override
    public boolean clickMenuButton(Player player, int id) {
        // On the client this only reports whether the id is recognised and changes nothing; the
        // effects happen on the server.
        if (!(player.level() instanceof ServerLevel serverLevel)) return isHandledButtonId(id);

        if (id >= SCROLL_BUTTON_BASE && id < SCROLL_BUTTON_BASE + 100) {
            // Ids 200..299 map to scroll offsets 0..99, e.g. 205 gives offset 5.
            blockEntity.setScrollOffset(id - SCROLL_BUTTON_BASE);
            return true;
        }

        if (id >= CATEGORY_BUTTON_BASE && id < SCROLL_BUTTON_BASE) {
            // Ids 100..199 map to category indices 0..99.
            blockEntity.setSelectedCategoryIndex(id - CATEGORY_BUTTON_BASE);
            return true;
        }

        if (id < 0 || id >= ShopOfferManager.getOffers().size()) return false;

        var offer = ShopOfferManager.getOffers().get(id);

        // The copy keeps the offer's template stack from gaining the name and enchantments added
        // below.
        var result = offer.result().copy();
        applyDisplayName(result, offer);
        applyEnchantments(serverLevel, result, offer);
        // Room is checked before credits are spent, so a full inventory costs nothing.
        if (!canFitInInventory(player.getInventory(), result)) {
            return false;
        }

        // A false result from spendCredits ends the purchase before any item is given.
        if (!ShipmentCreditsSavedData.get(serverLevel).spendCredits(player.getUUID(), offer.cost())) {
            return false;
        }

        player.getInventory().add(result);
        blockEntity.setChanged();
        return true;
    }

    private static void applyDisplayName(ItemStack result, ShopOffer offer) {
        // A blank name keeps the item's normal name; otherwise the text is set as a literal, not a
        // translation key.
        if (offer.displayName().isBlank()) return;
        result.set(DataComponents.CUSTOM_NAME,
                Component.literal(offer.displayName()));
    }

    private static void applyEnchantments(ServerLevel serverLevel, ItemStack result, ShopOffer offer) {
        if (offer.enchantments().isEmpty()) return;

        var registry = serverLevel.registryAccess().registryOrThrow(Registries.ENCHANTMENT);
        var enchantments = new ItemEnchantments.Mutable(ItemEnchantments.EMPTY);
        for (ShopOffer.ShopEnchantment enchantment : offer.enchantments()) {
            var key = ResourceKey.create(Registries.ENCHANTMENT, enchantment.id());
            // An enchantment id missing from the registry makes orElseThrow throw; a repeated id
            // overwrites the earlier level.
            var holder = registry.getHolder(key).orElseThrow();
            enchantments.set(holder, enchantment.level());
        }
        // Levels go into the stored-enchantments component, the one enchanted books carry, not the
        // applied enchantments.
        result.set(DataComponents.STORED_ENCHANTMENTS, enchantments.toImmutable());
    }

    private boolean isHandledButtonId(int id) {
        // Mirrors the three id ranges accepted by clickMenuButton, without side effects.
        return (id >= 0 && id < ShopOfferManager.getOffers().size())
                || (id >= CATEGORY_BUTTON_BASE && id < SCROLL_BUTTON_BASE)
                || (id >= SCROLL_BUTTON_BASE && id < SCROLL_BUTTON_BASE + 100);
    }

    /**
     * Simulates insertion over inventory slots 0–35 in order, and any empty slot returns true at
     * once. Example: 10 arrows against slot 0 holding 60 leaves 6, then slot 1 holding 62 leaves
     * 4, and so on.
     */
    private static boolean canFitInInventory(Inventory inventory, ItemStack result) {
        ItemStack remaining = result.copy();
        for (int i = 0; i < Math.min(36, inventory.getContainerSize()); i++) {
            ItemStack existing = inventory.getItem(i);
            if (existing.isEmpty()) {
                return true;
            }
            if (ItemStack.isSameItemSameComponents(existing, remaining)) {
                // Free space is limited by both the item's stack size and the inventory's limit,
                // e.g. 64 - 60 = 4.
                int space = Math.min(existing.getMaxStackSize(), inventory.getMaxStackSize()) - existing.getCount();
                if (space > 0) {
                    remaining.shrink(space);
                    if (remaining.isEmpty()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    @Override
    public ItemStack quickMoveStack(Player player, int slot) { return ItemStack.EMPTY; }

    @Override
    public boolean stillValid(Player player) {
        // Same closing rule as the assembler menu: removed, replaced, or more than 8 blocks away.
        if (blockEntity.isRemoved()) return false;
        if (player.level().getBlockEntity(blockEntity.getBlockPos()) != blockEntity) return false;
        return player.distanceToSqr(
                blockEntity.getBlockPos().getX() + 0.5,
                blockEntity.getBlockPos().getY() + 0.5,
                blockEntity.getBlockPos().getZ() + 0.5) <= 64.0;
    }

    public int getCredits() {
        // Tests the block entity's level, so a menu on the server reads the live value and one on
        // the client reads the synced copy.
        if (blockEntity.getLevel() instanceof ServerLevel) {
            return creditsData.get();
        }
        return syncedCredits;
    }

    public int getSelectedCategoryIndex() {
        if (blockEntity.getLevel() instanceof ServerLevel) {
            return categoryData.get();
        }
        return syncedCategoryIndex;
    }

    public int getScrollOffset() {
        if (blockEntity.getLevel() instanceof ServerLevel) {
            return scrollData.get();
        }
        return syncedScrollOffset;
    }

    public static int categoryButtonId(int categoryIndex) {
        // Negative indices clamp to 0, e.g. categoryButtonId(3) = 103. Indices must stay below
        // 100, since 100 would give 200, which is a scroll id.
        return CATEGORY_BUTTON_BASE + Math.max(0, categoryIndex);
    }

    public static int scrollButtonId(int scrollOffset) {
        // scrollButtonId(5) = 205; offsets of 100 or more leave the 200..299 range that
        // clickMenuButton reads as scroll.
        return SCROLL_BUTTON_BASE + Math.max(0, scrollOffset);
    }
}
