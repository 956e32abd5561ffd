/*
 * Boots the mod and checks, by id and in order, each block, item, block entity type, menu and
 * sound it registers, its single creative tab, its network message count, and which items each tab
 * receives. A second test feeds two console lines through standard input to the host's main method
 * and checks what it prints.
 */
package com.lorrivel.mod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lorrivel.mod.item.ModItems;
import com.lorrivel.mod.network.ModNetwork;

import host.ExampleHost;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LoadTest {

    /**
     * Lists every id in the registry with the mycomputercraft: prefix removed, so ids from any
     * other namespace would keep theirs; the raw casts let a wildcard key be passed to registry.
     */
    private static List<String> ids(ResourceKey<? extends Registry<?>> key) {
        return BuiltInRegistries.registry((ResourceKey) key).entries().keySet().stream()
                .map(id -> ((ResourceLocation) id).toString().replace("mycomputercraft:", "")).toList();
    }

    @Test
    void loadingRegistersEverythingTheModDeclares() {
        ExampleHost.boot();
        // Lists are compared with equals, so the ids and their order must both match.
        assertEquals(List.of("computer_block", "steamhappy_block"), ids(ForgeRegistries.BLOCKS));
        assertEquals(List.of("computer_block", "printed_paper", "admin_usb", "neo_biscuits", "peanut_chocs",
                "steamhappy", "steamhappy_block", "orbit_gum"), ids(ForgeRegistries.ITEMS));
        assertEquals(List.of("computer_block_entity"), ids(ForgeRegistries.BLOCK_ENTITY_TYPES));
        assertEquals(List.of("computer_menu"), ids(ForgeRegistries.MENU_TYPES));
        assertEquals(List.of("computer_open", "computer_close", "paper_open", "paper_close", "paper_print"),
                ids(ForgeRegistries.SOUND_EVENTS));
        assertEquals(List.of("computercraft"), ids(Registries.f_279569_));
        // Adding or removing a packet type changes this count.
        assertEquals(11, ModNetwork.CHANNEL.messageTypes().size());

        ResourceKey<?> modTab = ResourceKey.create(Registries.f_279569_, new ResourceLocation("mycomputercraft", "computercraft"));
        // Only the item path is compared here, so the namespace goes unchecked.
        assertEquals(List.of("computer_block", "printed_paper", "admin_usb", "neo_biscuits", "peanut_chocs",
                "steamhappy", "steamhappy_block", "orbit_gum"), ExampleHost.TAB_CONTENTS.get(modTab).stream()
                .map(s -> BuiltInRegistries.registry(ForgeRegistries.ITEMS).getKey(s.m_41720_()).path()).toList());
        assertEquals(List.of(ModItems.COMPUTER_BLOCK_ITEM.get()),
                ExampleHost.TAB_CONTENTS.get(CreativeModeTabs.f_257028_).stream().map(ItemStack::m_41720_).toList());
        assertEquals(List.of(ModItems.PRINTED_PAPER.get()),
                ExampleHost.TAB_CONTENTS.get(CreativeModeTabs.f_256869_).stream().map(ItemStack::m_41720_).toList());
    }

    @Test
    void theStartRunsConsoleLinesThroughCcdbCommand(@TempDir Path world) throws Exception {
        InputStream in = System.in;
        // System.in and System.out are shared by the whole JVM, so they are swapped only around
        // main and restored in finally even if it throws; otherwise later tests would read this
        // input or print into this buffer.
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        try {
            System.setIn(new ByteArrayInputStream("ccdb list\nccdb database nothing info\n".getBytes()));
            System.setOut(new PrintStream(printed, true));
            // main has to return once the input runs out, or this test never finishes.
            ExampleHost.main(new String[]{world.toString()});
        } finally {
            System.setIn(in);
            System.setOut(out);
        }
        // An empty world has no databases, so both replies are the not-found ones, adjacent and in
        // the order typed.
        assertTrue(printed.toString().contains("No databases exist.\nDatabase 'nothing' not found.\n"), printed.toString());
    }
}
