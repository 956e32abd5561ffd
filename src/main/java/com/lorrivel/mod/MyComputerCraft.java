/*
 * Registers the mod's content on the mod event bus and queues setup work for later lifecycle
 * events. The constructor runs when the mod loads. It attaches each register and the creative-tab
 * listener, then adds two setup listeners: common setup registers the network, and client setup
 * attaches ComputerScreen to the computer menu type.
 */
package com.lorrivel.mod;

import com.lorrivel.mod.block.ModBlocks;
import com.lorrivel.mod.blockentity.ModBlockEntities;
import com.lorrivel.mod.item.ModItems;
import com.lorrivel.mod.network.ModNetwork;
import com.lorrivel.mod.screen.ComputerScreen;
import com.lorrivel.mod.screen.ModMenuTypes;

import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

/**
 * The mod's entry point: attaches every register to the mod bus and sets up the network and the
 * computer's screen. CcdbCommand joins through its own @Mod.EventBusSubscriber.
 */
@Mod("mycomputercraft")
public class MyComputerCraft {

    public MyComputerCraft() {
        // The registers and listeners below attach to this per-mod bus rather than the game's
        // global event bus.
        IEventBus bus = FMLJavaModLoadingContext.get().getModEventBus();
        ModBlocks.register(bus);
        ModItems.register(bus);
        ModBlockEntities.register(bus);
        ModMenuTypes.register(bus);
        ModSounds.SOUNDS.register(bus);
        bus.addListener(ModItems::addToVanillaTabs);
        bus.addListener(this::commonSetup);
        bus.addListener(this::clientSetup);
    }

    private void commonSetup(FMLCommonSetupEvent event) {
        // enqueueWork defers network registration out of the parallel setup phase and onto the
        // main thread.
        event.enqueueWork(ModNetwork::register);
    }

    private void clientSetup(FMLClientSetupEvent event) {
        // This runs in the client-only setup event, so the server never touches ComputerScreen.
        // COMPUTER_MENU is read here, after registration, because reading a registry object before
        // its registry fills throws.
        event.enqueueWork(() -> MenuScreens.m_96206_(ModMenuTypes.COMPUTER_MENU.get(), ComputerScreen::new));
    }
}
