/*
 * Declares the three machine blocks in a deferred register under the createages namespace. The
 * holders only resolve after CreateAges attaches BLOCKS to the mod bus and block registration has
 * run. ModItems and the block classes call get() on them.
 */
package com.cyvirex.createages.registry;

import com.cyvirex.createages.block.PackageAssemblerBlock;
import com.cyvirex.createages.block.PortStationBlock;
import com.cyvirex.createages.block.ShopBlock;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModBlocks {
    /**
     * Attached to the mod bus in the CreateAges constructor; without that none of these blocks
     * exist.
     */
    public static final DeferredRegister<Block> BLOCKS =
            DeferredRegister.create(Registries.BLOCK, "createages");

    /**
     * Built from default Properties.of(), with no strength, sound or other settings.
     */
    public static final DeferredHolder<Block, PackageAssemblerBlock> PACKAGE_ASSEMBLER =
            BLOCKS.register("package_assembler", () -> new PackageAssemblerBlock(BlockBehaviour.Properties.of()));
    public static final DeferredHolder<Block, PortStationBlock> PORT_STATION =
            BLOCKS.register("port_station", () -> new PortStationBlock(BlockBehaviour.Properties.of()));
    public static final DeferredHolder<Block, ShopBlock> SHOP =
            BLOCKS.register("shop", () -> new ShopBlock(BlockBehaviour.Properties.of()));
}
