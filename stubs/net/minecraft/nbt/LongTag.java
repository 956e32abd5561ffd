// Stand-in for the game's LongTag: a single long value.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public record LongTag(long value) implements Tag {
    @Override public byte getId() { return LONG; }
    @Override public void write(DataOutput out) throws IOException { out.writeLong(value); }
    @Override public String m_7916_() { return String.valueOf(value); } // getAsString
    @Override public String toString() { return value + "L"; }
}
