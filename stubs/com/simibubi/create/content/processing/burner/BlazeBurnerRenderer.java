// Stand-in for Create's BlazeBurnerRenderer: records the blaze it would draw, its heat, look angle and hat.
package com.simibubi.create.content.processing.burner;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public final class BlazeBurnerRenderer {
    private BlazeBurnerRenderer() {
    }

    public static void renderShared(PoseStack poseStack, PoseStack modelTransform, MultiBufferSource bufferSource, Level level,
            BlockState state, BlazeBurnerBlock.HeatLevel heatLevel, float animation, float horizontalAngle, boolean canDrawFlame,
            boolean drawGoggles, ResourceLocation drawHat, int hashCode) {
        // The poses and animation are ignored here, while Create's renderer uses them to place and
        // move the blaze.
        Map<String, Object> draw = new HashMap<>(Map.of("model", "blaze", "heat", heatLevel, "angle", horizontalAngle, "goggles", drawGoggles));
        if (drawHat != null) draw.put("hat", drawHat);
        bufferSource.getBuffer(RenderType.solid()).draws.add(draw);
    }
}
