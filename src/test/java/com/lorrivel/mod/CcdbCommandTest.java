/*
 * Runs the /ccdb operator command through the test host and checks its replies, its tab
 * suggestions and its effects on DatabaseManager. A second test saves the world and reopens it
 * with a fresh server, checking that the databases, access grants, icons and documents come back.
 */
package com.lorrivel.mod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lorrivel.mod.database.DatabaseDocument;
import com.lorrivel.mod.database.DatabaseEntry;
import com.lorrivel.mod.database.DatabaseManager;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import host.ExampleHost;

import java.util.List;

import net.minecraft.commands.CommandSourceStack;

import org.junit.jupiter.api.Test;

class CcdbCommandTest extends HostTest {

    /**
     * Database names are looked up without case. 'alpha' finds Alpha, and an edit renames the
     * database and makes it private while keeping its documents.
     */
    @Test
    void operatorsListInspectRenameAndDeleteDatabases() {
        databases().createDatabase("Alpha", true, "http://a.png");
        databases().createDatabase("Beta", false, "");
        databases().saveDocument("Alpha", POS, DIM, new DatabaseDocument("Note", "Dev", doc("n").toNBT()));

        assertEquals(List.of("Databases (2):\n  - Alpha [Public] (1 docs)\n  - Beta [Private] (0 docs)\n"),
                host.command("ccdb list"));
        // The command works with or without a leading slash.
        assertEquals(List.of("Database: Alpha\nVisibility: Public\nDocuments: 1\nIcon: http://a.png"),
                host.command("/ccdb database alpha info"));
        // Suggestions list the stored lower-case keys, not the display names.
        assertEquals(List.of("alpha", "beta"), host.suggest("ccdb database "));

        // The reply echoes the name as the command typed it ('alpha'), not as it was stored.
        assertEquals(List.of("Database 'alpha' renamed to 'Gamma', visibility: private."),
                host.command("ccdb database alpha edit Gamma false"));
        DatabaseEntry gamma = databases().getDatabase("gamma").orElseThrow();
        assertTrue(!gamma.isPublic() && gamma.getDocuments().size() == 1);

        assertEquals(List.of("Database 'Beta' deleted."), host.command("ccdb database Beta delete"));
        assertEquals(List.of("Database 'Beta' not found."), host.command("ccdb database Beta info"));
        // getDatabaseNames returns keys in lower case, so the renamed Gamma appears as gamma.
        assertEquals(List.of("gamma"), databases().getDatabaseNames());

        // A source at permission level 2 with a no-op output is refused with a
        // CommandSyntaxException, which shows that level 2 is not enough to run ccdb list.
        CommandSourceStack player = new CommandSourceStack(host.server, 2, c -> { });
        assertThrows(CommandSyntaxException.class, () -> ExampleHost.COMMANDS.execute("ccdb list", player));
    }

    @Test
    void databasesAreSavedWithTheWorldAndReadBack() {
        databases().createDatabase("Kept", false, "http://k.png");
        databases().grantFullAccess("Kept", POS, DIM);
        databases().saveDocument("Kept", POS, DIM, new DatabaseDocument("Plan", "Dev", doc("step 1", "step 2").toNBT()));
        databases().createDatabase("Other", true, "");
        // A fresh server opened on the same world gets its own DatabaseManager, so everything
        // checked below must have passed through the saved data.
        host.server.save();

        DatabaseManager reread = DatabaseManager.get(ExampleHost.open(world).server);
        assertEquals(List.of("kept", "other"), reread.getDatabaseNames());
        DatabaseEntry kept = reread.getDatabase("Kept").orElseThrow();
        assertTrue(kept.hasFullAccess(POS, DIM));
        assertEquals("http://k.png", kept.getIconUrl());
        DatabaseDocument plan = kept.getDocuments().get(0);
        assertEquals("Plan", plan.getTitle());
        // Reading the second line back shows that the document's rich-text NBT survived, not just
        // its title.
        assertEquals("step 2", plan.toRichTextDocument().getLineText(1));
    }
}
