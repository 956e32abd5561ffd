// Stand-in for the game's ByteTag: a single byte value (also used for booleans).
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public record ByteTag(byte value) implements Tag {
    @Override public byte getId() { return BYTE; }
    @Override public void write(DataOutput out) throws IOException { out.writeByte(value); }
    @Override public String m_7916_() { return String.valueOf(value); } // getAsString
    @Override public String toString() { return value + "b"; }
}
