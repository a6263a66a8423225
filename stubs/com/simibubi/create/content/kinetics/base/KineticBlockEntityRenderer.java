// Stand-in for Create's KineticBlockEntityRenderer: records the rotating model it would draw, its axis, angle and the pose's scale.
package com.simibubi.create.content.kinetics.base;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.simibubi.create.foundation.blockEntity.renderer.SafeBlockEntityRenderer;

import java.util.Map;

import net.createmod.catnip.animation.AnimationTickHolder;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import org.joml.Vector3f;

public abstract class KineticBlockEntityRenderer<T extends KineticBlockEntity> extends SafeBlockEntityRenderer<T> {
    private static final Block SHAFT = new Block(BlockBehaviour.Properties.of());

    protected KineticBlockEntityRenderer(BlockEntityRendererProvider.Context context) {
    }

    protected static BlockState shaft(Direction.Axis axis) { return new BlockState(SHAFT, axis); }

    /** Degrees turned: a speed in RPM turns 0.3 times that many degrees a tick. */
    protected void renderRotatingKineticBlock(T blockEntity, BlockState state, PoseStack poseStack, VertexConsumer buffer, int light) {
        float angle = (AnimationTickHolder.getRenderTime(blockEntity.getLevel()) * blockEntity.getSpeed() * 0.3f) % 360;
        buffer.draws.add(Map.of("model", "shaft", "axis", state.getAxis(), "angle", angle,
                "scale", poseStack.last().pose().getScale(new Vector3f())));
    }
}
