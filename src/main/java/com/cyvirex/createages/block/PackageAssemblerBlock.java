/*
 * Declares the package assembler as a Create kinetic block tied through IBE to its registered
 * block entity type. Placement and use both reach the block entity through withBlockEntityDo.
 * Placement stores the placing player on it as owner. An empty-hand use opens its menu only on the
 * logical server, and the client side just reports success.
 */
package com.cyvirex.createages.block;

import com.cyvirex.createages.blockentity.PackageAssemblerBlockEntity;
import com.cyvirex.createages.registry.ModBlockEntities;
import com.simibubi.create.content.kinetics.base.KineticBlock;
import com.simibubi.create.foundation.block.IBE;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

/**
 * Kinetic block turned through a vertical shaft. The player who places it owns it, and a
 * right-click opens its menu with the block position as extra data.
 */
public class PackageAssemblerBlock extends KineticBlock implements IBE<PackageAssemblerBlockEntity> {
    public PackageAssemblerBlock(Properties properties) {
        super(properties);
    }

    @Override
    public Direction.Axis getRotationAxis(BlockState state) {
        // Y for every state, so the shaft axis never follows placement facing.
        return Direction.Axis.Y;
    }

    @Override
    public Class<PackageAssemblerBlockEntity> getBlockEntityClass() {
        return PackageAssemblerBlockEntity.class;
    }

    @Override
    public BlockEntityType<? extends PackageAssemblerBlockEntity> getBlockEntityType() {
        // Resolves the deferred holder at call time, so this only works once registration has run.
        return ModBlockEntities.PACKAGE_ASSEMBLER.get();
    }

    @Override
    public void setPlacedBy(Level level, BlockPos pos, BlockState state, LivingEntity placer, ItemStack stack) {
        // Default placement behaviour runs first; ownership is added on top of it.
        super.setPlacedBy(level, pos, state, placer, stack);
        // Placements by non-player entities leave the owner unset.
        if (placer instanceof Player player) {
            withBlockEntityDo(level, pos, blockEntity -> blockEntity.setOwner(player));
        }
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hitResult) {
        // Only the server opens menus; the client never enters this branch.
        if (player instanceof ServerPlayer serverPlayer) {
            withBlockEntityDo(level, pos, blockEntity -> serverPlayer.openMenu(blockEntity, buf -> buf.writeBlockPos(pos)));
        }
        // sidedSuccess gives SUCCESS on the client, which swings the arm, and CONSUME on the
        // server.
        return InteractionResult.sidedSuccess(level.isClientSide);
    }
}
