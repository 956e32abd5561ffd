/*
 * Base class for the host-driven tests: before each test it opens a new world in a JUnit temporary
 * folder and places a computer block at both POS and OTHER. Its helpers pass typed text, keys and
 * clicks to the object screen() returns. They read back rendered text, chat, inventory and the
 * server's block entity, and build documents and printed paper the way typing would.
 */
package com.lorrivel.mod;

import com.lorrivel.mod.block.ModBlocks;
import com.lorrivel.mod.blockentity.ComputerBlockEntity;
import com.lorrivel.mod.database.DatabaseManager;
import com.lorrivel.mod.item.ModItems;
import com.lorrivel.mod.item.PrintedPaperItem;
import com.lorrivel.mod.util.RichTextDocument;
import com.lorrivel.mod.util.RichTextSegment;

import host.ExampleHost;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

/** A fresh world with a computer placed at POS and one creative player, driven as a player does. */
public abstract class HostTest {
    protected static final BlockPos POS = new BlockPos(3, 64, -2);
    /** A second computer, which the player never opens. */
    protected static final BlockPos OTHER = new BlockPos(40, 64, 40);
    protected static final String DIM = "minecraft:overworld";

    /**
     * JUnit gives each test a new empty folder, so no saved world carries over between tests.
     */
    @TempDir
    protected Path world;
    protected ExampleHost host;

    @BeforeEach
    void openWorld() {
        host = ExampleHost.open(world);
        host.place(POS, ModBlocks.COMPUTER_BLOCK.get());
        host.place(OTHER, ModBlocks.COMPUTER_BLOCK.get());
    }

    protected Screen screen() { return host.minecraft.f_91080_; }

    protected ComputerBlockEntity serverComputer() { return serverComputer(POS); }

    protected ComputerBlockEntity serverComputer(BlockPos pos) {
        // Read through host.server, so checks see the server's copy; a block entity of another
        // class at pos throws ClassCastException.
        return (ComputerBlockEntity) host.server.m_129783_().m_7702_(pos);
    }

    protected DatabaseManager databases() { return DatabaseManager.get(host.server); }

    protected void type(String text) {
        for (char c : text.toCharArray()) screen().m_5534_(c, 0);
    }

    protected void key(int keyCode, int mods) { screen().m_7933_(keyCode, 0, mods); }

    protected void click(int x, int y) { screen().m_6375_(x, y, 0); }

    /**
     * Renders a fresh frame on every call with the pointer at (-1, -1), above and left of the
     * window, so the text reflects the latest input.
     */
    protected String drawn() { return host.render(-1, -1).plainText(); }

    protected List<String> chat() {
        return host.serverPlayer.chat.stream().map(Component::getString).toList();
    }

    /**
     * Joins lines with newLine and inserts each character with a plain segment; with no arguments
     * the result is a new empty document.
     */
    protected static RichTextDocument doc(String... lines) {
        RichTextDocument doc = new RichTextDocument();
        for (int i = 0; i < lines.length; i++) {
            if (i > 0) doc.newLine();
            for (char c : lines[i].toCharArray()) doc.insertChar(c, new RichTextSegment(""));
        }
        return doc;
    }

    protected static ItemStack paper(String title, String... lines) {
        ItemStack stack = new ItemStack(ModItems.PRINTED_PAPER.get());
        PrintedPaperItem.storeDocument(stack, doc(lines).toNBT(), title);
        return stack;
    }

    protected List<ItemStack> serverInventory() {
        // Filters the stacks, so index 0 is the first stack kept, not necessarily slot 0.
        return host.serverPlayer.m_150109_().f_35974_.stream().filter(s -> !s.m_41619_()).toList();
    }
}
