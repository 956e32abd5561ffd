/*
 * Displays one database document as a paper sheet with word-wrapped rich text. The document NBT is
 * parsed once into a RichTextDocument when the screen is built. Each frame draws the sheet,
 * re-wraps every line to the text width in buildWrappedLines, and draws visLines rows starting at
 * scrollLine inside a scissor box. Scrolling and arrow keys move scrollLine within
 * totalWrappedLines, which only rendering updates, and ESC switches back to the screen given at
 * construction.
 */
package com.lorrivel.mod.screen;

import com.lorrivel.mod.network.database.DbContentsSyncPacket;
import com.lorrivel.mod.util.RichTextDocument;
import com.lorrivel.mod.util.RichTextSegment;
import com.mojang.blaze3d.systems.RenderSystem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

import org.lwjgl.glfw.GLFW;

/**
 * In-screen document viewer — renders a database document as a sheet of
 * lined paper: white background, dark ink, title bar, drop shadow, and
 * readable text at scale 1.
 */
public class DatabaseDocumentScreen extends Screen {

    private static final int WIN_W = 200;
    private static final int WIN_H = 220;
    private static final int PAD   = 14;
    private static final int LINE_H = 11;

    // Paper palette
    private static final int COL_PAPER      = 0xFFFFFFFF;
    private static final int COL_SHADOW     = 0xFFAAAAAA;
    private static final int COL_TITLE_BG   = 0xFFEEEEEE;
    private static final int COL_INK        = 0xFF111111;

    private final DbContentsSyncPacket.DocInfo docInfo;
    private final Screen returnScreen;
    private final RichTextDocument doc;
    /**
     * Index of the first wrapped row drawn at the top of the text area.
     */
    private int scrollLine = 0;
    private int visLines;
    /**
     * Set only during rendering, so scroll bounds use the row count from the last frame drawn. At
     * 0, clamping keeps scrollLine at 0.
     */
    private int totalWrappedLines = 0;

    public DatabaseDocumentScreen(DbContentsSyncPacket.DocInfo docInfo, Screen returnScreen) {
        super(Component.m_237113_("Database Document"));
        this.docInfo = docInfo;
        this.returnScreen = returnScreen;
        // Parsed once here; every frame wraps from this object.
        this.doc = RichTextDocument.fromNBT(docInfo.docNBT);
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        // 14 rows of LINE_H 11 fill 154 pixels below the title bar. visLines is 0 until this runs,
        // so nothing is drawn before then.
        visLines = 14; // rows shown at once between title bar and footer
    }

    @Override
    public void m_88315_(GuiGraphics gfx, int mx, int my, float pt) {
        this.m_280273_(gfx);

        int wx = (f_96543_ - WIN_W) / 2;
        int wy = (f_96544_ - WIN_H) / 2;

        // Drop shadow
        gfx.m_280509_(wx + 4, wy + 4, wx + WIN_W + 4, wy + WIN_H + 4, 0x55000000);

        // Paper background
        gfx.m_280509_(wx, wy, wx + WIN_W, wy + WIN_H, COL_PAPER);

        // Title bar (gray strip at top)
        gfx.m_280509_(wx, wy, wx + WIN_W, wy + 24, COL_TITLE_BG);
        gfx.m_280656_(wx, wx + WIN_W, wy + 24, COL_SHADOW);

        // Borders
        gfx.m_280656_(wx, wx + WIN_W, wy + WIN_H - 1, COL_SHADOW);
        gfx.m_280315_(wx, wy, wy + WIN_H, COL_SHADOW);
        gfx.m_280315_(wx + WIN_W - 1, wy, wy + WIN_H, COL_SHADOW);

        // Page crease line
        gfx.m_280315_(wx + PAD - 2, wy + 24, wy + WIN_H - 4, 0xAA4488CC);

        // Title + author in title bar
        gfx.m_280056_(f_96547_, "§8" + docInfo.title, wx + WIN_W / 2 - f_96547_.m_92895_("§8" + docInfo.title) / 2,
                wy + 4, COL_INK, false);
        // uploadedAt is read as epoch milliseconds and formatted as day/month/two-digit year in
        // the default time zone.
        String date = new SimpleDateFormat("dd/MM/yy")
                .format(new Date(docInfo.uploadedAt));
        String authorDate = "§8" + docInfo.author + "  §7" + date;
        gfx.m_280056_(f_96547_, authorDate, wx + WIN_W / 2 - f_96547_.m_92895_(authorDate) / 2,
                wy + 14, 0x888888, false);

        // Document lines — lined-paper
        int textTop = wy + 26;
        // 200 - 2 * 14 = 172 pixels of text width; buildWrappedLines uses the same value as maxW.
        int textW   = WIN_W - PAD * 2;

        for (int i = 0; i < visLines; i++) {
            // Each ruled line sits on the last pixel of its row, at textTop + i * 11 + 10.
            int ly = textTop + i * LINE_H + LINE_H - 1;
            gfx.m_280656_(wx + PAD, wx + WIN_W - PAD, ly, 0x22AABBCC);
        }

        Minecraft mc = Minecraft.m_91087_();
        double scale = mc.m_91268_().m_85449_();
        // enableScissor takes window pixels with the origin at the bottom left. GUI coordinates
        // are therefore multiplied by scale, and y is taken from m_85442_ minus the box's bottom
        // edge, textTop + 180. At scale 2 the box is 344 by 360 pixels.
        int sx = (int)((wx + PAD) * scale);
        int sy = (int)(mc.m_91268_().m_85442_() - (textTop + 180) * scale);
        int sw = (int)(textW * scale);
        int sh = (int)(180.0 * scale);
        RenderSystem.enableScissor(sx, sy, sw, sh);

        // Rebuilt every frame from doc, so a frame's wrapping always matches the current font
        // widths.
        List<List<RichTextSegment>> wrapped = buildWrappedLines();
        totalWrappedLines = wrapped.size();

        for (int i = 0; i < visLines; i++) {
            int rowIdx = i + scrollLine;
            if (rowIdx >= wrapped.size()) break;
            int ly = textTop + i * LINE_H;
            int xOff = wx + PAD;
            for (RichTextSegment seg : wrapped.get(rowIdx)) {
                // Each colour channel is halved so light colours stay readable on white, and alpha
                // is forced opaque. For example, 0xFF8040 becomes 0xFF7F4020.
                int r = ((seg.color >> 16) & 0xFF) * 5 / 10;
                int g = ((seg.color >> 8)  & 0xFF) * 5 / 10;
                int b = (seg.color & 0xFF) * 5 / 10;
                int ink = 0xFF000000 | (r << 16) | (g << 8) | b;
                String prefix = "";
                if (seg.bold)       prefix += "§l";
                if (seg.italic)     prefix += "§o";
                if (seg.obfuscated) prefix += "§k";
                gfx.m_280056_(f_96547_, prefix + seg.text, xOff, ly, ink, false);
                // The width is measured with the formatting prefix, so bold text takes its wider advance.
                int w = f_96547_.m_92895_(prefix + seg.text);
                if (seg.underline)     gfx.m_280656_(xOff, xOff + w, ly + 9, ink);
                if (seg.strikethrough) gfx.m_280656_(xOff, xOff + w, ly + 5, ink);
                xOff += w;
            }
        }

        RenderSystem.disableScissor();

        // Scroll hint
        if (totalWrappedLines > visLines) {
            gfx.m_280056_(f_96547_, "§7▼ scroll", wx + WIN_W / 2 - f_96547_.m_92895_("§7▼ scroll") / 2,
                    wy + WIN_H - 10, COL_SHADOW, false);
        }

        // ESC hint
        gfx.m_280056_(f_96547_, "§8[ESC] Back", wx + 4, wy + WIN_H - 10, COL_SHADOW, false);
    }

    /**
     * Splits each document line into rows no wider than maxW, keeping each piece's style. Every
     * source line produces at least one row, including empty lines.
     */
    private List<List<RichTextSegment>> buildWrappedLines() {
        ArrayList<List<RichTextSegment>> result = new ArrayList<>();
        int maxW = WIN_W - PAD * 2;
        for (int lineIdx = 0; lineIdx < doc.lineCount(); lineIdx++) {
            List<RichTextSegment> segs = doc.getLine(lineIdx);
            ArrayList<RichTextSegment> currentRow = new ArrayList<>();
            int rowWidth = 0;
            for (RichTextSegment seg : segs) {
                // Splits around spaces and keeps each space as its own token: "ab cd" becomes
                // "ab", " ", "cd".
                String[] words = seg.text.split("(?<= )|(?= )");
                for (String word : words) {
                    // Bold words are measured with the bold code, as they are drawn, since bold
                    // glyphs advance further.
                    int ww = f_96547_.m_92895_(seg.bold ? "§l" + word : word);
                    // A row is closed only when it already holds something, so a word that fits
                    // alone always starts a fresh row.
                    if (rowWidth + ww > maxW && rowWidth > 0) {
                        result.add(new ArrayList<>(currentRow));
                        currentRow.clear();
                        rowWidth = 0;
                    }
                    // A word wider than the whole row is cut into the longest prefixes that fit.
                    // Each piece closes its own row, so text after the final piece begins on a new
                    // row.
                    if (ww > maxW) {
                        String rem = word;
                        while (!rem.isEmpty()) {
                            int fit = rem.length();
                            while (fit > 0 && f_96547_.m_92895_((seg.bold ? "§l" : "") + rem.substring(0, fit)) > maxW) fit--;
                            // Forces at least one character per piece, so the loop ends even when
                            // a single glyph is wider than maxW.
                            if (fit == 0) fit = 1;
                            currentRow.add(new RichTextSegment(rem.substring(0, fit), seg.color,
                                    seg.bold, seg.italic, seg.underline, seg.strikethrough, seg.obfuscated));
                            result.add(new ArrayList<>(currentRow));
                            currentRow.clear();
                            rowWidth = 0;
                            rem = rem.substring(fit);
                        }
                    } else {
                        currentRow.add(new RichTextSegment(word, seg.color,
                                seg.bold, seg.italic, seg.underline, seg.strikethrough, seg.obfuscated));
                        rowWidth += ww;
                    }
                }
            }
            // An empty source line still yields one blank row. A line that ended in hard-cut
            // pieces adds nothing more, since those rows are already closed.
            if (!currentRow.isEmpty() || segs.isEmpty()) result.add(currentRow);
        }
        return result;
    }

    @Override
    public boolean m_6050_(double mx, double my, double delta) {
        // The bound is the last wrapped row rather than the last full page, so the final row can
        // be scrolled to the top.
        scrollLine = Math.max(0, Math.min(scrollLine - (int) delta, totalWrappedLines - 1));
        return true;
    }

    @Override
    public boolean m_7933_(int key, int scan, int mods) {
        // Switches to the stored return screen instead of closing, so the browser comes back with
        // its state.
        if (key == GLFW.GLFW_KEY_ESCAPE) { Minecraft.m_91087_().m_91152_(returnScreen); return true; }
        // Up and Down each move the view by one wrapped line.
        if (key == GLFW.GLFW_KEY_UP) { scrollLine = Math.max(0, scrollLine - 1); return true; }
        if (key == GLFW.GLFW_KEY_DOWN) { scrollLine = Math.max(0, Math.min(totalWrappedLines - 1, scrollLine + 1)); return true; }
        return false;
    }

    @Override
    public boolean m_7043_() { return false; }
}
