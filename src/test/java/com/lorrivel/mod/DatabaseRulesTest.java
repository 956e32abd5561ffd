/*
 * Checks DatabaseEntry and DatabaseManager directly, with no host or screen. Access is keyed on a
 * block position plus a dimension string, so A and B are two separate computers in the same
 * dimension. The entry test follows one private database through read, full and revoked access.
 * The manager tests check case-insensitive names, which writes and deletes need access, and how an
 * edit renames a database while keeping its documents.
 */
package com.lorrivel.mod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lorrivel.mod.database.DatabaseDocument;
import com.lorrivel.mod.database.DatabaseEntry;
import com.lorrivel.mod.database.DatabaseManager;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;

import org.junit.jupiter.api.Test;

class DatabaseRulesTest {
    private static final BlockPos A = new BlockPos(1, 2, 3), B = new BlockPos(4, 5, 6);
    private static final String DIM = HostTest.DIM;

    /**
     * Documents carry an empty CompoundTag body, because only their titles and ids matter to these
     * rules.
     */
    private static DatabaseDocument document(String title) {
        return new DatabaseDocument(title, "Dev", new CompoundTag());
    }

    /**
     * A public entry is readable from any position without a grant, yet it reports no explicit
     * read access and no right to delete. A private entry needs a grant for that exact position
     * and dimension.
     */
    @Test
    void entriesGrantReadThenFullAndRevokeBoth() {
        DatabaseEntry pub = new DatabaseEntry("Pub", true, null);
        assertTrue(pub.canRead(A, DIM));
        assertFalse(pub.hasReadAccess(A, DIM) || pub.canDelete(A, DIM));
        // A null icon is read back as an empty string.
        assertEquals("", pub.getIconUrl());

        DatabaseEntry priv = new DatabaseEntry("Priv", false, "");
        assertFalse(priv.canRead(A, DIM));
        priv.grantReadAccess(A, DIM);
        assertTrue(priv.canRead(A, DIM));
        // A read grant matches neither another position nor the same position in another
        // dimension.
        assertFalse(priv.canRead(B, DIM) || priv.canRead(A, "minecraft:the_nether") || priv.canDelete(A, DIM));
        priv.grantFullAccess(A, DIM);
        // Granting full access allows deleting and also counts as read access.
        assertTrue(priv.canDelete(A, DIM) && priv.hasReadAccess(A, DIM));
        priv.revokeAccess(A, DIM);
        assertFalse(priv.canRead(A, DIM) || priv.hasFullAccess(A, DIM));
    }

    @Test
    void managerNamesIgnoreCaseAndWritingAndDeletingNeedAccess() {
        DatabaseManager mgr = new DatabaseManager();
        assertTrue(mgr.createDatabase("Docs", false, ""));
        assertFalse(mgr.createDatabase("DOCS", true, ""));
        assertTrue(mgr.m_77764_());

        // Saving to a private database needs read access, so this first save is refused and stores
        // nothing.
        assertFalse(mgr.saveDocument("docs", A, DIM, document("refused")));
        mgr.grantReadAccess("Docs", A, DIM);
        assertTrue(mgr.saveDocument("docs", A, DIM, document("kept")));
        String id = mgr.getDatabase("DOCS").orElseThrow().getDocuments().get(0).getId();
        // Read access is enough to save but not to delete.
        assertFalse(mgr.deleteDocument("docs", A, DIM, id));
        mgr.grantFullAccess("docs", A, DIM);
        assertTrue(mgr.saveDocument("docs", A, DIM, document("second")));
        // The id read earlier still names the first document after the second save, so that
        // document is the one removed.
        assertTrue(mgr.deleteDocument("docs", A, DIM, id));

        mgr.createDatabase("Board", true, "");
        assertTrue(mgr.saveDocument("board", B, DIM, document("anyone")));
        String boardDoc = mgr.getDatabase("board").orElseThrow().getDocuments().get(0).getId();
        assertFalse(mgr.deleteDocument("board", B, DIM, boardDoc)); // public still needs full access
    }

    @Test
    void editRenamesAndKeepsDocuments() {
        DatabaseManager mgr = new DatabaseManager();
        mgr.createDatabase("Docs", true, "http://old.png");
        mgr.saveDocument("Docs", A, DIM, document("kept"));
        // A null icon in an edit keeps the old icon.
        assertTrue(mgr.editDatabase("docs", "Papers", false, null));
        // The old key no longer resolves after the rename.
        assertFalse(mgr.getDatabase("docs").isPresent());
        DatabaseEntry papers = mgr.getDatabase("PAPERS").orElseThrow();
        assertEquals(List.of("Papers", "false", "http://old.png", "kept"), List.of(papers.getName(),
                String.valueOf(papers.isPublic()), papers.getIconUrl(), papers.getDocuments().get(0).getTitle()));
        assertFalse(mgr.editDatabase("nothing", "X", true, null));
        mgr.createDatabase("Other", true, "");
        assertFalse(mgr.editDatabase("papers", "OTHER", true, null)); // a taken name, in any case
        // The refused edit changes nothing: both keys remain and Other keeps its stored case.
        assertEquals(List.of("papers", "other"), mgr.getDatabaseNames());
        assertEquals("Other", mgr.getDatabase("other").orElseThrow().getName());
        assertTrue(mgr.deleteDatabase("papers"));
        // Deleting a name that is already gone returns false.
        assertFalse(mgr.deleteDatabase("papers"));
    }
}
