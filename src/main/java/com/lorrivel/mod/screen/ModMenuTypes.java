/*
 * Registers the menu types under the "mycomputercraft" namespace through a DeferredRegister
 * holding one entry, computer_menu, built by IForgeMenuType.create from ComputerMenu's
 * constructor. register must attach MENUS to an event bus before COMPUTER_MENU can resolve to a
 * value.
 */
package com.lorrivel.mod.screen;

import net.minecraft.world.inventory.MenuType;
import net.minecraftforge.common.extensions.IForgeMenuType;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModMenuTypes {

    public static final DeferredRegister<MenuType<?>> MENUS =
            DeferredRegister.create(ForgeRegistries.MENU_TYPES, "mycomputercraft");

    public static final RegistryObject<MenuType<ComputerMenu>> COMPUTER_MENU =
            MENUS.register("computer_menu",
                    () -> IForgeMenuType.create(ComputerMenu::new));

    public static void register(IEventBus bus) {
        MENUS.register(bus);
    }
}
