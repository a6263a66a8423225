// Stand-in for Minecraft's MultiPlayerGameMode: menu clicks reach the server's menu as the game's packets would.
package net.minecraft.client.multiplayer;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;

public class MultiPlayerGameMode {
    private final ServerPlayer serverPlayer;

    public MultiPlayerGameMode(ServerPlayer serverPlayer) {
        this.serverPlayer = serverPlayer;
    }

    private AbstractContainerMenu openMenu(int containerId) {
        AbstractContainerMenu menu = serverPlayer.containerMenu;
        return menu != null && menu.containerId == containerId && menu.stillValid(serverPlayer) ? menu : null;
    }

    public void handleInventoryButtonClick(int containerId, int buttonId) {
        AbstractContainerMenu menu = openMenu(containerId);
        if (menu != null && menu.clickMenuButton(serverPlayer, buttonId)) menu.broadcastChanges();
    }

    public void handleInventoryMouseClick(int containerId, int slotId, int button, ClickType clickType, Player player) {
        AbstractContainerMenu menu = openMenu(containerId);
        if (menu == null) return;
        // The player argument is ignored and nothing is predicted on the client here; the game's
        // MultiPlayerGameMode clicks the client menu itself and sends a packet.
        menu.clicked(slotId, button, clickType, serverPlayer);
        menu.broadcastChanges();
    }
}
