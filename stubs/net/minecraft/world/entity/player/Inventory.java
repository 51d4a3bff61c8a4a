// Stand-in for Minecraft 1.20.1: net.minecraft.world.entity.player.Inventory: 36 slots, the selected hotbar slot
// and the off hand.
package net.minecraft.world.entity.player;

import net.minecraft.core.NonNullList;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public class Inventory implements Container {
    /** items */
    public final NonNullList<ItemStack> f_35974_ = NonNullList.m_122780_(36, ItemStack.f_41583_);
    /** armor */
    public final NonNullList<ItemStack> f_35975_ = NonNullList.m_122780_(4, ItemStack.f_41583_);
    /** offhand */
    public final NonNullList<ItemStack> f_35976_ = NonNullList.m_122780_(1, ItemStack.f_41583_);
    /** selected */
    public int f_35977_;

    @Override
    public int m_6643_() {
        return 41;
    }

    /** getItem: 0-35 the main slots, 36-39 armor, 40 the off hand */
    @Override
    public ItemStack m_8020_(int slot) {
        return slot < 36 ? f_35974_.get(slot) : slot < 40 ? f_35975_.get(slot - 36) : f_35976_.get(0);
    }

    @Override
    public void m_6836_(int slot, ItemStack stack) {
        if (slot < 36) {
            f_35974_.set(slot, stack);
        } else if (slot < 40) {
            f_35975_.set(slot - 36, stack);
        } else {
            f_35976_.set(0, stack);
        }
    }

    /** getSelected */
    public ItemStack m_36056_() {
        return f_35974_.get(f_35977_);
    }
}
