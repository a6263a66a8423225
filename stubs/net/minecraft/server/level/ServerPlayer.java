// Stand-in for Minecraft's ServerPlayer: operator status, received messages, and menus opened for the local client.
package net.minecraft.server.level;

import io.netty.buffer.Unpooled;

import java.util.ArrayList;
import java.util.List;
import java.util.OptionalInt;
import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;

public class ServerPlayer extends Player {
    private final MinecraftServer server;
    private final boolean op;
    public final List<Component> received = new ArrayList<>();
    private int containerCounter;

    public ServerPlayer(MinecraftServer server, String name, boolean op) {
        super(server.overworld(), name);
        this.server = server;
        this.op = op;
    }

    public MinecraftServer getServer() { return server; }
    public boolean isOp() { return op; }
    /**
     * Messages are only collected in received, not sent to a client.
     */
    public void sendSystemMessage(Component message) { received.add(message); }
    public CommandSourceStack createCommandSourceStack() { return new CommandSourceStack(server, this); }

    public boolean isLocalPlayer() {
        Minecraft client = server.localClient;
        return client != null && client.player.getUUID().equals(getUUID());
    }

    /** Builds the server menu, and for the local player the client's menu and screen from the written bytes. */
    public OptionalInt openMenu(MenuProvider provider, Consumer<RegistryFriendlyByteBuf> extraData) {
        closeContainer();
        containerCounter = containerCounter % 100 + 1;
        AbstractContainerMenu menu = provider.createMenu(containerCounter, getInventory(), this);
        if (menu == null) return OptionalInt.empty();
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer());
        extraData.accept(buf);
        containerMenu = menu;
        if (isLocalPlayer()) {
            menu.setRemote(server.localClient.openMenu(menu.getType(), menu.containerId, provider.getDisplayName(), buf));
        }
        menu.broadcastChanges();
        return OptionalInt.of(containerCounter);
    }

    public void closeContainer() {
        // Leaves no menu open and skips the menu's removed hook; Minecraft calls removed and falls
        // back to the inventory menu.
        containerMenu = null;
        if (isLocalPlayer()) server.localClient.setScreen(null);
    }
}
