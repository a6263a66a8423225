// Stand-in for Create's AllPartialModels: partial models named by location.
package com.simibubi.create;

import net.minecraft.resources.ResourceLocation;

public final class AllPartialModels {
    public static final ResourceLocation LOGISTICS_HAT = ResourceLocation.fromNamespaceAndPath("create", "logistics_hat");

    private AllPartialModels() {
    }
}
