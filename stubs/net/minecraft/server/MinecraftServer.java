// Stand-in for Minecraft's integrated server: one level, players, commands, data packs, ticks, and saving to the world.
package net.minecraft.server;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import host.World;
import net.minecraft.client.Minecraft;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.neoforged.fml.ModList;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.AddReloadListenerEvent;
import net.neoforged.neoforge.event.OnDatapackSyncEvent;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MinecraftServer {
    private static final Logger LOGGER = LoggerFactory.getLogger("server");
    private final World world;
    private final List<Path> dataPacks;
    private final RegistryAccess registryAccess = new RegistryAccess();
    private final ServerLevel overworld;
    private final Commands commands = new Commands();
    private final List<ServerPlayer> players = new ArrayList<>();
    public final List<Component> consoleMessages = new ArrayList<>();
    /** The client playing on this server in the same process, once one has joined. */
    public Minecraft localClient;

    public MinecraftServer(World world, List<Path> dataPacks) {
        this.world = world;
        this.dataPacks = dataPacks;
        // Only these six enchantments exist here, not Minecraft's full set.
        Registry<Enchantment> enchantments = new Registry<>(Registries.ENCHANTMENT, null);
        for (String name : List.of("mending", "unbreaking", "efficiency", "sharpness", "fortune", "silk_touch")) {
            enchantments.register(ResourceLocation.fromNamespaceAndPath("minecraft", name), new Enchantment(name.equals("mending") ? 1 : 3));
        }
        registryAccess.add(enchantments);
        overworld = new ServerLevel(this, world.savedData);
        for (Map.Entry<BlockPos, CompoundTag> saved : world.blocks.entrySet()) {
            overworld.setBlock(saved.getKey(), BuiltInRegistries.BLOCK.get(ResourceLocation.parse(saved.getValue().getString("id"))).defaultBlockState(), 3);
            BlockEntity blockEntity = overworld.getBlockEntity(saved.getKey());
            if (blockEntity != null) blockEntity.loadWithComponents(saved.getValue().getCompound("data"), registryAccess);
        }
        // Commands are registered once, at construction; Minecraft builds a new dispatcher and
        // posts this event again on each reload.
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(commands.getDispatcher()));
        reloadResources();
    }

    public ServerLevel overworld() { return overworld; }
    public RegistryAccess registryAccess() { return registryAccess; }
    public Commands getCommands() { return commands; }
    public List<ServerPlayer> getPlayers() { return players; }
    public CommandSourceStack createCommandSourceStack() { return new CommandSourceStack(this, null); }

    public ServerPlayer getPlayerByName(String name) {
        // Names are matched case-sensitively; Minecraft's player list ignores case.
        return players.stream().filter(player -> player.getName().getString().equals(name)).findFirst().orElse(null);
    }

    public void sendSystemMessage(Component message) {
        consoleMessages.add(message);
        LOGGER.info(message.getString());
    }

    /** The player is connected (the local client built) before the join's data sync is sent. */
    public ServerPlayer join(String name, boolean op, Consumer<ServerPlayer> connect) {
        ServerPlayer player = new ServerPlayer(this, name, op);
        players.add(player);
        connect.accept(player);
        NeoForge.EVENT_BUS.post(new OnDatapackSyncEvent(this, player));
        return player;
    }

    /** Loads the mods' data and the data packs, then sends the result to every player, as /reload does. */
    public void reloadResources() {
        List<Path> roots = new ArrayList<>(ModList.get().getModRoots());
        roots.addAll(dataPacks);
        AddReloadListenerEvent event = NeoForge.EVENT_BUS.post(new AddReloadListenerEvent());
        ResourceManager resources = new ResourceManager(roots);
        // Listeners run in turn on the calling thread with no separate prepare stage; Minecraft
        // reloads asynchronously.
        event.getListeners().forEach(listener -> listener.reload(resources));
        NeoForge.EVENT_BUS.post(new OnDatapackSyncEvent(this, null));
    }

    public void tick() {
        overworld.tick();
        for (ServerPlayer player : players) {
            if (player.containerMenu != null && !player.containerMenu.stillValid(player)) player.closeContainer();
            else if (player.containerMenu != null) player.containerMenu.broadcastChanges();
        }
        // Game time is copied into the client level every tick; Minecraft sends time packets only
        // every 20 ticks.
        if (localClient != null) localClient.level.setGameTime(overworld.getGameTime());
    }

    /** Writes dirty saved data and every block entity into the world, as saving or stopping does. */
    public void saveAll() {
        overworld.getDataStorage().save();
        // Only blocks with a block entity are written back, so any other placed block is lost on
        // save.
        world.blocks.clear();
        for (BlockEntity blockEntity : overworld.getBlockEntities()) {
            CompoundTag saved = new CompoundTag();
            saved.putString("id", BuiltInRegistries.BLOCK.getKey(blockEntity.getBlockState().getBlock()).toString());
            saved.put("data", blockEntity.saveWithoutMetadata(registryAccess));
            world.blocks.put(blockEntity.getBlockPos(), saved);
        }
    }
}
