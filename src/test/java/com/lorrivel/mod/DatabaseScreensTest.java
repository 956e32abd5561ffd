/*
 * Drives the computer and database browser screens with clicks and keys, then checks what the
 * server stored, what was drawn and what went to chat. One test saves the typed document through
 * the ↑DB picker into three databases, then sends a save packet naming another computer. The other
 * reads, prints and deletes from the browser, and shows that packets naming another computer
 * change nothing.
 */
package com.lorrivel.mod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.lwjgl.glfw.GLFW.*;

import com.lorrivel.mod.database.DatabaseDocument;
import com.lorrivel.mod.network.ModNetwork;
import com.lorrivel.mod.network.database.DeleteDbDocumentPacket;
import com.lorrivel.mod.network.database.RequestDbContentsPacket;
import com.lorrivel.mod.network.database.SaveToDatabasePacket;
import com.lorrivel.mod.screen.DatabaseBrowserScreen;
import com.lorrivel.mod.screen.DatabaseDocumentScreen;
import com.lorrivel.mod.util.RichTextDocument;

import java.util.List;

import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

/** The computer's DB buttons sit at (350, 40) and (380, 40); the browser window starts at (70, 15). */
class DatabaseScreensTest extends HostTest {

    /**
     * The assertions rely on documents being listed in the order they were saved.
     */
    private List<String> titles(String db) {
        return databases().getDatabase(db).orElseThrow().getDocuments().stream().map(DatabaseDocument::getTitle).toList();
    }

    @Test
    void theComputerSavesItsDocumentToDatabasesItMayWriteTo() {
        // The boolean decides whether a grant is needed: Public takes the save without one,
        // Private refuses it, and Granted takes it after only grantReadAccess, so read access is
        // enough to save.
        databases().createDatabase("Public", true, "");
        databases().createDatabase("Private", false, "");
        databases().createDatabase("Granted", false, "");
        databases().grantReadAccess("Granted", POS, DIM);
        host.rightClickBlock(POS);
        type("Minutes");

        // Rows are 14 pixels apart from y 56, so entries 0, 1 and 2 click y 56, 70 and 84; the
        // chat order below shows they are Public, Private and Granted.
        for (int entry = 0; entry < 3; entry++) {
            click(380, 40); // ↑DB opens the picker
            assertTrue(drawn().contains("Granted"));
            click(380, 56 + entry * 14);
        }
        databases().grantReadAccess("Private", OTHER, DIM);
        // This packet adds neither a document nor a chat line: the refusal in the middle of the
        // chat comes from the loop's Private pick, and chat holds exactly three messages.
        ModNetwork.CHANNEL.sendToServer(new SaveToDatabasePacket("Private", OTHER, doc("x").toNBT(), "Forged"));

        assertEquals(List.of("Minutes"), titles("Public"));
        assertEquals(List.of(), titles("Private"));
        assertEquals(List.of("Minutes"), titles("Granted"));
        assertEquals(List.of("§aDocument saved to database '§fPublic§a'.",
                "§cFailed to save — no access to '§fPrivate§c'.",
                "§aDocument saved to database '§fGranted§a'."), chat());
    }

    @Test
    void theBrowserReadsPrintsAndDeletesDocuments() {
        databases().createDatabase("Library", true, "");
        databases().createDatabase("Vault", false, "");
        databases().saveDocument("Library", POS, DIM, new DatabaseDocument("Doc A", "Ann", doc("alpha text").toNBT()));
        databases().saveDocument("Library", POS, DIM, new DatabaseDocument("Doc B", "Bob", doc("beta text").toNBT()));
        serverComputer().setDocument(0, doc("my tab"));
        host.rightClickBlock(POS);

        click(350, 40); // DB
        assertInstanceOf(DatabaseBrowserScreen.class, screen());
        assertTrue(drawn().contains("Library"));
        assertFalse(drawn().contains("Vault"));
        click(100, 50); // Library
        String drawn = drawn();
        assertTrue(drawn.contains("Doc A") && drawn.contains("Doc B") && drawn.contains("Ann"), drawn);

        click(250, 50); // Doc A
        click(190, 245); // Read
        assertInstanceOf(DatabaseDocumentScreen.class, screen());
        // A Down key before anything is drawn must not scroll the text away; the check below still
        // finds its first word.
        key(GLFW_KEY_DOWN, 0); // before the first frame
        assertTrue(drawn().contains("alpha\n \ntext"));
        key(GLFW_KEY_ESCAPE, 0); // back
        assertInstanceOf(DatabaseBrowserScreen.class, screen());

        click(140, 245); // Print
        ItemStack printed = serverInventory().get(0);
        assertEquals("Doc A", printed.m_41786_().getString());
        assertEquals("alpha text", RichTextDocument.fromNBT(printed.m_41737_("document")).getLineText(0));
        // Printing from the browser must not also load the document into a new tab.
        assertEquals(1, serverComputer().getTabCount());
        assertEquals("my tab", serverComputer().getDocument(0).getLineText(0));

        String docB = databases().getDatabase("Library").orElseThrow().getDocuments().get(1).getId();
        databases().grantFullAccess("Library", OTHER, DIM); // a computer the player has not open
        // Even with full access granted to OTHER, a request naming OTHER must not make the open
        // browser show delete marks.
        ModNetwork.CHANNEL.sendToServer(new RequestDbContentsPacket("Library", OTHER));
        assertFalse(drawn().contains("✗"));
        ModNetwork.CHANNEL.sendToServer(new DeleteDbDocumentPacket("Library", docB, OTHER));
        assertEquals(List.of("Doc A", "Doc B"), titles("Library"));
        // POS has no full access yet, so this delete is refused, and its message is the first chat
        // line.
        ModNetwork.CHANNEL.sendToServer(new DeleteDbDocumentPacket("Library", docB, POS));
        assertEquals("§cNo permission to delete from '§fLibrary§c'.", chat().get(0));

        databases().grantFullAccess("Library", POS, DIM);
        // Reopening Library after the grant redraws it with ✗ marks; x 395 on the first row hits
        // the mark for Doc A.
        click(100, 50); // Library again, now deletable
        click(395, 50); // Doc A's ✗
        assertEquals(List.of("Doc B"), titles("Library"));
        drawn = drawn();
        assertTrue(drawn.contains("Doc B") && !drawn.contains("Doc A"), drawn);
    }
}
