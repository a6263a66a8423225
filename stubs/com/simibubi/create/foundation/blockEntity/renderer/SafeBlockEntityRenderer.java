// Stand-in for Create's SafeBlockEntityRenderer: skips a block entity that has no level.
package com.simibubi.create.foundation.blockEntity.renderer;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.world.level.block.entity.BlockEntity;

public abstract class SafeBlockEntityRenderer<T extends BlockEntity> implements BlockEntityRenderer<T> {
    @Override
    public final void render(T blockEntity, float partialTicks, PoseStack poseStack, MultiBufferSource bufferSource, int light, int overlay) {
        // Create also skips a block entity whose block state is air, but this stub checks only for
        // a missing level.
        if (blockEntity.getLevel() == null) return;
        renderSafe(blockEntity, partialTicks, poseStack, bufferSource, light, overlay);
    }

    protected abstract void renderSafe(T blockEntity, float partialTicks, PoseStack poseStack, MultiBufferSource bufferSource, int light, int overlay);
}
