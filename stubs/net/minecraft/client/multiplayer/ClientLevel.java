// Stand-in for Minecraft's ClientLevel: the client's copies of blocks and block entities, fed by the server's updates.
package net.minecraft.client.multiplayer;

import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class ClientLevel extends Level {
    private final RegistryAccess registryAccess;

    public ClientLevel(RegistryAccess registryAccess) {
        super(true);
        this.registryAccess = registryAccess;
    }

    @Override public RegistryAccess registryAccess() { return registryAccess; }

    public void setGameTime(long gameTime) { this.gameTime = gameTime; }

    /**
     * Minecraft's ClientLevel has no such method; here it stands in for the server's block and
     * block entity update packets, and it sets the block again only when the state differs or no
     * block entity exists.
     */
    public void receive(BlockPos pos, BlockState state, CompoundTag updateTag) {
        if (getBlockState(pos) != state || getBlockEntity(pos) == null) setBlock(pos, state, 3);
        BlockEntity copy = getBlockEntity(pos);
        if (copy != null && updateTag != null) copy.handleUpdateTag(updateTag, registryAccess);
    }
}
