/*
 * Registers the single block entity type, which creates a ComputerBlockEntity for COMPUTER_BLOCK,
 * through a deferred register attached to the bus passed to register(IEventBus). The supplier
 * calls ModBlocks.COMPUTER_BLOCK.get(), so it must run after the block registry has filled that
 * object.
 */
package com.lorrivel.mod.blockentity;

import com.lorrivel.mod.block.ModBlocks;

import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModBlockEntities {
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =
            DeferredRegister.create(ForgeRegistries.BLOCK_ENTITY_TYPES, "mycomputercraft");

    public static final RegistryObject<BlockEntityType<ComputerBlockEntity>> COMPUTER_BLOCK_ENTITY =
            BLOCK_ENTITIES.register("computer_block_entity",
                    () -> BlockEntityType.Builder.m_155273_(
                            ComputerBlockEntity::new,
                            ModBlocks.COMPUTER_BLOCK.get()
                    ).m_58966_(null));

    public static void register(IEventBus eventBus) {
        BLOCK_ENTITIES.register(eventBus);
    }
}
