/*
 * Declares five sound events in the mycomputercraft namespace through a deferred register, so each
 * SoundEvent is built only when the register runs its supplier during registration. Each entry
 * repeats its id as both the registry name and the ResourceLocation path, and passes 16.0f to the
 * same SoundEvent factory.
 */
package com.lorrivel.mod;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModSounds {
    /**
     * Nothing here attaches SOUNDS to an event bus; until that happens, the RegistryObject fields
     * below stay unresolved and their get() cannot be used.
     */
    public static final DeferredRegister<SoundEvent> SOUNDS =
            DeferredRegister.create(ForgeRegistries.SOUND_EVENTS, "mycomputercraft");

    public static final RegistryObject<SoundEvent> COMPUTER_OPEN = SOUNDS.register(
            "computer_open",
            () -> SoundEvent.m_262856_(
                    new ResourceLocation("mycomputercraft", "computer_open"), 16.0f));

    public static final RegistryObject<SoundEvent> COMPUTER_CLOSE = SOUNDS.register(
            "computer_close",
            () -> SoundEvent.m_262856_(
                    new ResourceLocation("mycomputercraft", "computer_close"), 16.0f));

    public static final RegistryObject<SoundEvent> PAPER_OPEN = SOUNDS.register(
            "paper_open",
            () -> SoundEvent.m_262856_(
                    new ResourceLocation("mycomputercraft", "paper_open"), 16.0f));

    public static final RegistryObject<SoundEvent> PAPER_CLOSE = SOUNDS.register(
            "paper_close",
            () -> SoundEvent.m_262856_(
                    new ResourceLocation("mycomputercraft", "paper_close"), 16.0f));

    public static final RegistryObject<SoundEvent> PAPER_PRINT = SOUNDS.register(
            "paper_print",
            () -> SoundEvent.m_262856_(
                    new ResourceLocation("mycomputercraft", "paper_print"), 16.0f));
}
