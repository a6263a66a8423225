// Stand-in for Minecraft's BlockState: a block, with the axis property where a state has one.
package net.minecraft.world.level.block.state;

import net.minecraft.core.Direction;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.BlockHitResult;

public record BlockState(Block getBlock, Direction.Axis getAxis) {
    public InteractionResult useWithoutItem(Level level, Player player, BlockHitResult hitResult) {
        return getBlock.useWithoutItem(this, level, hitResult.getBlockPos(), player, hitResult);
    }
}
