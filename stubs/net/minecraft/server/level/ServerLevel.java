// Stand-in for Minecraft's ServerLevel: the server's one level, its saved data, and block updates sent to the local client.
package net.minecraft.server.level;

import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.DimensionDataStorage;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final DimensionDataStorage dataStorage;

    public ServerLevel(MinecraftServer server, Map<String, CompoundTag> savedData) {
        super(false);
        this.server = server;
        this.dataStorage = new DimensionDataStorage(savedData, server.registryAccess());
    }

    public MinecraftServer getServer() { return server; }
    public DimensionDataStorage getDataStorage() { return dataStorage; }
    @Override public RegistryAccess registryAccess() { return server.registryAccess(); }

    public void tick() {
        gameTime++;
        tickBlockEntities();
    }

    @Override
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        // Always returns true and sends the update whatever the flags; Minecraft returns false
        // when nothing changed and sends only with the client flag.
        super.setBlock(pos, state, flags);
        sendBlockUpdated(pos, state, state, flags);
        return true;
    }

    @Override
    public void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
        Minecraft client = server.localClient;
        BlockEntity blockEntity = getBlockEntity(pos);
        if (client != null && client.level != null) {
            client.level.receive(pos, newState, blockEntity == null ? null : blockEntity.getUpdateTag(registryAccess()));
        }
    }
}
