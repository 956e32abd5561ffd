/*
 * Displays a read-only paper sheet for the rich-text document stored under the item's "document"
 * tag. The title falls back to "Document" when m_41788_ is false. Each draw call rewraps the whole
 * document into rows that fit the 172-pixel text width and records how many rows there are. It
 * then draws up to visLines rows, starting at scrollLine, inside a scissor clip. The scroll and
 * arrow-key handlers clamp scrollLine against the row count from the last draw, so scrolling
 * before the first frame stays at 0. Flags ensure the open and close sounds each play at most once
 * per screen instance.
 */
package com.lorrivel.mod.screen;

import com.lorrivel.mod.ModSounds;
import com.lorrivel.mod.util.RichTextDocument;
import com.lorrivel.mod.util.RichTextSegment;
import com.mojang.blaze3d.systems.RenderSystem;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

import org.lwjgl.glfw.GLFW;

public class PrintedPaperScreen extends Screen {
    /**
     * The text width is WIN_W - 2*PAD = 172 pixels. Each row advances LINE_H pixels.
     */
    private static final int WIN_W = 200, WIN_H = 220;
    private static final int PAD = 14;
    private static final int LINE_H = 11;

    // Paper palette
    private static final int COL_PAPER   = 0xFFF5E6C8; // parchment
    private static final int COL_SHADOW  = 0xFF8B7355; // aged brown border
    private static final int COL_TITLE_BG= 0xFFD4B896; // slightly darker strip
    private static final int COL_INK     = 0xFF2C1810; // dark ink

    private final RichTextDocument doc;
    private int scrollLine = 0;
    private int visLines;
    private String title;
    private boolean closeSoundPlayed = false;
    private boolean openSoundPlayed = false;
    private int totalWrappedLines = 0;

    public PrintedPaperScreen(ItemStack stack) {
        super(Component.m_237113_("Document"));
        CompoundTag tag = stack.m_41737_("document");
        // A stack without a "document" compound shows an empty document rather than failing.
        this.doc = tag != null ? RichTextDocument.fromNBT(tag) : new RichTextDocument();
        this.title = stack.m_41788_() ? stack.m_41786_().getString() : "Document";
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        // 16 rows of 11 pixels is 176 pixels, which fits inside the 188-pixel clip height used
        // when drawing.
        visLines = 16;
        // Init runs again when the window is resized; the open sound plays only the first time.
        if (!openSoundPlayed) {
            openSoundPlayed = true;
            Minecraft.m_91087_().f_91074_.m_5496_(ModSounds.PAPER_OPEN.get(), 1f, 1f);
        }
    }

    @Override
    public void m_7379_() {
        // The flag keeps the close sound to a single play even when m_7379_ runs more than once,
        // for example from both key paths.
        if (!closeSoundPlayed) {
            closeSoundPlayed = true;
            Minecraft.m_91087_().f_91074_.m_5496_(ModSounds.PAPER_CLOSE.get(), 1f, 1f);
        }
        super.m_7379_();
    }

    private static class WrappedLine {
        final List<RichTextSegment> segs;
        WrappedLine(List<RichTextSegment> segs) { this.segs = segs; }
    }

    /**
     * Wraps greedily token by token. A token goes on the current row unless it would push the row
     * past maxW, in which case the row is flushed first. Styles are copied onto every piece so
     * that each row can be drawn on its own.
     */
    private List<WrappedLine> buildWrappedLines() {
        List<WrappedLine> result = new ArrayList<>();
        int maxW = WIN_W - PAD * 2;

        for (int i = 0; i < doc.lineCount(); i++) {
            List<RichTextSegment> segs = doc.getLine(i);
            List<RichTextSegment> currentRow = new ArrayList<>();
            int rowWidth = 0;

            for (RichTextSegment seg : segs) {
                // Splits at the zero-width positions before and after each space, so "ab cd"
                // becomes "ab", " ", "cd". Spaces become their own tokens and can end or start a
                // row.
                String[] words = seg.text.split("(?<= )|(?= )");
                for (String word : words) {
                    // Bold text is measured with the bold code so its wider advance is counted,
                    // matching how the segment is drawn later.
                    int ww = f_96547_.m_92895_(seg.bold ? "\u00A7l" + word : word);
                    // The rowWidth > 0 check stops an empty row from being emitted when the first
                    // token is already too wide.
                    if (rowWidth + ww > maxW && rowWidth > 0) {
                        result.add(new WrappedLine(new ArrayList<>(currentRow)));
                        currentRow.clear();
                        rowWidth = 0;
                    }
                    // Every piece, the last included, is flushed as its own row. The next token
                    // therefore always starts on a fresh row.
                    if (ww > maxW) {
                        // Break an overlong word into pieces that each fit on a row
                        String rem = word;
                        while (!rem.isEmpty()) {
                            int fit = rem.length();
                            while (fit > 0 && f_96547_.m_92895_((seg.bold ? "\u00A7l" : "") + rem.substring(0, fit)) > maxW) fit--;
                            // Forcing at least one character per piece guarantees progress even
                            // when a single glyph is wider than maxW.
                            if (fit == 0) fit = 1;
                            currentRow.add(new RichTextSegment(rem.substring(0, fit),
                                seg.color, seg.bold, seg.italic, seg.underline, seg.strikethrough, seg.obfuscated));
                            result.add(new WrappedLine(new ArrayList<>(currentRow)));
                            currentRow.clear();
                            rowWidth = 0;
                            rem = rem.substring(fit);
                        }
                    } else {
                        currentRow.add(new RichTextSegment(word,
                            seg.color, seg.bold, seg.italic, seg.underline, seg.strikethrough, seg.obfuscated));
                        rowWidth += ww;
                    }
                }
            }
            // A source line with no segments still yields one empty row, so blank lines keep their
            // vertical space.
            if (!currentRow.isEmpty() || segs.isEmpty()) {
                result.add(new WrappedLine(currentRow));
            }
        }
        return result;
    }

    @Override
    public void m_88315_(GuiGraphics gfx, int mx, int my, float pt) {
        m_280273_(gfx);

        int wx = (f_96543_ - WIN_W) / 2;
        int wy = (f_96544_ - WIN_H) / 2;

        // Drop shadow
        gfx.m_280509_(wx + 4, wy + 4, wx + WIN_W + 4, wy + WIN_H + 4, 0x88000000);

        // Paper body
        gfx.m_280509_(wx, wy, wx + WIN_W, wy + WIN_H, COL_PAPER);

        // Title bar and border
        gfx.m_280509_(wx, wy, wx + WIN_W, wy + 16, COL_TITLE_BG);
        gfx.m_280656_(wx, wx + WIN_W, wy + 16, COL_SHADOW);
        gfx.m_280656_(wx, wx + WIN_W, wy + WIN_H - 1, COL_SHADOW);
        gfx.m_280315_(wx, wy, wy + WIN_H, COL_SHADOW);
        gfx.m_280315_(wx + WIN_W - 1, wy, wy + WIN_H, COL_SHADOW);

        // Left margin ruler
        int rulerX = wx + PAD - 2;
        gfx.m_280315_(rulerX, wy + 16, wy + WIN_H - 4, 0xAACC4444); // faint red margin line

        // Title text
        gfx.m_280056_(f_96547_, "§8" + title, wx + WIN_W / 2 - f_96547_.m_92895_("§8" + title) / 2, wy + 4, COL_INK, false);

        // Subtle ruled lines
        for (int i = 0; i < visLines; i++) {
            // The rule sits on the bottom pixel of row i. Row i's text starts at wy + 18 + 11*i,
            // and the rule is 10 pixels below that.
            int ly = wy + 16 + 2 + i * LINE_H + LINE_H - 1;
            gfx.m_280656_(wx + PAD, wx + WIN_W - PAD, ly, 0x33AA8855);
        }

        // Render text content with scissor
        var window = Minecraft.m_91087_().m_91268_();
        double scale = window.m_85449_();
        int scX = (int)((wx + PAD) * scale);
        // Scissor coordinates are scaled by the GUI scale. Y is flipped by subtracting the scaled
        // bottom edge of the text area (wy + 206) from m_85442_().
        int scY = (int)(window.m_85442_() - (wy + 16 + 2 + 188) * scale);
        int scW = (int)((WIN_W - PAD * 2) * scale);
        int scH = (int)(188 * scale);
        RenderSystem.enableScissor(scX, scY, scW, scH);

        // Rewrapping every frame keeps totalWrappedLines current for the scroll handlers below.
        List<WrappedLine> wrapped = buildWrappedLines();
        totalWrappedLines = wrapped.size();

        for (int i = 0; i < visLines; i++) {
            int rowIdx = i + scrollLine;
            if (rowIdx >= wrapped.size()) break;
            WrappedLine wl = wrapped.get(rowIdx);

            int ly = wy + 16 + 2 + i * LINE_H;
            int xOff = wx + PAD;

            for (RichTextSegment seg : wl.segs) {
                // Ink is the segment colour darkened to 60%
                int r = (seg.color >> 16) & 0xFF, g = (seg.color >> 8) & 0xFF, b = seg.color & 0xFF;
                // Each channel is scaled to 6/10 with integer division and alpha is forced opaque.
                // For example, DEFAULT_COLOR's 0xE0 (224) becomes 134 per channel.
                int ink = (0xFF << 24) | ((r * 6 / 10) << 16) | ((g * 6 / 10) << 8) | (b * 6 / 10);

                String renderStr = "";
                if (seg.bold)        renderStr += "\u00A7l";
                if (seg.italic)      renderStr += "\u00A7o";
                if (seg.obfuscated)  renderStr += "\u00A7k";
                renderStr += seg.text;

                gfx.m_280056_(f_96547_, renderStr, xOff, ly, ink, false);
                // Width is measured with the formatting codes, so bold text takes its wider advance.
                int sw = f_96547_.m_92895_(renderStr);
                if (seg.underline)     gfx.m_280656_(xOff, xOff + sw, ly + 9, ink);
                if (seg.strikethrough) gfx.m_280656_(xOff, xOff + sw, ly + 5, ink);
                xOff += sw;
            }
        }

        RenderSystem.disableScissor();

        // The hint depends only on the total row count, not on the scroll position, so it stays
        // visible after scrolling to the end.
        if (totalWrappedLines > visLines) {
            gfx.m_280056_(f_96547_, "§8▼ scroll",
                wx + WIN_W / 2 - f_96547_.m_92895_("§8▼ scroll") / 2, wy + WIN_H - 10, COL_SHADOW, false);
        }
    }

    @Override public boolean m_7043_() { return false; }

    @Override
    public boolean m_6050_(double mx, double my, double delta) {
        // A positive delta moves toward the top. The (int) cast truncates, so a delta of 0.5
        // scrolls nothing. The upper bound of totalWrappedLines - 1 lets the last row be scrolled
        // to the top.
        scrollLine = Math.max(0, Math.min(scrollLine - (int)delta, totalWrappedLines - 1));
        return true;
    }

    @Override
    public boolean m_7933_(int key, int scan, int mods) {
        // E, the inventory key, also closes the screen.
        if (key == GLFW.GLFW_KEY_ESCAPE || key == GLFW.GLFW_KEY_E) { m_7379_(); return true; }
        if (key == GLFW.GLFW_KEY_UP) { scrollLine = Math.max(0, scrollLine - 1); return true; }
        // Uses the same clamp as mouse scrolling, so the down arrow stops once the last row is the
        // first one shown.
        if (key == GLFW.GLFW_KEY_DOWN) { scrollLine = Math.max(0, Math.min(totalWrappedLines - 1, scrollLine + 1)); return true; }
        return false;
    }
}
