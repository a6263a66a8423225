// Stand-in for Minecraft's CommandSourceStack: a player's or the console's, with its permission level and where its messages go.
package net.minecraft.commands;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.function.Supplier;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

public class CommandSourceStack {
    private final MinecraftServer server;
    private final ServerPlayer player;

    /** A null player is the server console. */
    public CommandSourceStack(MinecraftServer server, ServerPlayer player) {
        this.server = server;
        this.player = player;
    }

    public MinecraftServer getServer() { return server; }
    public ServerLevel getLevel() { return server.overworld(); }

    public ServerPlayer getPlayerOrException() throws CommandSyntaxException {
        if (player == null) throw new CommandSyntaxException("A player is required to run this command here");
        return player;
    }

    /**
     * Any op counts as level 4 in this stub, whereas the game uses the op's configured permission
     * level.
     */
    public boolean hasPermission(int level) { return (player == null || player.isOp() ? 4 : 0) >= level; }

    public void sendSuccess(Supplier<Component> message, boolean allowLogging) {
        Component text = message.get();
        send(text);
        // Gamerules such as sendCommandFeedback are not consulted here, unlike the game.
        if (allowLogging) {
            String name = player == null ? "Server" : player.getName().getString();
            for (ServerPlayer op : server.getPlayers()) {
                if (op.isOp() && op != player) op.sendSystemMessage(Component.literal("[" + name + ": " + text.getString() + "]").withStyle(ChatFormatting.GRAY));
            }
        }
    }

    public void sendFailure(Component message) { send(Component.literal(message.getString()).withStyle(ChatFormatting.RED)); }

    private void send(Component message) {
        if (player != null) player.sendSystemMessage(message);
        else server.sendSystemMessage(message);
    }
}
