/*
 * Registers two blocks under mycomputercraft through a deferred register: a ComputerBlock and a
 * plain Block, each built from a chained Properties object. The suppliers run only once
 * register(IEventBus) has attached BLOCKS to a bus, and that must happen before either
 * RegistryObject is read.
 */
package com.lorrivel.mod.block;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModBlocks {
    public static final DeferredRegister<Block> BLOCKS =
            DeferredRegister.create(ForgeRegistries.BLOCKS, "mycomputercraft");

    /**
     * ModBlockEntities reads COMPUTER_BLOCK when it builds its block entity type, so that type
     * depends on this registration.
     */
    public static final RegistryObject<Block> COMPUTER_BLOCK = BLOCKS.register(
            "computer_block",
            () -> new ComputerBlock(BlockBehaviour.Properties.m_284310_()
                    .m_284180_(MapColor.f_283906_)
                    .m_60913_(3.5f, 6.0f)
                    .m_60918_(SoundType.f_56743_)
                    .m_60999_()
                    .m_60955_())
    );

    /**
     * steamhappy_block is a bare Block with no custom class, so its behaviour comes only from
     * these properties.
     */
    public static final RegistryObject<Block> STEAMHAPPY_BLOCK = BLOCKS.register(
            "steamhappy_block",
            () -> new Block(BlockBehaviour.Properties.m_284310_()
                    .m_60978_(1.5f)
                    .m_60918_(SoundType.f_56736_))
    );

    public static void register(IEventBus eventBus) {
        BLOCKS.register(eventBus);
    }
}
