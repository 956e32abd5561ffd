/*
 * A mutable run of text carrying a packed colour and five style flags. It round-trips through a
 * CompoundTag with one key per field. copy and withText build new instances that keep the same
 * style, and canMergeWith compares style only.
 */
package com.lorrivel.mod.util;

import net.minecraft.nbt.CompoundTag;

public class RichTextSegment {
    public String text;
    public int color; // packed colour, RGB in the low 24 bits
    public boolean bold, italic, underline, strikethrough, obfuscated;

    /**
     * Alpha is set here, but the screen reads only the low 24 bits when it computes ink.
     */
    public static final int DEFAULT_COLOR = 0xFFE0E0E0; // light gray

    public RichTextSegment(String text) {
        this(text, DEFAULT_COLOR, false, false, false, false, false);
    }

    public RichTextSegment(String text, int color, boolean bold, boolean italic,
                           boolean underline, boolean strikethrough, boolean obfuscated) {
        this.text = text;
        this.color = color;
        this.bold = bold;
        this.italic = italic;
        this.underline = underline;
        this.strikethrough = strikethrough;
        this.obfuscated = obfuscated;
    }

    public RichTextSegment copy() {
        return new RichTextSegment(text, color, bold, italic, underline, strikethrough, obfuscated);
    }

    public RichTextSegment withText(String newText) {
        // The style is carried over and only the text is replaced, which is how a run is split
        // into styled pieces.
        return new RichTextSegment(newText, color, bold, italic, underline, strikethrough, obfuscated);
    }

    public CompoundTag toNBT() {
        CompoundTag tag = new CompoundTag();
        tag.m_128359_("text", text);
        tag.m_128405_("color", color);
        tag.m_128379_("bold", bold);
        tag.m_128379_("italic", italic);
        tag.m_128379_("underline", underline);
        tag.m_128379_("strikethrough", strikethrough);
        tag.m_128379_("obfuscated", obfuscated);
        return tag;
    }

    public static RichTextSegment fromNBT(CompoundTag tag) {
        return new RichTextSegment(
            tag.m_128461_("text"),
            tag.m_128441_("color") ? tag.m_128451_("color") : DEFAULT_COLOR,
            tag.m_128471_("bold"),
            tag.m_128471_("italic"),
            tag.m_128471_("underline"),
            tag.m_128471_("strikethrough"),
            tag.m_128471_("obfuscated")
        );
    }

    /**
     * Text is deliberately left out: two runs with identical colour and flags compare true
     * whatever their contents, and `other` must be non-null.
     */
    public boolean canMergeWith(RichTextSegment other) {
        return color == other.color && bold == other.bold && italic == other.italic &&
               underline == other.underline && strikethrough == other.strikethrough &&
               obfuscated == other.obfuscated;
    }
}
