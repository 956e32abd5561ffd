// Stand-in for the game's ListTag: an ordered list of tags that all share one element type.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public class ListTag extends AbstractList<Tag> implements Tag {
    private final List<Tag> list = new ArrayList<>();
    private byte type = END;

    public ListTag() {}

    private void check(Tag tag, boolean replacingOnly) {
        if (type != END && !replacingOnly && tag.getId() != type)
            throw new UnsupportedOperationException("Trying to add tag of type " + tag.getId() + " to list of " + type);
    }

    @Override public Tag get(int index) { return list.get(index); }
    @Override public int size() { return list.size(); }

    @Override public void add(int index, Tag tag) {
        check(tag, false);
        list.add(index, tag);
        type = tag.getId();
        modCount++;
    }

    @Override public Tag set(int index, Tag tag) {
        check(tag, list.size() == 1);
        Tag old = list.set(index, tag);
        type = tag.getId();
        return old;
    }

    @Override public Tag remove(int index) {
        Tag old = list.remove(index);
        if (list.isEmpty()) type = END;
        modCount++;
        return old;
    }

    public byte m_7264_() { return list.isEmpty() ? END : type; } // getElementType

    @Override public byte getId() { return LIST; }

    @Override public void write(DataOutput out) throws IOException {
        out.writeByte(m_7264_());
        out.writeInt(list.size());
        for (Tag t : list) t.write(out);
    }

    /**
     * toString comes from AbstractList here and puts a space after each comma; the game prints
     * list tags with commas alone.
     */
    @Override public String m_7916_() { return toString(); } // getAsString

    @Override public boolean equals(Object o) { return o instanceof ListTag && super.equals(o); }
    @Override public int hashCode() { return super.hashCode(); }
}
