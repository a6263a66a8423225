/*
 * Draws a shop block as a kindled blaze burner wearing the logistics hat, reusing the blaze burner
 * renderer's shared drawing code. Each frame it derives an idle sine wave from render time,
 * phase-shifted by block position. It then turns that wave into a head yaw that either tracks a
 * nearby camera with a slight wobble or sways on its own.
 */
package com.cyvirex.createages.client.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.cyvirex.createages.blockentity.ShopBlockEntity;
import com.simibubi.create.AllPartialModels;
import com.simibubi.create.content.processing.burner.BlazeBurnerBlock;
import com.simibubi.create.content.processing.burner.BlazeBurnerRenderer;
import com.simibubi.create.foundation.blockEntity.renderer.SafeBlockEntityRenderer;

import net.createmod.catnip.animation.AnimationTickHolder;
import net.createmod.catnip.math.AngleHelper;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class ShopRenderer extends SafeBlockEntityRenderer<ShopBlockEntity> {
    public ShopRenderer(BlockEntityRendererProvider.Context context) {
    }

    @Override
    protected void renderSafe(ShopBlockEntity blockEntity, float partialTicks, PoseStack poseStack,
                              MultiBufferSource bufferSource, int light, int overlay) {
        Level level = blockEntity.getLevel();
        // Without a level there is no render time to animate from, so nothing is drawn.
        if (level == null) {
            return;
        }

        float animation = AnimationTickHolder.getRenderTime(level);
        // The hash modulo 31 lies in -30..30, since Java keeps the sign, so neighbouring shops
        // sway out of phase; dividing by 12 gives a period of about 75 render ticks.
        float idleAnimation = (float) Math.sin((animation + (blockEntity.getBlockPos().hashCode() % 31)) / 12F);

        float lookAngle = getLookAngle(blockEntity, partialTicks, idleAnimation);
        BlazeBurnerRenderer.renderShared(poseStack, null, bufferSource, level, blockEntity.getBlockState(),
                BlazeBurnerBlock.HeatLevel.KINDLED, 0, lookAngle, false, false, AllPartialModels.LOGISTICS_HAT,
                blockEntity.hashCode());
    }

    // Faces the camera when it is within 10 blocks, otherwise sways idly.
    private static float getLookAngle(ShopBlockEntity blockEntity, float partialTicks, float idleAnimation) {
        Entity cameraEntity = Minecraft.getInstance().getCameraEntity();

        // The limit is a squared distance, so 100 means 10 blocks.
        if (cameraEntity != null && cameraEntity.distanceToSqr(Vec3.atCenterOf(blockEntity.getBlockPos())) > 100)
            cameraEntity = null;

        float lookAngle;
        if (cameraEntity != null) {
            Vec3 center = Vec3.atCenterOf(blockEntity.getBlockPos());
            Vec3 eye = cameraEntity.getEyePosition(partialTicks);
            double diffX = eye.x - center.x;
            double diffZ = eye.z - center.z;
            // Adding pi turns the model toward the eye; a camera straight along +z gives atan2(0,
            // 1) = 0, so the yaw is pi.
            lookAngle = (float)Mth.atan2(diffX, diffZ) + (float)Math.PI;
            // While tracking, the sway shrinks to plus or minus 3 degrees, against 18 when idle.
            lookAngle += AngleHelper.rad(idleAnimation * 3);
        } else {
            lookAngle = AngleHelper.rad(idleAnimation * 18);
        }

        return lookAngle;
    }
}
