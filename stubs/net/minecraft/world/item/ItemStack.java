// Stand-in for the game's ItemStack: an item with a count and an optional tag (custom name under display.Name).
package net.minecraft.world.item;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;

public final class ItemStack {
    public static final ItemStack f_41583_ = new ItemStack(null); // EMPTY

    private final Item item;
    private CompoundTag tag;

    public ItemStack(Item item) { this.item = item; }

    public Item m_41720_() { return item; } // getItem

    /**
     * Only a null item is empty here; the game also counts air and a zero count as empty.
     */
    public boolean m_41619_() { return item == null; } // isEmpty

    public CompoundTag m_41783_() { return tag; } // getTag

    public void m_41751_(CompoundTag tag) { this.tag = tag; } // setTag

    public CompoundTag m_41784_() { // getOrCreateTag
        if (tag == null) tag = new CompoundTag();
        return tag;
    }

    public CompoundTag m_41737_(String key) { // getTagElement: null when absent
        return tag != null && tag.m_128441_(key) ? tag.m_128469_(key) : null;
    }

    public ItemStack m_41714_(Component name) { // setHoverName
        CompoundTag display = m_41737_("display");
        if (display == null) m_41784_().m_128365_("display", display = new CompoundTag());
        display.m_128359_("Name", name.getString());
        return this;
    }

    public boolean m_41788_() { // hasCustomHoverName
        CompoundTag display = m_41737_("display");
        return display != null && display.m_128441_("Name");
    }

    public Component m_41786_() { // getHoverName
        return m_41788_() ? Component.m_237113_(m_41737_("display").m_128461_("Name")) : item.m_7626_(this);
    }
}
