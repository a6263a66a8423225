/*
 * Declares the mod's block entity types in a deferred register under the createages namespace.
 * Each entry binds a block entity constructor to one block from ModBlocks, and is only built once
 * the register is attached to the mod event bus and its registry event fires.
 */
package com.cyvirex.createages.registry;

import com.cyvirex.createages.blockentity.PackageAssemblerBlockEntity;
import com.cyvirex.createages.blockentity.PortStationBlockEntity;
import com.cyvirex.createages.blockentity.ShopBlockEntity;

import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModBlockEntities {
    /**
     * None of the holders below resolve until this register has been attached to the mod event bus
     * and registration has run.
     */
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =
            DeferredRegister.create(Registries.BLOCK_ENTITY_TYPE, "createages");

    /**
     * The lambda delays ModBlocks.PACKAGE_ASSEMBLER.get() until block entity types are registered,
     * which happens after blocks, so the block already exists. build(null) supplies no data-fixer
     * type.
     */
    public static final Supplier<BlockEntityType<PackageAssemblerBlockEntity>> PACKAGE_ASSEMBLER =
            BLOCK_ENTITIES.register("package_assembler", () ->
                    BlockEntityType.Builder.of(PackageAssemblerBlockEntity::new, ModBlocks.PACKAGE_ASSEMBLER.get()).build(null));
    public static final Supplier<BlockEntityType<PortStationBlockEntity>> PORT_STATION =
            BLOCK_ENTITIES.register("port_station", () ->
                    BlockEntityType.Builder.of(PortStationBlockEntity::new, ModBlocks.PORT_STATION.get()).build(null));

    public static final Supplier<BlockEntityType<ShopBlockEntity>> SHOP =
            BLOCK_ENTITIES.register("shop", () ->
                    BlockEntityType.Builder.of(ShopBlockEntity::new, ModBlocks.SHOP.get()).build(null));

}
