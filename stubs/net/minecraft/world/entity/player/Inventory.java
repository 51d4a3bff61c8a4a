// Stand-in for Minecraft 1.20.1: net.minecraft.world.entity.player.Inventory: 36 slots, the selected hotbar slot
// and the off hand.
package net.minecraft.world.entity.player;

import net.minecraft.core.NonNullList;
import net.minecraft.world.item.ItemStack;

public class Inventory {
    /** items */
    public final NonNullList<ItemStack> f_35974_ = NonNullList.m_122780_(36, ItemStack.f_41583_);
    /** offhand */
    public final NonNullList<ItemStack> f_35976_ = NonNullList.m_122780_(1, ItemStack.f_41583_);
    /** selected */
    public int f_35977_;

    /** getSelected */
    public ItemStack m_36056_() {
        return f_35974_.get(f_35977_);
    }
}
