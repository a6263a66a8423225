// Stand-in for Minecraft's Level: blocks, block entities and their tickers, entities, and NeoForge's capability lookup.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.capabilities.BlockCapability;

public abstract class Level {
    public final boolean isClientSide;
    protected final Map<BlockPos, BlockState> states = new LinkedHashMap<>();
    protected final Map<BlockPos, BlockEntity> blockEntities = new LinkedHashMap<>();
    public final List<Entity> entities = new ArrayList<>();
    protected long gameTime;

    protected Level(boolean isClientSide) {
        this.isClientSide = isClientSide;
    }

    public abstract RegistryAccess registryAccess();

    public long getGameTime() { return gameTime; }
    public BlockState getBlockState(BlockPos pos) { return states.get(pos); }
    public BlockEntity getBlockEntity(BlockPos pos) { return blockEntities.get(pos); }
    public List<BlockEntity> getBlockEntities() { return new ArrayList<>(blockEntities.values()); }

    /**
     * Always returns true and always makes a new block entity, unlike Minecraft, which returns
     * false for an unchanged state and keeps the block entity while the block stays the same.
     */
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        BlockEntity old = blockEntities.remove(pos);
        if (old != null) old.setRemoved();
        states.put(pos, state);
        if (state.getBlock() instanceof EntityBlock entityBlock) {
            BlockEntity blockEntity = entityBlock.newBlockEntity(pos, state);
            blockEntity.setLevel(this);
            blockEntities.put(pos, blockEntity);
        }
        return true;
    }

    public void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
    }

    public boolean addFreshEntity(Entity entity) { return entities.add(entity); }

    public <T, C> T getCapability(BlockCapability<T, C> capability, BlockPos pos, C context) {
        BlockEntity blockEntity = getBlockEntity(pos);
        // Only block entities are asked; NeoForge also serves capabilities registered for blocks
        // that have none.
        return blockEntity == null ? null : capability.getCapability(blockEntity, context);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    protected void tickBlockEntities() {
        for (BlockEntity blockEntity : getBlockEntities()) {
            BlockState state = blockEntity.getBlockState();
            if (blockEntity.isRemoved() || !(state.getBlock() instanceof EntityBlock entityBlock)) continue;
            BlockEntityTicker ticker = entityBlock.getTicker(this, state, (BlockEntityType) blockEntity.getType());
            if (ticker != null) ticker.tick(this, blockEntity.getBlockPos(), state, blockEntity);
        }
    }
}
