/*
 * Shows a two-panel browser for the databases a computer can reach and lets the player read, print
 * or delete their documents. The server sends the full database list into receiveDatabases, and
 * rendering filters it with accessibleDatabases. The render and click code share the same row
 * geometry, so a click on a drawn row hits the same entry. Picking a database sends
 * RequestDbContentsPacket and sets loadingDocs; receiveContents clears it when a reply for
 * currentDbName arrives. selectedDb indexes the unfiltered databases list, while selectedDoc
 * indexes documents directly.
 */
package com.lorrivel.mod.screen;

import com.lorrivel.mod.network.ModNetwork;
import com.lorrivel.mod.network.SaveDocumentPacket;
import com.lorrivel.mod.network.database.DbContentsSyncPacket;
import com.lorrivel.mod.network.database.DeleteDbDocumentPacket;
import com.lorrivel.mod.network.database.RequestDatabaseListPacket;
import com.lorrivel.mod.network.database.RequestDbContentsPacket;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;

import org.lwjgl.glfw.GLFW;

/**
 * Client-side GUI to browse databases and read/print documents.
 *
 * Left panel lists databases, right panel lists the documents of the
 * selected database, bottom bar holds Back, Print and Read buttons.
 *
 * Only shows public databases and those the player has an access level for.
 */
public class DatabaseBrowserScreen extends Screen {

    /**
     * Every position is an offset from the centred WIN_W by WIN_H window. m_6375_ repeats several
     * of these offsets as literals (140, 134, wy + 30, the button x ranges), so any change to the
     * layout must be made in both places.
     */
    private static final int WIN_W = 340;
    private static final int WIN_H = 240;

    private static final int COL_BG      = 0xFF1A1A2E;
    private static final int COL_HEADER  = 0xFF0F3460;
    private static final int COL_PANEL   = 0xFF16213E;
    private static final int COL_ENTRY   = 0xFF0D1A2A;
    private static final int COL_ENTRY_H = 0xFF1E3A5F;
    private static final int COL_ENTRY_SEL = 0xFF224466;
    private static final int COL_ACCENT  = 0xFF00FF88;
    private static final int COL_RED     = 0xFFFF4444;
    private static final int COL_TEXT    = 0xFFCCCCCC;
    private static final int COL_DIM     = 0xFF888888;

    /**
     * Row heights and visible row counts are shared by drawing, clicking and scrolling, which
     * keeps hit rows aligned with drawn rows. The VISIBLE_* counts also set the scroll upper
     * bounds.
     */
    private static final int DB_ENTRY_H  = 20;
    private static final int DOC_ENTRY_H = 22;
    private static final int VISIBLE_DBS = 8;
    private static final int VISIBLE_DOCS = 7;

    private final BlockPos computerPos;

    private List<AdminUsbScreen.DatabaseInfo> databases = new ArrayList<>();
    /**
     * Index into the full databases list, not into the filtered one, so a hidden entry never
     * shifts it. -1 means nothing is selected.
     */
    private int selectedDb = -1;
    private int dbScroll = 0;

    private List<DbContentsSyncPacket.DocInfo> documents = new ArrayList<>();
    private int selectedDoc = -1;
    private int docScroll = 0;
    /**
     * Name of the database whose contents were last requested. receiveContents discards any reply
     * for another name.
     */
    private String currentDbName = null;
    /**
     * True from a database click until the matching reply arrives. While it is set, the document
     * panel shows a loading line instead of the list.
     */
    private boolean loadingDocs = false;

    public DatabaseBrowserScreen(BlockPos computerPos) {
        super(Component.m_237113_("Database Browser"));
        this.computerPos = computerPos;
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        // Nothing is applied here, so the list stays empty until receiveDatabases replaces it.
        ModNetwork.CHANNEL.sendToServer(new RequestDatabaseListPacket(computerPos));
    }

    public void receiveDatabases(List<AdminUsbScreen.DatabaseInfo> list) {
        // The list is replaced as a whole. Only an out-of-range selection is reset, together with
        // its documents; an index still in range is kept as it is.
        databases = list;
        if (selectedDb >= databases.size()) { selectedDb = -1; documents.clear(); }
    }

    public void receiveContents(String dbName, List<DbContentsSyncPacket.DocInfo> docs) {
        // equalsIgnoreCase(null) is false, so replies arriving before any database is picked are
        // dropped. Replies for an earlier pick are dropped too, once another database has been
        // clicked. An accepted reply resets the document selection and docScroll to the top.
        if (dbName.equalsIgnoreCase(currentDbName)) {
            documents = docs;
            loadingDocs = false;
            selectedDoc = -1;
            docScroll = 0;
        }
    }

    /** The databases listed on the left: the public ones and those this computer has access to. */
    private List<AdminUsbScreen.DatabaseInfo> accessibleDatabases() {
        // A database that is not public and has accessLevel 0 or below is hidden. Render, click
        // and scroll code all call this per use, so they always see the same filter.
        return databases.stream()
                .filter(db -> db.isPublic || db.accessLevel > 0)
                .collect(Collectors.toList());
    }

    // ─── Render ──────────────────────────────────────────────────────────────

    @Override
    public void m_88315_(GuiGraphics gfx, int mx, int my, float pt) {
        this.m_280273_(gfx);
        // Centres the window by halving the difference between f_96543_/f_96544_ and the window
        // size.
        int wx = (f_96543_ - WIN_W) / 2;
        int wy = (f_96544_ - WIN_H) / 2;

        // Window chrome
        gfx.m_280509_(wx, wy, wx + WIN_W, wy + WIN_H, COL_BG);
        gfx.m_280509_(wx, wy, wx + WIN_W, wy + 18, COL_HEADER);
        gfx.m_280656_(wx, wx + WIN_W, wy + 18, COL_ACCENT);
        gfx.m_280056_(f_96547_, "§a⬡ Database Browser", wx + 6, wy + 5, 0xFFFFFF, false);

        // Panel split
        int divX = wx + 140;
        // Divider runs from the header's bottom edge to the top of the bottom bar.
        gfx.m_280315_(divX, wy + 18, wy + WIN_H - 18, 0xFF334466);

        renderDbPanel(gfx, mx, my, wx, wy);
        renderDocPanel(gfx, mx, my, divX + 2, wy);
        renderBottomBar(gfx, mx, my, wx, wy);

        super.m_88315_(gfx, mx, my, pt);
    }

    private void renderDbPanel(GuiGraphics gfx, int mx, int my, int wx, int wy) {
        int panelW = 138;
        int startY = wy + 20;

        gfx.m_280056_(f_96547_, "§7Databases", wx + 4, startY, COL_DIM, false);
        startY += 10;

        // Rebuilt every frame. The click handler takes the same list, so its row indices line up
        // with the rows drawn here.
        List<AdminUsbScreen.DatabaseInfo> accessible = accessibleDatabases();

        if (accessible.isEmpty()) {
            gfx.m_280056_(f_96547_, "§8No databases", wx + 4, startY + 4, COL_DIM, false);
            return;
        }

        // Draws at most VISIBLE_DBS rows starting at dbScroll. With dbScroll 2 and 5 accessible
        // databases, rows show entries 2, 3 and 4, then the loop breaks.
        for (int i = 0; i < VISIBLE_DBS; i++) {
            int idx = i + dbScroll;
            if (idx >= accessible.size()) break;
            AdminUsbScreen.DatabaseInfo db = accessible.get(idx);
            // Maps the filtered row back to its position in databases, so it can be compared with
            // selectedDb.
            int realIdx = databases.indexOf(db);
            int ey = startY + i * DB_ENTRY_H;
            boolean sel = selectedDb == realIdx;
            boolean hov = isHover(mx, my, wx + 2, ey, panelW - 4, DB_ENTRY_H - 1);

            gfx.m_280509_(wx + 2, ey, wx + 2 + panelW - 4, ey + DB_ENTRY_H - 1,
                    sel ? COL_ENTRY_SEL : hov ? COL_ENTRY_H : COL_ENTRY);
            if (sel) gfx.m_280315_(wx + 2, ey, ey + DB_ENTRY_H - 1, COL_ACCENT);

            String badge = db.isPublic ? "§a[P]" : "§c[V]";
            gfx.m_280056_(f_96547_, badge, wx + 5, ey + 3, 0xFFFFFF, false);

            // Names longer than 12 characters are cut to their first 12 plus an ellipsis; a
            // 15-character name loses its last 3.
            String name = db.name.length() > 12 ? db.name.substring(0, 12) + "…" : db.name;
            gfx.m_280056_(f_96547_, "§f" + name, wx + 22, ey + 3, 0xFFFFFF, false);

            // Access-level marker: 2 and 1 get their own symbols, and any other level gets the
            // grey dot.
            String acc = switch (db.accessLevel) {
                case 2 -> "§b✦"; case 1 -> "§e◆"; default -> "§7●";
            };
            gfx.m_280056_(f_96547_, acc, wx + 2 + panelW - 14, ey + 3, 0xFFFFFF, false);
        }
    }

    private void renderDocPanel(GuiGraphics gfx, int mx, int my, int px, int wy) {
        // px is wx + 142, so panelW = 340 - 142 - 2 = 196; m_6375_ computes the same 196.
        int panelW = WIN_W - (px - (f_96543_ - WIN_W) / 2) - 2;
        int startY = wy + 20;

        // Covers both no selection and an index left out of range after a shorter list arrived.
        if (selectedDb < 0 || selectedDb >= databases.size()) {
            gfx.m_280056_(f_96547_, "§8← Select a database", px + 4, startY + 20, COL_DIM, false);
            return;
        }

        AdminUsbScreen.DatabaseInfo db = databases.get(selectedDb);
        gfx.m_280056_(f_96547_, "§f" + db.name, px + 4, startY, COL_TEXT, false);
        startY += 10;

        // Checked before emptiness, so an empty list that is still loading shows the loading line,
        // not "No documents yet".
        if (loadingDocs) {
            gfx.m_280056_(f_96547_, "§7Loading documents...", px + 4, startY + 10, COL_DIM, false);
            return;
        }

        if (documents.isEmpty()) {
            gfx.m_280056_(f_96547_, "§8No documents yet.", px + 4, startY + 10, COL_DIM, false);
            return;
        }

        // Unlike the database panel, documents is not filtered, so the list index itself is
        // compared with selectedDoc.
        for (int i = 0; i < VISIBLE_DOCS; i++) {
            int idx = i + docScroll;
            if (idx >= documents.size()) break;
            DbContentsSyncPacket.DocInfo doc = documents.get(idx);
            int ey = startY + i * DOC_ENTRY_H;
            boolean sel = selectedDoc == idx;
            boolean hov = isHover(mx, my, px + 2, ey, panelW - 4, DOC_ENTRY_H - 1);

            gfx.m_280509_(px + 2, ey, px + 2 + panelW - 4, ey + DOC_ENTRY_H - 1,
                    sel ? COL_ENTRY_SEL : hov ? COL_ENTRY_H : COL_ENTRY);
            if (sel) gfx.m_280315_(px + 2, ey, ey + DOC_ENTRY_H - 1, COL_ACCENT);

            // Titles longer than 18 characters are cut to 18 plus an ellipsis.
            String docTitle = doc.title.length() > 18 ? doc.title.substring(0, 18) + "…" : doc.title;
            gfx.m_280056_(f_96547_, "§f" + docTitle, px + 5, ey + 2, 0xFFFFFF, false);
            gfx.m_280056_(f_96547_, "§8" + doc.author, px + 5, ey + 11, COL_DIM, false);

            // Delete button for deletable docs
            if (doc.canDelete) {
                // The delete box sits at the row's right end, spanning px + 178 to px + 192
                // horizontally and ey + 3 to ey + 13 vertically for panelW 196. The click handler
                // tests this exact rectangle.
                boolean dHov = isHover(mx, my, px + panelW - 18, ey + 3, 14, 10);
                gfx.m_280509_(px + panelW - 18, ey + 3, px + panelW - 4, ey + 13, dHov ? 0xFF883333 : 0xFF552222);
                // Centres the cross around px + panelW - 11, the middle of the 14-wide box.
                gfx.m_280056_(f_96547_, "§c✗", px + panelW - 11 - f_96547_.m_92895_("§c✗") / 2, ey + 4, 0xFFFFFF, false);
            }
        }
    }

    private void renderBottomBar(GuiGraphics gfx, int mx, int my, int wx, int wy) {
        // The bottom bar is the last 18 pixels of the window, the same strip the divider stops at.
        int by = wy + WIN_H - 18;
        gfx.m_280509_(wx, by, wx + WIN_W, wy + WIN_H, COL_HEADER);
        gfx.m_280656_(wx, wx + WIN_W, by, COL_ACCENT);

        // Back button
        boolean hovBack = isHover(mx, my, wx + 4, by + 3, 40, 12);
        gfx.m_280509_(wx + 4, by + 3, wx + 44, by + 15, hovBack ? 0xFF336633 : 0xFF224422);
        // Labels are centred on each button's midpoint; the Back button spans wx + 4 to wx + 44,
        // so its centre is wx + 24.
        gfx.m_280056_(f_96547_, "§a← Back", wx + 24 - f_96547_.m_92895_("§a← Back") / 2, by + 5, 0xFFFFFF, false);

        // Print & Read buttons (shown when doc selected)
        if (selectedDoc >= 0 && selectedDoc < documents.size()) {
            DbContentsSyncPacket.DocInfo doc = documents.get(selectedDoc);

            // Print
            boolean hovPrint = isHover(mx, my, wx + 50, by + 3, 50, 12);
            // Print spans wx + 50 to wx + 100 and Read spans wx + 106 to wx + 156. m_6375_ uses
            // the same ranges, and both buttons exist only while selectedDoc is in range.
            gfx.m_280509_(wx + 50, by + 3, wx + 100, by + 15, hovPrint ? 0xFF336633 : 0xFF224422);
            gfx.m_280056_(f_96547_, "§fPrint", wx + 75 - f_96547_.m_92895_("§fPrint")/2, by+5, 0xFFFFFF, false);

            // Read in-screen
            boolean hovOpen = isHover(mx, my, wx + 106, by + 3, 50, 12);
            gfx.m_280509_(wx + 106, by + 3, wx + 156, by + 15, hovOpen ? 0xFF334466 : 0xFF223355);
            gfx.m_280056_(f_96547_, "§bRead", wx + 131 - f_96547_.m_92895_("§bRead")/2, by+5, 0xFFFFFF, false);
        }
    }

    // ─── Input ───────────────────────────────────────────────────────────────

    @Override
    public boolean m_6375_(double mx, double my, int button) {
        // Hit tests run in a fixed order: database rows, then document rows, then bottom-bar
        // buttons. The first hit returns true, so later regions are never tested.
        int wx = (f_96543_ - WIN_W) / 2;
        int wy = (f_96544_ - WIN_H) / 2;
        int imx = (int)mx, imy = (int)my;

        int divX = wx + 140;

        // DB panel clicks
        List<AdminUsbScreen.DatabaseInfo> accessible = accessibleDatabases();

        // wy + 30 matches renderDbPanel, which starts at wy + 20 and adds 10 for the heading.
        int dbStartY = wy + 30;
        for (int i = 0; i < VISIBLE_DBS; i++) {
            int idx = i + dbScroll;
            if (idx >= accessible.size()) break;
            // Width 134 is the drawn panelW of 138 minus the 4-pixel inset.
            if (isHover(imx, imy, wx + 2, dbStartY + i * DB_ENTRY_H, 134, DB_ENTRY_H - 1)) {
                AdminUsbScreen.DatabaseInfo clicked = accessible.get(idx);
                // Stores the unfiltered index, as rendering expects. The old documents are cleared
                // at once, but docScroll is reset only when receiveContents accepts the reply.
                selectedDb = databases.indexOf(clicked);
                selectedDoc = -1;
                documents.clear();
                currentDbName = clicked.name;
                loadingDocs = true;
                ModNetwork.CHANNEL.sendToServer(new RequestDbContentsPacket(currentDbName, computerPos));
                return true;
            }
        }

        // Doc panel clicks
        if (selectedDb >= 0 && selectedDb < databases.size()) {
            int panelW = WIN_W - (divX + 2 - wx) - 2;
            // wy + 30 matches renderDocPanel, where the database name line adds 10 to wy + 20.
            int docStartY = wy + 30;
            for (int i = 0; i < VISIBLE_DOCS; i++) {
                int idx = i + docScroll;
                if (idx >= documents.size()) break;
                DbContentsSyncPacket.DocInfo doc = documents.get(idx);
                int ey = docStartY + i * DOC_ENTRY_H;

                // Delete button
                if (doc.canDelete && isHover(imx, imy, divX + 2 + panelW - 18, ey + 3, 14, 10)) {
                    // The delete box lies inside the row, so it is tested before row selection.
                    // The local list is not changed here; it changes only when new contents are
                    // received.
                    ModNetwork.CHANNEL.sendToServer(new DeleteDbDocumentPacket(currentDbName, doc.id, computerPos));
                    return true;
                }
                // Select doc
                if (isHover(imx, imy, divX + 2, ey, panelW - 4, DOC_ENTRY_H - 1)) {
                    // Selection is local only; nothing is sent until Print is pressed.
                    selectedDoc = idx;
                    return true;
                }
            }
        }

        // Same bar origin as renderBottomBar; the Back test below uses the drawn Back rectangle.
        int by = wy + WIN_H - 18;

        // Back
        if (isHover(imx, imy, wx + 4, by + 3, 40, 12)) { this.m_7379_(); return true; }

        // Print / Read (only when doc selected)
        if (selectedDoc >= 0 && selectedDoc < documents.size()) {
            DbContentsSyncPacket.DocInfo doc = documents.get(selectedDoc);

            // Print: the server puts a printed copy into the player's inventory; tab -1 is no tab,
            // so no computer tab changes
            if (isHover(imx, imy, wx + 50, by + 3, 50, 12)) {
                ModNetwork.CHANNEL.sendToServer(new SaveDocumentPacket(computerPos, doc.docNBT, true, doc.title, -1));
                return true;
            }

            // Read
            if (isHover(imx, imy, wx + 106, by + 3, 50, 12)) {
                // Passes this instance as the return screen, so ESC in the viewer comes back with
                // the selection and scroll intact.
                Minecraft.m_91087_().m_91152_(new DatabaseDocumentScreen(doc, this));
                return true;
            }
        }

        return super.m_6375_(mx, my, button);
    }

    @Override
    public boolean m_6050_(double mx, double my, double delta) {
        int wx = (f_96543_ - WIN_W) / 2;
        int divX = wx + 140;
        // The pointer's x position relative to the divider picks which panel scrolls. A positive
        // delta moves the list up, and (int) truncation means a delta below 1 in magnitude does
        // not scroll.
        if ((int) mx < divX) {
            // The upper bound is taken from the size of the filtered list that is drawn.
            dbScroll = Math.max(0, Math.min(dbScroll - (int)delta,
                    Math.max(0, accessibleDatabases().size() - VISIBLE_DBS)));
        } else {
            // Clamped to [0, size - VISIBLE_DOCS]: 10 documents allow offsets 0 to 3, and 5
            // documents allow only 0.
            docScroll = Math.max(0, Math.min(docScroll - (int)delta,
                    Math.max(0, documents.size() - VISIBLE_DOCS)));
        }
        return true;
    }

    @Override
    public boolean m_7933_(int key, int scan, int mods) {
        // ESC does the same as the Back button. Every other key returns false without reaching the
        // superclass handler.
        if (key == GLFW.GLFW_KEY_ESCAPE) { this.m_7379_(); return true; }
        return false;
    }

    @Override
    public boolean m_7043_() { return false; }

    /**
     * Half-open rectangle: with x 10 and w 40, columns 10 through 49 hit and column 50 does not.
     */
    private boolean isHover(int mx, int my, int x, int y, int w, int h) {
        return mx >= x && mx < x + w && my >= y && my < y + h;
    }
}
