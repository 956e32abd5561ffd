// Stand-in for the game's Tag: common interface of the NBT value types, with their type ids and payload reading.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public interface Tag {
    byte END = 0, BYTE = 1, INT = 3, LONG = 4, STRING = 8, LIST = 9, COMPOUND = 10;

    byte getId();

    void write(DataOutput out) throws IOException;

    String m_7916_(); // getAsString

    static Tag read(byte id, DataInput in) throws IOException {
        switch (id) {
            case BYTE: return new ByteTag(in.readByte());
            case INT: return new IntTag(in.readInt());
            case LONG: return new LongTag(in.readLong());
            case STRING: return StringTag.m_129297_(in.readUTF());
            case LIST: {
                byte type = in.readByte();
                int count = in.readInt();
                ListTag list = new ListTag();
                for (int i = 0; i < count; i++) list.add(read(type, in));
                return list;
            }
            case COMPOUND: {
                CompoundTag tag = new CompoundTag();
                for (byte type; (type = in.readByte()) != END; ) {
                    String name = in.readUTF();
                    tag.m_128365_(name, read(type, in));
                }
                return tag;
            }
            // The game also reads short, float, double and array tags (ids 2, 5, 6, 7, 11, 12),
            // but here they end in this IOException.
            default: throw new IOException("Unknown tag type " + id);
        }
    }
}
