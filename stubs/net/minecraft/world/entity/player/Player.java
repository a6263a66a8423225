// Stand-in for Minecraft's Player: a named player with an inventory and an open menu.
package net.minecraft.world.entity.player;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
    private final String name;
    private final Inventory inventory = new Inventory(this);
    public AbstractContainerMenu containerMenu;

    protected Player(Level level, String name) {
        // Offline-mode ids: the same name always gets the same UUID.
        super(level, UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)));
        this.name = name;
    }

    public Component getName() { return Component.literal(name); }
    public Inventory getInventory() { return inventory; }

    public ItemStack getItemInHand(InteractionHand hand) {
        return hand == InteractionHand.MAIN_HAND ? inventory.getSelected() : inventory.getItem(40);
    }

    /**
     * includeThrowerName is ignored and the item gets no throw motion or pickup delay, unlike
     * Minecraft's Player, which sets both.
     */
    public ItemEntity drop(ItemStack stack, boolean includeThrowerName) {
        ItemEntity entity = new ItemEntity(level, position().x, position().y + 1.3, position().z, stack);
        level.addFreshEntity(entity);
        return entity;
    }
}
