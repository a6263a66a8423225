// Stand-in for Create's KineticBlock: a block that turns about an axis.
package com.simibubi.create.content.kinetics.base;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public abstract class KineticBlock extends Block {
    protected KineticBlock(Properties properties) {
        super(properties);
    }

    public abstract Direction.Axis getRotationAxis(BlockState state);
}
