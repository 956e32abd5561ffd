/*
 * Handles printed paper as a player does: reading it in hand with key and wheel scrolling, its
 * tooltip, loading it into the computer's tabs, and how the reader wraps text to exact row
 * positions.
 */
package com.lorrivel.mod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.lwjgl.glfw.GLFW.*;

import com.lorrivel.mod.item.ModItems;
import com.lorrivel.mod.screen.ComputerScreen;
import com.lorrivel.mod.screen.PrintedPaperScreen;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.IntStream;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

import org.junit.jupiter.api.Test;

class PrintedPaperTest extends HostTest {

    @Test
    void readingAPaperScrollsAndCloses() {
        // Zero padding stops one row's name being a substring of another, as row1 would be of
        // row10 to row19.
        String[] lines = IntStream.rangeClosed(1, 20).mapToObj(i -> String.format("row%02d", i)).toArray(String[]::new);
        host.hold(paper("Memo", lines));
        host.rightClickAir();

        assertInstanceOf(PrintedPaperScreen.class, screen());
        String drawn = drawn();
        assertTrue(drawn.contains("Memo") && drawn.contains("row01") && drawn.contains("row16"), drawn);
        assertFalse(drawn.contains("row17"));
        key(GLFW_KEY_DOWN, 0);
        assertFalse(drawn().contains("row01"));
        assertTrue(drawn().contains("row17"));
        screen().m_6050_(240, 100, 1); // wheel up
        assertTrue(drawn().contains("row01"));
        key(GLFW_KEY_ESCAPE, 0);
        assertNull(screen());

        host.rightClickAir();
        // The inventory key closes the reader just as Escape does.
        key(GLFW_KEY_E, 0); // the inventory key
        assertNull(screen());
    }

    @Test
    void tooltipInvitesReadingOnlyAnUnnamedPaperWithADocument() {
        // Stores a document with no title, putting it under the "document" key directly rather
        // than through storeDocument.
        ItemStack unnamed = new ItemStack(ModItems.PRINTED_PAPER.get());
        unnamed.m_41784_().m_128365_("document", doc("hi").toNBT());
        List<Component> tooltip = new ArrayList<>();
        unnamed.m_41720_().m_7373_(unnamed, host.clientPlayer.m_9236_(), tooltip, TooltipFlag.NORMAL);
        assertEquals(List.of("§7Right-click to read"), tooltip.stream().map(Component::getString).toList());

        tooltip.clear();
        ItemStack named = paper("Named", "hi");
        named.m_41720_().m_7373_(named, host.clientPlayer.m_9236_(), tooltip, TooltipFlag.NORMAL);
        // A paper stored with a title gets no tooltip lines at all.
        assertTrue(tooltip.isEmpty());
    }

    @Test
    void papersAreLoadedIntoTheComputersTabs() {
        host.hold(paper("Poem", "roses"));
        host.rightClickBlock(POS);
        assertInstanceOf(ComputerScreen.class, screen());
        key(GLFW_KEY_ESCAPE, 0);
        host.hold(paper("Song", "la la"));
        // The second paper, loaded after the screen was closed, goes into a new tab instead of
        // replacing the first.
        host.rightClickBlock(POS);

        assertEquals(2, serverComputer().getTabCount());
        assertEquals("roses", serverComputer().getDocument(0).getLineText(0));
        assertEquals("la la", serverComputer().getDocument(1).getLineText(0));
        String drawn = drawn();
        assertTrue(drawn.contains("roses") && drawn.contains("la la") && drawn.contains("Tab 2/2"), drawn);
    }

    @Test
    void longWordsAreBrokenToThePaperWidthAndBlankLinesKept() {
        // Forty x's with no space to break at, an empty line, then end.
        host.hold(paper("Wrap", "x".repeat(40), "", "end"));
        host.rightClickAir();
        GuiGraphics gfx = host.render(-1, -1);
        // Rows are 11 pixels apart from y 43; the paper holds 172 pixels, 28 characters of 6.
        List<GuiGraphics.Text> rows = gfx.texts.stream().filter(t -> t.y() >= 43 && t.x() == 154).toList();
        assertEquals(List.of("x".repeat(28), "x".repeat(12), "end"), rows.stream().map(t -> t.text()).toList());
        // The 40 x's split 28 + 12 at y 43 and 54; the empty line takes y 65 but draws nothing at
        // x 154, so end lands at 76 = 43 + 3 × 11.
        assertEquals(List.of(43, 54, 76), rows.stream().map(GuiGraphics.Text::y).toList());
    }
}
