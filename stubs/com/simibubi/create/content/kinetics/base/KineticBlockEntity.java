// Stand-in for Create's KineticBlockEntity: speed, stress and capacity, saved and synced through write and read.
package com.simibubi.create.content.kinetics.base;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public abstract class KineticBlockEntity extends BlockEntity {
    protected float speed;
    protected float stress;
    protected float capacity;

    public KineticBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    public void tick() {
    }

    public float getSpeed() { return speed; }

    /** Set as the shaft's network would, then sent to clients. */
    public void setSpeed(float speed) {
        this.speed = speed;
        if (level != null) level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), 3);
    }

    /**
     * This is fixed at zero here, while Create's version looks up the block's configured stress
     * impact.
     */
    public float calculateStressApplied() { return 0; }

    /**
     * Only speed is written here, while Create's block entity also saves its network's stress and
     * capacity.
     */
    protected void write(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        tag.putFloat("Speed", speed);
    }

    protected void read(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        speed = tag.getFloat("Speed");
    }

    @Override protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) { write(tag, registries, false); }
    @Override protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) { read(tag, registries, false); }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        CompoundTag tag = new CompoundTag();
        write(tag, registries, true);
        return tag;
    }

    @Override public void handleUpdateTag(CompoundTag tag, HolderLookup.Provider registries) { read(tag, registries, true); }
}
