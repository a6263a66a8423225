/*
 * Declares the port station as a Create kinetic block with a fixed vertical axis, bound through
 * IBE to the port station block entity type. When a player places it, the player is stored on the
 * block entity as owner. It defines no use handler of its own.
 */
package com.cyvirex.createages.block;

import com.cyvirex.createages.blockentity.PortStationBlockEntity;
import com.cyvirex.createages.registry.ModBlockEntities;
import com.simibubi.create.content.kinetics.base.KineticBlock;
import com.simibubi.create.foundation.block.IBE;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Kinetic block turned through a vertical shaft; the player who places it is credited for its
 * shipments.
 */
public class PortStationBlock extends KineticBlock implements IBE<PortStationBlockEntity> {
    public PortStationBlock(Properties properties) {
        super(properties);
    }

    @Override
    public Direction.Axis getRotationAxis(BlockState state) {
        // Fixed to Y for every state, as with the assembler.
        return Direction.Axis.Y;
    }

    @Override
    public Class<PortStationBlockEntity> getBlockEntityClass() {
        return PortStationBlockEntity.class;
    }

    @Override
    public BlockEntityType<? extends PortStationBlockEntity> getBlockEntityType() {
        // The deferred holder is read at call time, so this needs registration to have finished.
        return ModBlockEntities.PORT_STATION.get();
    }

    @Override
    public void setPlacedBy(Level level, BlockPos pos, BlockState state, LivingEntity placer, ItemStack stack) {
        // Default placement runs before the owner is stored.
        super.setPlacedBy(level, pos, state, placer, stack);
        // Placements by non-player entities record no owner.
        if (placer instanceof Player player) {
            withBlockEntityDo(level, pos, blockEntity -> blockEntity.setOwner(player));
        }
    }
}
