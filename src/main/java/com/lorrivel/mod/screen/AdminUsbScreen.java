/*
 * Draws a fixed WIN_W by WIN_H window and does its own hit-testing. Render and click handlers each
 * recompute the top-left corner as (f_96543_ - WIN_W) / 2 and (f_96544_ - WIN_H) / 2, then test
 * the mouse against hard-coded offsets through isHover, so a drawing offset and its click offset
 * must be changed together. In manage mode the screen requests the database list on init and after
 * each grant or revoke, and receiveDatabases swaps in the list; selectedDb and scrollOffset index
 * into it. Create mode reads two text boxes and a public/private toggle, then sends a
 * CreateDatabasePacket.
 */
package com.lorrivel.mod.screen;

import com.lorrivel.mod.network.ModNetwork;
import com.lorrivel.mod.network.database.CreateDatabasePacket;
import com.lorrivel.mod.network.database.GrantAccessPacket;
import com.lorrivel.mod.network.database.RequestDatabaseListPacket;
import com.lorrivel.mod.network.database.RevokeAccessPacket;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;

import org.lwjgl.glfw.GLFW;

/**
 * Admin USB Stick screen — client side only.
 *
 * Two modes:
 *  - isCreating=true  → renders the "Create Database" form
 *  - isCreating=false → renders the "Manage/List Databases" view
 */
public class AdminUsbScreen extends Screen {

    private static final int WIN_W = 300;
    private static final int WIN_H = 240;
    private static final int COL_BG      = 0xFF1A1A2E;
    private static final int COL_HEADER  = 0xFF0F3460;
    private static final int COL_ENTRY   = 0xFF16213E;
    private static final int COL_ENTRY_H = 0xFF1E3A5F;
    private static final int COL_ACCENT  = 0xFF00FF88;
    private static final int COL_RED     = 0xFFFF4444;
    private static final int COL_BLUE    = 0xFF4488FF;
    private static final int COL_GOLD    = 0xFFFFAA00;
    private static final int COL_TEXT    = 0xFFCCCCCC;
    private static final int COL_DIM     = 0xFF888888;

    private final BlockPos computerPos;
    private final boolean isCreating;

    // Database list (pushed from server)
    private List<DatabaseInfo> databases = new ArrayList<>();
    /**
     * Index into databases, with -1 meaning none; the list can be replaced under it, so every use
     * checks it against the current size.
     */
    private int selectedDb = -1;
    /**
     * Index of the first visible entry, kept between 0 and size - VISIBLE_DBS by the scroll
     * handler.
     */
    private int scrollOffset = 0;
    /**
     * At most six rows are drawn, so the list takes 6 × 24 = 144 units below listY.
     */
    private static final int VISIBLE_DBS = 6;
    private static final int ENTRY_H = 24;

    // Create form fields
    private EditBox nameField;
    private EditBox iconUrlField;
    /**
     * Starts public; only the two toggle clicks change it.
     */
    private boolean newDbPublic = true;

    // Grant/revoke button positions (manage mode)
    private int btnGrantReadX, btnGrantReadY;
    /**
     * Given a fallback column in init, then overwritten by renderManageMode on every frame that
     * has a selection, which is the only time clicks read them.
     */
    private int btnGrantFullX, btnGrantFullY;
    private int btnRevokeX, btnRevokeY;
    /**
     * Shared by drawing and hit-testing, so changing them resizes both the drawn buttons and their
     * click areas.
     */
    private int btnW = 80, btnH = 14;

    public AdminUsbScreen(BlockPos computerPos, boolean isCreating) {
        super(Component.m_237113_(isCreating ? "Create Database" : "Admin USB — Manage Access"));
        this.computerPos = computerPos;
        this.isCreating = isCreating;
    }

    /**
     * Replaces the list outright; selectedDb and scrollOffset keep their values, and both render
     * and click code bound them against the new size.
     */
    public void receiveDatabases(List<DatabaseInfo> list) {
        this.databases = list;
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();

        // Only create mode builds the text boxes, so they stay null in manage mode; every use of
        // them sits behind an isCreating check. Manage mode instead sends a list request, and
        // until receiveDatabases is called the list is empty and the hint is shown.
        if (isCreating) {
            int cx = (f_96543_ - WIN_W) / 2;
            int cy = (f_96544_ - WIN_H) / 2;

            nameField = new EditBox(f_96547_, cx + 10, cy + 60, WIN_W - 20, 16, Component.m_237113_("Database name"));
            nameField.m_94199_(32);
            nameField.m_257771_(Component.m_237113_("§8Database name..."));
            m_7787_(nameField);

            iconUrlField = new EditBox(f_96547_, cx + 10, cy + 110, WIN_W - 20, 16, Component.m_237113_("Icon URL"));
            iconUrlField.m_94199_(256);
            iconUrlField.m_257771_(Component.m_237113_("§8Icon URL (optional)..."));
            m_7787_(iconUrlField);
        } else {
            // Request database list from server
            ModNetwork.CHANNEL.sendToServer(new RequestDatabaseListPacket(computerPos));
        }

        // Buttons
        int bx = (f_96543_ + WIN_W) / 2 - btnW - 10;
        int by = (f_96544_ - WIN_H) / 2 + 160;
        // With f_96543_ = 400, bx = (400 + 300) / 2 - 80 - 10 = 260, which is the window's right
        // edge less the button width and a 10-unit margin; each button sits 18 below the one
        // before it.
        btnGrantReadX = bx; btnGrantReadY = by;
        btnGrantFullX = bx; btnGrantFullY = by + 18;
        btnRevokeX    = bx; btnRevokeY = by + 36;
    }

    @Override
    public void m_88315_(GuiGraphics gfx, int mx, int my, float pt) {
        m_280273_(gfx);
        int wx = (f_96543_ - WIN_W) / 2;
        int wy = (f_96544_ - WIN_H) / 2;

        // Background
        gfx.m_280509_(wx, wy, wx + WIN_W, wy + WIN_H, COL_BG);

        // Header
        gfx.m_280509_(wx, wy, wx + WIN_W, wy + 20, COL_HEADER);
        gfx.m_280656_(wx, wx + WIN_W, wy + 20, COL_ACCENT);
        String title = isCreating ? "§a✦ Create New Database" : "§b⬡ Admin USB — Access Manager";
        gfx.m_280056_(f_96547_, title, wx + 6, wy + 6, 0xFFFFFF, false);

        // Computer position info
        gfx.m_280056_(f_96547_, "§8Computer: " + computerPos.m_123344_(), wx + 6, wy + 24, COL_DIM, false);

        if (isCreating) {
            renderCreateMode(gfx, mx, my, wx, wy);
        } else {
            renderManageMode(gfx, mx, my, wx, wy);
        }

        super.m_88315_(gfx, mx, my, pt);
    }

    private void renderCreateMode(GuiGraphics gfx, int mx, int my, int wx, int wy) {
        // Database name label
        gfx.m_280056_(f_96547_, "§fDatabase Name:", wx + 10, wy + 50, COL_TEXT, false);

        // Name field (rendered by EditBox)
        nameField.m_88315_(gfx, mx, my, 0);

        // Visibility toggle
        gfx.m_280056_(f_96547_, "§fVisibility:", wx + 10, wy + 90, COL_TEXT, false);
        // The two toggles are 60 wide at offsets 10 and 76, with a 6-unit gap; mouseClicked tests
        // the same rectangles.
        boolean hovPub = isHover(mx, my, wx + 10, wy + 102, 60, 14);
        boolean hovPrv = isHover(mx, my, wx + 76, wy + 102, 60, 14);

        // The chosen side gets a half-transparent tint and ignores hover; only the other side
        // shows the hover colour.
        gfx.m_280509_(wx + 10, wy + 102, wx + 70, wy + 116,
            newDbPublic ? 0x8800FF88 : hovPub ? COL_ENTRY_H : COL_ENTRY);
        gfx.m_280509_(wx + 76, wy + 102, wx + 136, wy + 116,
            !newDbPublic ? 0x88FF4444 : hovPrv ? COL_ENTRY_H : COL_ENTRY);

        // Each label is centred on its button's midpoint: wx + 40 is 10 + 60 / 2, and wx + 106 is
        // 76 + 60 / 2, less half of what m_92895_ returns for the label.
        gfx.m_280056_(f_96547_, newDbPublic ? "§a● Public" : "§7○ Public",
            wx + 40 - f_96547_.m_92895_(newDbPublic ? "§a● Public" : "§7○ Public") / 2,
            wy + 105, 0xFFFFFF, false);
        gfx.m_280056_(f_96547_, !newDbPublic ? "§c● Private" : "§7○ Private",
            wx + 106 - f_96547_.m_92895_(!newDbPublic ? "§c● Private" : "§7○ Private") / 2,
            wy + 105, 0xFFFFFF, false);

        // Icon URL
        gfx.m_280056_(f_96547_, "§fIcon URL (optional):", wx + 10, wy + 126, COL_TEXT, false);
        iconUrlField.m_253211_(wy + 136);
        iconUrlField.m_252865_(wx + 10);
        iconUrlField.m_88315_(gfx, mx, my, 0);

        // Create button
        boolean hovCreate = isHover(mx, my, wx + WIN_W / 2 - 40, wy + WIN_H - 30, 80, 16);
        // Create is 80 wide around the window's middle, from WIN_W / 2 - 40 = 110 to 190, and its
        // bottom edge is 14 above the window's.
        gfx.m_280509_(wx + WIN_W / 2 - 40, wy + WIN_H - 30,
            wx + WIN_W / 2 + 40, wy + WIN_H - 14,
            hovCreate ? 0xFF00CC66 : 0xFF008844);
        gfx.m_280056_(f_96547_, "§f✦ Create",
            wx + WIN_W / 2 - f_96547_.m_92895_("§f✦ Create") / 2, wy + WIN_H - 26,
            0xFFFFFF, false);

        // Cancel
        boolean hovCancel = isHover(mx, my, wx + 10, wy + WIN_H - 30, 50, 16);
        gfx.m_280509_(wx + 10, wy + WIN_H - 30, wx + 60, wy + WIN_H - 14,
            hovCancel ? 0xFF663333 : 0xFF442222);
        gfx.m_280056_(f_96547_, "§cCancel",
            wx + 35 - f_96547_.m_92895_("§cCancel") / 2, wy + WIN_H - 26,
            0xFFFFFF, false);
    }

    private void renderManageMode(GuiGraphics gfx, int mx, int my, int wx, int wy) {
        // These must match the copies in mouseClicked: the list starts 36 below the top and 6 in,
        // and spans WIN_W / 2 + 10 = 160.
        int listY = wy + 36;
        int listX = wx + 6;
        int listW = WIN_W / 2 + 10;

        // Empty list hint
        if (databases.isEmpty()) {
            // Shown whenever the list is empty, including before receiveDatabases has been called.
            gfx.m_280056_(f_96547_, "§8No databases exist yet.",
                wx + WIN_W / 2 - f_96547_.m_92895_("§8No databases exist yet.") / 2,
                listY + 20, COL_DIM, false);
            gfx.m_280056_(f_96547_, "§7Shift + right-click to create one.",
                wx + WIN_W / 2 - f_96547_.m_92895_("§7Shift + right-click to create one.") / 2,
                listY + 32, COL_DIM, false);
        }

        // Database entries
        for (int i = 0; i < VISIBLE_DBS; i++) {
            // Row i shows entry i + scrollOffset; the loop stops when the list runs out, so fewer
            // than six rows may be drawn.
            int idx = i + scrollOffset;
            if (idx >= databases.size()) break;
            DatabaseInfo db = databases.get(idx);
            int ey = listY + i * ENTRY_H;
            boolean sel = selectedDb == idx;
            // ENTRY_H - 2 leaves a 2-unit gap between rows that is neither filled nor clickable.
            boolean hov = isHover(mx, my, listX, ey, listW, ENTRY_H - 2);

            gfx.m_280509_(listX, ey, listX + listW, ey + ENTRY_H - 2,
                sel ? COL_ENTRY_H : hov ? 0xFF1A2A3A : COL_ENTRY);
            if (sel) gfx.m_280315_(listX, ey, ey + ENTRY_H - 2, COL_ACCENT);

            // Database name
            gfx.m_280056_(f_96547_, "§f" + db.name, listX + 6, ey + 4, 0xFFFFFF, false);

            // Visibility badge
            String vis = db.isPublic ? "§a[PUB]" : "§c[PRV]";
            gfx.m_280056_(f_96547_, vis, listX + 6, ey + 13, 0xFFFFFF, false);

            // Access level hint
            String access = switch (db.accessLevel) {
                // Any level other than 1 or 2, such as 0, falls back to visibility, so a public
                // database with no grant still reads as Read.
                case 2 -> "§a✦ Full";
                case 1 -> "§e◆ Read";
                default -> db.isPublic ? "§7Read" : "§8None";
            };
            gfx.m_280056_(f_96547_, access, wx + 80, ey + 8, 0xFFFFFF, false);
        }

        // Scroll indicator
        if (databases.size() > VISIBLE_DBS) {
            // The hint appears only for more than six entries, the same case in which the scroll
            // clamp lets the offset move.
            gfx.m_280056_(f_96547_, "§8▲▼ scroll", listX, listY + VISIBLE_DBS * ENTRY_H + 2, COL_DIM, false);
        }

        // Right panel — grant/revoke buttons
        if (selectedDb >= 0 && selectedDb < databases.size()) {
            DatabaseInfo db = databases.get(selectedDb);
            int px = wx + WIN_W / 2 + 24;
            int py = wy + 36;

            gfx.m_280056_(f_96547_, "§f" + db.name, px, py, 0xFFFFFF, false);
            gfx.m_280056_(f_96547_, db.isPublic ? "§aPublic" : "§cPrivate", px, py + 10, 0xFFFFFF, false);

            // Divider
            gfx.m_280656_(px, px + 120, py + 20, COL_ACCENT);

            gfx.m_280056_(f_96547_, "§7Grant to this computer:", px, py + 24, COL_DIM, false);

            // Grant read
            boolean hovRead = isHover(mx, my, px, py + 34, btnW, btnH);
            gfx.m_280509_(px, py + 34, px + btnW, py + 34 + btnH, hovRead ? 0xFF336633 : 0xFF224422);
            gfx.m_280056_(f_96547_, "§aGrant Read/Print",
                px + btnW / 2 - f_96547_.m_92895_("§aGrant Read/Print") / 2, py + 37, 0xFFFFFF, false);

            // Grant full
            boolean hovFull = isHover(mx, my, px, py + 50, btnW, btnH);
            gfx.m_280509_(px, py + 50, px + btnW, py + 50 + btnH, hovFull ? 0xFF333366 : 0xFF222244);
            gfx.m_280056_(f_96547_, "§bGrant Full",
                px + btnW / 2 - f_96547_.m_92895_("§bGrant Full") / 2, py + 53, 0xFFFFFF, false);

            // Revoke
            boolean hovRevoke = isHover(mx, my, px, py + 66, btnW, btnH);
            gfx.m_280509_(px, py + 66, px + btnW, py + 66 + btnH, hovRevoke ? 0xFF663333 : 0xFF442222);
            gfx.m_280056_(f_96547_, "§cRevoke Access",
                px + btnW / 2 - f_96547_.m_92895_("§cRevoke Access") / 2, py + 69, 0xFFFFFF, false);

            // Update positions for click handling
            btnGrantReadX = px; btnGrantReadY = wy + 36 + 34;
            btnGrantFullX = px; btnGrantFullY = wy + 36 + 50;
            btnRevokeX    = px; btnRevokeY = wy + 36 + 66;
        } else {
            int px = wx + WIN_W / 2 + 24;
            int py = wy + 60;
            gfx.m_280056_(f_96547_, "§8← Select a database", px, py, COL_DIM, false);
            gfx.m_280056_(f_96547_, "§8to manage access", px, py + 10, COL_DIM, false);
        }

        // Close button
        boolean hovClose = isHover(mx, my, wx + WIN_W - 50, wy + WIN_H - 20, 44, 14);
        // Close is 44 by 14, inset 6 from the right and bottom edges: x runs from WIN_W - 50 to
        // WIN_W - 6 and y from WIN_H - 20 to WIN_H - 6.
        gfx.m_280509_(wx + WIN_W - 50, wy + WIN_H - 20,
            wx + WIN_W - 6, wy + WIN_H - 6,
            hovClose ? 0xFF663333 : 0xFF442222);
        gfx.m_280056_(f_96547_, "§cClose",
            wx + WIN_W - 28 - f_96547_.m_92895_("§cClose") / 2, wy + WIN_H - 17, 0xFFFFFF, false);
    }

    @Override
    public boolean m_6375_(double mx, double my, int button) {
        int wx = (f_96543_ - WIN_W) / 2;
        int wy = (f_96544_ - WIN_H) / 2;
        // Truncated to ints for isHover; the text boxes still receive the original doubles.
        int imx = (int) mx, imy = (int) my;

        // The toggle and button rectangles are tested first, and each hit returns at once, so such
        // a click never reaches the text boxes.
        if (isCreating) {
            // Visibility toggle
            if (isHover(imx, imy, wx + 10, wy + 102, 60, 14)) { newDbPublic = true; return true; }
            if (isHover(imx, imy, wx + 76, wy + 102, 60, 14)) { newDbPublic = false; return true; }

            // Create button
            if (isHover(imx, imy, wx + WIN_W / 2 - 40, wy + WIN_H - 30, 80, 16)) {
                handleCreate(); return true;
            }

            // Cancel
            if (isHover(imx, imy, wx + 10, wy + WIN_H - 30, 50, 16)) {
                m_7379_(); return true;
            }

            // Textboxes
            nameField.m_6375_(mx, my, button);
            // Both boxes get every click not handled above, and their results are ignored; the
            // return value comes from the superclass.
            iconUrlField.m_6375_(mx, my, button);
            return super.m_6375_(mx, my, button);

        } else {
            int listY = wy + 36;
            int listX = wx + 6;
            int listW = WIN_W / 2 + 10;

            // Database list clicks
            for (int i = 0; i < VISIBLE_DBS; i++) {
                int idx = i + scrollOffset;
                if (idx >= databases.size()) break;
                int ey = listY + i * ENTRY_H;
                // Rows are tested before the panel buttons. The areas can't overlap: the list ends
                // at wx + 166 and the panel starts at wx + WIN_W / 2 + 24 = wx + 174.
                if (isHover(imx, imy, listX, ey, listW, ENTRY_H - 2)) {
                    selectedDb = idx;
                    return true;
                }
            }

            // Right panel buttons
            if (selectedDb >= 0 && selectedDb < databases.size()) {
                DatabaseInfo db = databases.get(selectedDb);

                if (isHover(imx, imy, btnGrantReadX, btnGrantReadY, btnW, btnH)) {
                    // The boolean is false for the Read/Print button and true for Full; each
                    // change is followed by a fresh list request for the same computer.
                    ModNetwork.CHANNEL.sendToServer(new GrantAccessPacket(db.name, computerPos, false));
                    ModNetwork.CHANNEL.sendToServer(new RequestDatabaseListPacket(computerPos));
                    return true;
                }
                if (isHover(imx, imy, btnGrantFullX, btnGrantFullY, btnW, btnH)) {
                    ModNetwork.CHANNEL.sendToServer(new GrantAccessPacket(db.name, computerPos, true));
                    ModNetwork.CHANNEL.sendToServer(new RequestDatabaseListPacket(computerPos));
                    return true;
                }
                if (isHover(imx, imy, btnRevokeX, btnRevokeY, btnW, btnH)) {
                    ModNetwork.CHANNEL.sendToServer(new RevokeAccessPacket(db.name, computerPos));
                    ModNetwork.CHANNEL.sendToServer(new RequestDatabaseListPacket(computerPos));
                    return true;
                }
            }

            // Close button
            if (isHover(imx, imy, wx + WIN_W - 50, wy + WIN_H - 20, 44, 14)) {
                m_7379_(); return true;
            }

            return super.m_6375_(mx, my, button);
        }
    }

    @Override
    public boolean m_6050_(double mx, double my, double delta) {
        if (!isCreating) {
            // With 10 databases the offset is clamped to 0..4. A delta of -1 moves it from 3 to 4,
            // and a further -1 leaves it at 4. Casting delta to int drops fractions, so any delta
            // between -1 and 1 does not scroll.
            scrollOffset = Math.max(0, Math.min(
                scrollOffset - (int) delta,
                Math.max(0, databases.size() - VISIBLE_DBS)));
            return true;
        }
        // Create mode does not consume scroll events.
        return false;
    }

    @Override
    public boolean m_7933_(int key, int scan, int mods) {
        // Escape calls m_7379_ in either mode, as Cancel and Close do, before any focused text box
        // sees the key.
        if (key == GLFW.GLFW_KEY_ESCAPE) { m_7379_(); return true; }
        if (isCreating) {
            // A focused box gets the key to itself, and its result is returned even when false.
            if (nameField.m_93696_()) return nameField.m_7933_(key, scan, mods);
            if (iconUrlField.m_93696_()) return iconUrlField.m_7933_(key, scan, mods);
        }
        return super.m_7933_(key, scan, mods);
    }

    @Override
    public boolean m_5534_(char c, int mods) {
        if (isCreating) {
            if (nameField.m_93696_()) return nameField.m_5534_(c, mods);
            if (iconUrlField.m_93696_()) return iconUrlField.m_5534_(c, mods);
        }
        // Typed characters are dropped in manage mode and when neither box has focus.
        return false;
    }

    private void handleCreate() {
        // The name is trimmed, so a name of only spaces counts as empty; nothing is sent and the
        // screen stays open.
        String name = nameField.m_94155_().trim();
        if (name.isEmpty()) return;
        // An empty icon URL is sent as an empty string rather than left out.
        String iconUrl = iconUrlField.m_94155_().trim();
        ModNetwork.CHANNEL.sendToServer(
            new CreateDatabasePacket(name, newDbPublic, iconUrl)
        );
        // Closes right after sending, without waiting on any server response.
        m_7379_();
    }

    private boolean isHover(int mx, int my, int x, int y, int w, int h) {
        // The test is half-open on the right and bottom: with x = 10 and w = 60, mx 10 to 69 hits
        // and 70 misses, so the toggles at 10 and 76 never both match.
        return mx >= x && mx < x + w && my >= y && my < y + h;
    }

    @Override public boolean m_7043_() { return false; }

    /**
     * Immutable row of the manage-mode list; accessLevel picks the label drawn in the access
     * column.
     */
    public static class DatabaseInfo {
        public final String name;
        public final boolean isPublic;
        public final int accessLevel; // 0=none, 1=read, 2=full

        public DatabaseInfo(String name, boolean isPublic, int accessLevel) {
            this.name = name;
            this.isPublic = isPublic;
            this.accessLevel = accessLevel;
        }
    }
}
