// Stand-in for the game's Inventory: 36 slots, the selected hotbar slot and the off hand.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.world.item.ItemStack;

public class Inventory {
    public final Player f_35978_; // player
    public final List<ItemStack> f_35974_ = new ArrayList<>(Collections.nCopies(36, ItemStack.f_41583_)); // items
    public int f_35977_; // selected
    ItemStack offhand = ItemStack.f_41583_;

    public Inventory(Player player) { this.f_35978_ = player; }

    public ItemStack m_36056_() { return f_35974_.get(f_35977_); } // getSelected

    /** Puts the stack into the first empty slot; false when there is none. */
    public boolean m_36054_(ItemStack stack) { // add
        if (stack.m_41619_()) return false;
        // The game merges into matching stacks first; not here.
        int free = f_35974_.indexOf(ItemStack.f_41583_);
        if (free < 0) return false;
        f_35974_.set(free, stack);
        return true;
    }
}
