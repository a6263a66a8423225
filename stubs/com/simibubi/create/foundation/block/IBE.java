// Stand-in for Create's IBE: a block with one block entity type, ticked through the block entity's tick.
package com.simibubi.create.foundation.block;

import com.simibubi.create.content.kinetics.base.KineticBlockEntity;

import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public interface IBE<T extends BlockEntity> extends EntityBlock {
    Class<T> getBlockEntityClass();

    BlockEntityType<? extends T> getBlockEntityType();

    @Override
    default BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return getBlockEntityType().create(pos, state);
    }

    @Override
    default <S extends BlockEntity> BlockEntityTicker<S> getTicker(Level level, BlockState state, BlockEntityType<S> type) {
        // Create's IBE hands out its ticker only when the block entity class is a
        // SmartBlockEntity, while this stub always returns one and ticks nothing but
        // KineticBlockEntity instances.
        return (tickLevel, pos, tickState, blockEntity) -> {
            if (blockEntity instanceof KineticBlockEntity kinetic) kinetic.tick();
        };
    }

    default void withBlockEntityDo(Level level, BlockPos pos, Consumer<T> action) {
        BlockEntity blockEntity = level.getBlockEntity(pos);
        if (getBlockEntityClass().isInstance(blockEntity)) action.accept(getBlockEntityClass().cast(blockEntity));
    }
}
