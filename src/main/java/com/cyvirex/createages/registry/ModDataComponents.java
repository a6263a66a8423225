/*
 * Registers the one data component the mod adds to item stacks: the list of stacks a bundle
 * carries. It has a persistent codec for saving and a stream codec for the network, so the
 * contents survive both world saves and client sync.
 */
package com.cyvirex.createages.registry;

import java.util.List;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModDataComponents {
    /**
     * Attached to the mod bus in CreateAges, like the other registers.
     */
    public static final DeferredRegister<DataComponentType<?>> DATA_COMPONENTS =
            DeferredRegister.create(Registries.DATA_COMPONENT_TYPE, "createages");

    /**
     * The stacks a bundle item holds. Saved with the stack and sent to clients with it.
     */
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<List<ItemStack>>> BUNDLE_CONTENTS =
            DATA_COMPONENTS.register("bundle_contents", () -> DataComponentType.<List<ItemStack>>builder()
                    .persistent(ItemStack.CODEC.listOf())
                    .networkSynchronized(ItemStack.STREAM_CODEC.apply(ByteBufCodecs.list()))
                    .build());
}
