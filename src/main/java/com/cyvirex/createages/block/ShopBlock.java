/*
 * Plain, non-kinetic block that builds a ShopBlockEntity directly. On use, on the server, it reads
 * the player's shipment credits from the level's saved data. It then opens the block entity's menu
 * with an opening buffer that also carries the shop's saved category index and scroll offset, so
 * the client screen starts where the shop was left.
 */
package com.cyvirex.createages.block;

import com.cyvirex.createages.blockentity.ShopBlockEntity;
import com.cyvirex.createages.economy.ShipmentCreditsSavedData;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

/**
 * Plain block holding a ShopBlockEntity. A right-click opens the shop menu.
 */
public class ShopBlock extends Block implements EntityBlock {
    public ShopBlock(Properties properties) {
        super(properties);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        // A fresh entity for each placed shop, built from the position and state alone.
        return new ShopBlockEntity(pos, state);
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hitResult) {
        // Both checks must pass: a server-side player and a shop entity still at pos; otherwise
        // nothing opens, but success is still returned.
        if (player instanceof ServerPlayer serverPlayer && level.getBlockEntity(pos) instanceof ShopBlockEntity shop) {
            // A ServerPlayer means this is the server, so the level cast to ServerLevel holds
            // here.
            long credits = ShipmentCreditsSavedData.get((ServerLevel) level).getCredits(player.getUUID());
            // Written in the order ShopMenu's client constructor reads: position, credits, category, scroll.
            serverPlayer.openMenu(shop, buf -> {
                buf.writeBlockPos(pos);
                // Credits are stored as long but sent as an int var-int; for example 3,000,000,000
                // credits is sent as 2,147,483,647.
                buf.writeVarInt((int) Math.min(Integer.MAX_VALUE, credits));
                buf.writeVarInt(shop.getSelectedCategoryIndex());
                buf.writeVarInt(shop.getScrollOffset());
            });
        }
        return InteractionResult.sidedSuccess(level.isClientSide);
    }
}
