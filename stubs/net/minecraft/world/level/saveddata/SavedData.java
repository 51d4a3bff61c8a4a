// Stand-in for Minecraft 1.20.1: net.minecraft.world.level.saveddata.SavedData, level data saved as a tag.
package net.minecraft.world.level.saveddata;

import net.minecraft.nbt.CompoundTag;

public abstract class SavedData {
    /** save */
    public abstract CompoundTag m_7176_(CompoundTag tag);

    /** setDirty: nothing is written to disk here */
    public void m_77762_() {
    }
}
