// Stand-in host driver: boots the mods once per JVM, runs a server on a world with the local client, and does what players do.
package host;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import com.simibubi.create.api.equipment.goggles.IHaveGoggleInformation;
import com.simibubi.create.content.kinetics.base.KineticBlockEntity;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.neoforged.fml.ModLoader;

public class Host {
    public final World world;
    public final List<Path> dataPacks;
    public final MinecraftServer server;
    public final ServerLevel level;

    /** A new server on a new world with only the mods' own data. */
    public Host() {
        this(new World(), List.of());
    }

    public Host(World world, List<Path> dataPacks) {
        try {
            ModLoader.load();
        } catch (Exception e) {
            throw new IllegalStateException("Mod loading failed", e);
        }
        this.world = world;
        this.dataPacks = dataPacks;
        this.server = new MinecraftServer(world, dataPacks);
        this.level = server.overworld();
    }

    /** The first player to join is an operator and plays at the local client. */
    public ServerPlayer join(String name) {
        boolean first = server.getPlayers().isEmpty();
        return server.join(name, first, player -> {
            if (first) new Minecraft(player);
        });
    }

    public Minecraft client() { return server.localClient; }

    /** Stops the server, saving the world, and starts a new one on the same world. */
    public Host restart() {
        server.saveAll();
        return new Host(world, dataPacks);
    }

    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) server.tick();
    }

    public void command(ServerPlayer player, String command) {
        server.getCommands().performPrefixedCommand(player.createCommandSourceStack(), command);
    }

    /** The player places a block item's block, as using the item on the ground does. */
    public void place(ServerPlayer player, BlockPos pos, Item blockItem) {
        BlockState state = ((BlockItem) blockItem).getBlock().defaultBlockState();
        level.setBlock(pos, state, 3);
        state.getBlock().setPlacedBy(level, pos, state, player, new ItemStack(blockItem));
    }

    /** A right-click on the block with an empty hand. */
    public InteractionResult use(ServerPlayer player, BlockPos pos) {
        return level.getBlockState(pos).useWithoutItem(level, player, new BlockHitResult(pos));
    }

    /** A right-click in the air with the item in the main hand. */
    public ItemStack useItem(ServerPlayer player) {
        return player.getItemInHand(InteractionHand.MAIN_HAND).getItem().use(level, player, InteractionHand.MAIN_HAND).object();
    }

    /** Turns the block as a shaft at that speed would. */
    public void setSpeed(BlockPos pos, float rpm) {
        ((KineticBlockEntity) level.getBlockEntity(pos)).setSpeed(rpm);
    }

    /** What Create's goggle overlay shows for the block, read from the local client's copy of the block entity. */
    public List<Component> goggles(BlockPos pos) {
        List<Component> tooltip = new ArrayList<>();
        if (client().level.getBlockEntity(pos) instanceof IHaveGoggleInformation info) info.addToGoggleTooltip(tooltip, false);
        return tooltip;
    }
}
