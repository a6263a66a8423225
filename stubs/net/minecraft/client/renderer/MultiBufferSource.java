// Stand-in for Minecraft's MultiBufferSource: the frame's buffers, which record what is drawn into them.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.VertexConsumer;

public interface MultiBufferSource {
    VertexConsumer getBuffer(RenderType type);

    class BufferSource implements MultiBufferSource {
        public final VertexConsumer consumer = new VertexConsumer();

        @Override public VertexConsumer getBuffer(RenderType type) { return consumer; }
    }
}
