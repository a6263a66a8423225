// Stand-in for Blaze3D's VertexConsumer: instead of vertices, it records each model drawn and how.
package com.mojang.blaze3d.vertex;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class VertexConsumer {
    public final List<Map<String, Object>> draws = new ArrayList<>();
}
