// Stand-in for the game's SavedData: world data written to the world folder when it is dirty.
package net.minecraft.world.level.saveddata;

import net.minecraft.nbt.CompoundTag;

public abstract class SavedData {
    private boolean dirty;

    public abstract CompoundTag m_7176_(CompoundTag tag); // save

    public void m_77762_() { dirty = true; } // setDirty

    public void m_77760_(boolean dirty) { this.dirty = dirty; } // setDirty

    public boolean m_77764_() { return dirty; } // isDirty
}
