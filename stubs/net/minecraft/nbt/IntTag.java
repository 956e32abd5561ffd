// Stand-in for the game's IntTag: a single int value.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public record IntTag(int value) implements Tag {
    @Override public byte getId() { return INT; }
    @Override public void write(DataOutput out) throws IOException { out.writeInt(value); }
    @Override public String m_7916_() { return String.valueOf(value); } // getAsString
    @Override public String toString() { return String.valueOf(value); }
}
