/*
 * Exercises the computer screen from end to end through the test host. A right-click on POS opens
 * ComputerScreen, and keys and clicks at GUI coordinates edit the client-side block entity's
 * document. Saves, tab closes and prints reach the server computer as packets. The assertions
 * compare the client document, the server block entity, the drawn text, and the server player's
 * inventory and dropped items. Packets naming OTHER, a computer the player never opened, must
 * leave that computer unchanged.
 */
package com.lorrivel.mod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.lwjgl.glfw.GLFW.*;

import com.lorrivel.mod.blockentity.ComputerBlockEntity;
import com.lorrivel.mod.item.ModItems;
import com.lorrivel.mod.network.CloseTabPacket;
import com.lorrivel.mod.network.ModNetwork;
import com.lorrivel.mod.network.SaveDocumentPacket;
import com.lorrivel.mod.screen.ComputerScreen;
import com.lorrivel.mod.util.RichTextDocument;
import com.lorrivel.mod.util.RichTextSegment;

import java.util.Collections;
import java.util.List;

import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

/**
 * The computer as a player uses it. The window is 480x270 GUI pixels, so the computer's window
 * starts at (70, 15): tabs at y 18, toolbar buttons at y 33, editor text from (76, 57), 11 pixels a line.
 */
class ComputerScreenTest extends HostTest {

    /**
     * Reads the client level's copy of the block entity, which holds edits made on screen whether
     * or not they were saved.
     */
    private RichTextDocument clientDoc() {
        ComputerBlockEntity be = (ComputerBlockEntity) host.clientPlayer.m_9236_().m_7702_(POS);
        return be.getDocument();
    }

    private String text(ComputerBlockEntity be, int tab) { return be.getDocument(tab).getLineText(0); }

    /**
     * Tabs set on the server before the click reach the screen through the data ComputerBlock
     * writes into the open-screen buffer. The counter shows the second tab active, because newTab
     * made it active.
     */
    @Test
    void rightClickOpensTheScreenWithThatBlocksTabs() {
        serverComputer().setDocument(0, doc("Shop"));
        serverComputer().newTab();
        serverComputer().setDocument(1, doc("Notes"));

        host.rightClickBlock(POS);

        assertInstanceOf(ComputerScreen.class, screen());
        String drawn = drawn();
        assertTrue(drawn.contains("Shop"), drawn);
        assertTrue(drawn.contains("Notes"), drawn);
        assertTrue(drawn.contains("Tab 2/2"), drawn);
    }

    @Test
    void editingWithKeysMouseAndFormatButtons() {
        host.rightClickBlock(POS);
        type("hello world");
        // Ctrl+Left jumps back to the start of 'world' (column 6), so 'big ' lands between the two
        // words.
        key(GLFW_KEY_LEFT, GLFW_MOD_CONTROL);
        type("big ");
        key(GLFW_KEY_END, GLFW_MOD_CONTROL);
        key(GLFW_KEY_ENTER, 0);
        type("second line");
        key(GLFW_KEY_PAGE_UP, 0);
        key(GLFW_KEY_HOME, 0);
        key(GLFW_KEY_RIGHT, GLFW_MOD_CONTROL | GLFW_MOD_SHIFT); // selects "hello "
        key(GLFW_KEY_B, GLFW_MOD_CONTROL);
        click(115, 40); // underline button
        key(GLFW_KEY_PAGE_DOWN, 0); // line 2, column 6
        // The cursor sits after 'second', so Backspace removes the 'd' and Delete then removes the
        // space, leaving 'seconline'.
        key(GLFW_KEY_BACKSPACE, 0);
        key(GLFW_KEY_DELETE, 0);
        click(76, 69); // line 2, column 0
        // Thirty pixels span five columns here, so the drag selects 'secon', which the swatch
        // below colours.
        screen().m_7979_(106, 69, 0, 0, 0); // drag to column 5
        screen().m_6348_(106, 69, 0);
        click(165, 40); // colour picker
        click(195, 70); // its 13th swatch, 0xFFFF5555
        key(GLFW_KEY_HOME, GLFW_MOD_CONTROL);
        // End puts the cursor after 'world' at column 15. Backspace takes the 'd', Left steps over
        // the 'l', and Delete removes that 'l', leaving 'wor'.
        key(GLFW_KEY_END, 0);
        key(GLFW_KEY_BACKSPACE, 0);
        key(GLFW_KEY_LEFT, 0);
        key(GLFW_KEY_DELETE, 0);

        RichTextDocument doc = clientDoc();
        assertEquals("hello big wor", doc.getLineText(0));
        assertEquals("seconline", doc.getLineText(1));
        RichTextSegment hello = doc.getLine(0).get(0);
        assertEquals("hello ", hello.text);
        assertTrue(hello.bold && hello.underline);
        // The bold covers only the selected 'hello ', so the rest of the line stays a separate run
        // that is not bold.
        assertFalse(doc.getLine(0).get(1).bold);
        assertEquals("secon", doc.getLine(1).get(0).text);
        assertEquals(0xFFFF5555, doc.getLine(1).get(0).color);
        assertTrue(drawn().contains("big wor"));

        // Scrolling one line down moves the first line out of the editor's view.
        screen().m_6050_(200, 100, -1); // wheel down one line
        assertFalse(drawn().contains("big wor"));

        // Select-all followed by typing replaces both lines with a single line.
        key(GLFW_KEY_A, GLFW_MOD_CONTROL);
        type("x");
        assertEquals(1, doc.lineCount());
        assertEquals("x", doc.getLineText(0));
        assertTrue(doc.getLine(0).get(0).bold); // Ctrl+B left bold on for new text
    }

    /**
     * Ctrl+S sends the active tab to the server. The SaveDocumentPacket for OTHER is ignored, and
     * no item reaches the player's inventory.
     */
    @Test
    void savedTabsReachTheServerAndSurviveNbt() {
        host.rightClickBlock(POS);
        type("first");
        key(GLFW_KEY_S, GLFW_MOD_CONTROL);
        assertEquals("first", text(serverComputer(), 0));
        ModNetwork.CHANNEL.sendToServer(new SaveDocumentPacket(OTHER, doc("forged").toNBT(), true, "forged", 0));
        assertEquals("", text(serverComputer(OTHER), 0)); // a computer the player has not open
        assertEquals(List.of(), serverInventory());

        key(GLFW_KEY_T, GLFW_MOD_CONTROL);
        type("second");
        // Nothing was saved after typing 'second', yet closing the screen still delivers the new
        // tab to the server.
        key(GLFW_KEY_ESCAPE, 0);
        assertNull(screen());
        assertEquals(2, serverComputer().getTabCount());
        assertEquals("second", text(serverComputer(), 1));

        // A fresh entity given the server entity's tag holds both tabs.
        ComputerBlockEntity reloaded = new ComputerBlockEntity(POS, serverComputer().m_58900_());
        reloaded.m_142466_(serverComputer().m_187480_());
        assertEquals(List.of("first", "second"), List.of(text(reloaded, 0), text(reloaded, 1)));

        host.rightClickBlock(POS);
        // Reopening shows the server's active tab, which is the second.
        assertTrue(drawn().contains("Tab 2/2"));
        key(GLFW_KEY_2, GLFW_MOD_CONTROL);
        assertEquals("second", clientDoc().getLineText(0));
    }

    @Test
    void tabsAreMadeSwitchedClosedAndLabelled() {
        host.rightClickBlock(POS);
        type("alpha");
        click(126, 20); // "+"
        type("beta");
        click(180, 20); // "+", now after two tabs: a third, empty tab
        String drawn = drawn();
        assertTrue(drawn.contains("alpha") && drawn.contains("beta") && drawn.contains("Tab 3"), drawn);

        key(GLFW_KEY_1, GLFW_MOD_CONTROL);
        assertEquals("alpha", clientDoc().getLineText(0));
        // Clicking a tab's body switches to that tab, while its 'x' further right, at x 168,
        // closes it.
        click(131, 22); // the second tab's body
        assertEquals("beta", clientDoc().getLineText(0));

        // Three tabs plus eight presses would make eleven, but the counter stops at 10/10.
        for (int i = 0; i < 8; i++) key(GLFW_KEY_T, GLFW_MOD_CONTROL);
        serverComputer(OTHER).newTab();
        // This packet is refused, so OTHER keeps both of the tabs it had.
        ModNetwork.CHANNEL.sendToServer(new CloseTabPacket(OTHER, 0)); // a computer the player has not open
        assertEquals(2, serverComputer(OTHER).getTabCount());
        assertTrue(drawn().contains("Tab 10/10"));

        click(168, 22); // the second tab's "x"
        assertEquals(9, serverComputer().getTabCount());
        assertFalse(drawn().contains("beta"));
        // Nine closes take ten tabs down to one. The last tab is left blank and takes the default
        // label.
        for (int i = 0; i < 9; i++) key(GLFW_KEY_W, GLFW_MOD_CONTROL);

        assertEquals(1, serverComputer().getTabCount());
        assertEquals("", text(serverComputer(), 0));
        assertEquals("Tab 1", serverComputer().getTabLabel(0));
        assertTrue(drawn().contains("Tab 1/1"));
    }

    /**
     * The Print button and Ctrl+P each give a printed paper named after the first line, carrying
     * the whole document under 'document'. With no free slot, the paper is dropped into the world
     * instead.
     */
    @Test
    void printingGivesNamedPapersAndDropsOneWhenTheInventoryIsFull() {
        host.rightClickBlock(POS);
        type("Report");
        key(GLFW_KEY_ENTER, 0);
        type("body");
        click(300, 40); // Print
        key(GLFW_KEY_P, GLFW_MOD_CONTROL);

        List<ItemStack> papers = serverInventory();
        assertEquals(2, papers.size());
        for (ItemStack paper : papers) {
            assertEquals(ModItems.PRINTED_PAPER.get(), paper.m_41720_());
            assertEquals("Report", paper.m_41786_().getString());
            assertEquals("body", RichTextDocument.fromNBT(paper.m_41737_("document")).getLineText(1));
        }

        // Every slot of that inventory list is filled with biscuits, so the next print cannot be
        // stored and is dropped.
        Collections.fill(host.serverPlayer.m_150109_().f_35974_, new ItemStack(ModItems.NEO_BISCUITS.get()));
        key(GLFW_KEY_P, GLFW_MOD_CONTROL);
        List<ItemStack> dropped = host.server.m_129783_().droppedItems;
        assertEquals(1, dropped.size());
        assertEquals("Report", dropped.get(0).m_41786_().getString());
    }
}
