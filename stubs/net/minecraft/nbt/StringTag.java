// Stand-in for the game's StringTag: a single non-null string value.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;
import java.util.Objects;

public record StringTag(String value) implements Tag {
    public StringTag { Objects.requireNonNull(value, "value"); }

    public static StringTag m_129297_(String value) { return new StringTag(value); } // valueOf

    @Override public byte getId() { return STRING; }
    @Override public void write(DataOutput out) throws IOException { out.writeUTF(value); }
    @Override public String m_7916_() { return value; } // getAsString
    @Override public String toString() { return quote(value); }

    /**
     * Always uses double quotes; the game switches to single quotes when the text contains a
     * double quote.
     */
    static String quote(String s) {
        return '"' + s.replace("\\", "\\\\").replace("\"", "\\\"") + '"';
    }
}
