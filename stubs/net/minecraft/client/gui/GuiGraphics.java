// Stand-in for the game's GuiGraphics: keeps what was drawn in one frame, so a run can read the screen.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import net.minecraft.ChatFormatting;

public class GuiGraphics {
    public record Text(String text, int x, int y, int color) { }

    public record Fill(int x1, int y1, int x2, int y2, int color) { }

    public final List<Text> texts = new ArrayList<>();
    public final List<Fill> fills = new ArrayList<>();

    public void m_280509_(int x1, int y1, int x2, int y2, int color) { // fill
        fills.add(new Fill(Math.min(x1, x2), Math.min(y1, y2), Math.max(x1, x2), Math.max(y1, y2), color));
    }

    public void m_280656_(int x1, int x2, int y, int color) { // hLine
        m_280509_(Math.min(x1, x2), y, Math.max(x1, x2) + 1, y + 1, color);
    }

    public void m_280315_(int x, int y1, int y2, int color) { // vLine
        m_280509_(x, Math.min(y1, y2), x + 1, Math.max(y1, y2) + 1, color);
    }

    public int m_280056_(Font font, String text, int x, int y, int color, boolean dropShadow) { // drawString
        texts.add(new Text(text, x, y, color));
        return x + font.m_92895_(text) + (dropShadow ? 1 : 0);
    }

    /** The drawn strings without formatting codes, one a line, in drawing order. */
    public String plainText() {
        return texts.stream().map(t -> ChatFormatting.m_126649_(t.text())).collect(Collectors.joining("\n"));
    }
}
