/*
 * Draws the package assembler's moving part as a vertical shaft through Create's kinetic block
 * entity renderer, squashed to a short stub. The scale lives inside a push and pop, so only this
 * shaft is flattened.
 */
package com.cyvirex.createages.client.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.cyvirex.createages.blockentity.PackageAssemblerBlockEntity;
import com.simibubi.create.content.kinetics.base.KineticBlockEntityRenderer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.core.Direction;

public class PackageAssemblerRenderer extends KineticBlockEntityRenderer<PackageAssemblerBlockEntity> {

    public PackageAssemblerRenderer(BlockEntityRendererProvider.Context context) {
        super(context);
    }

    @Override
    protected void renderSafe(PackageAssemblerBlockEntity blockEntity, float partialTicks, PoseStack poseStack,
            MultiBufferSource buffer, int light, int overlay) {
        poseStack.pushPose();
        // Height is scaled to 0.1875, that is 3/16 of a block, while width and depth stay whole.
        poseStack.scale(1.0F, 0.1875F, 1.0F);
        renderRotatingKineticBlock(blockEntity, shaft(Direction.Axis.Y), poseStack,
                buffer.getBuffer(RenderType.solid()), light);
        poseStack.popPose();
    }
}
